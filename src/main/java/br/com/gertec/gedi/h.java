/*
 * The key-management surface an app calls, as an abstract class; ServiceLocator.getKeyManager
 * returns an implementation of it. Callers describe a key with a GEDI_KMS_st_SaveKey, look it up
 * by type, purpose and index, and run data and PIN-block operations with the request structs from
 * the structs package. Every method is declared to throw GediException.
 */
package br.com.gertec.gedi;

import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.gertec.gedi.exceptions.GediException;
import br.com.gertec.gedi.structs.GEDI_KMS_st_CapturePINBlockInfo;
import br.com.gertec.gedi.structs.GEDI_KMS_st_Control;
import br.com.gertec.gedi.structs.GEDI_KMS_st_Data;
import br.com.gertec.gedi.structs.GEDI_KMS_st_PINBlock;
import br.com.gertec.gedi.structs.GEDI_KMS_st_SaveKey;

import java.util.List;

/** The key-management calls that an app makes. */
public abstract class h {
    public abstract void a() throws GediException;

    public abstract void a(GEDI_KMS_st_SaveKey pstSaveKey) throws GediException;

    public abstract boolean KeyPresenceTest(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int xiKeyIndex) throws GediException;

    public abstract byte[] KCVGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int xiKeyIndex) throws GediException;

    public abstract byte[] DUKPTKSNGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int xiKeyIndex) throws GediException;

    /**
     * Being protected, this overload can be called only by subclasses and code in this package,
     * not by app code elsewhere.
     */
    protected abstract byte[] a(GEDI_KMS_st_Control pstControl) throws GediException;

    public abstract GEDI_KMS_st_CapturePINBlockInfo CapturePINBlock(GEDI_KMS_st_Control pstControl, boolean bWaitForCard, GEDI_KMS_st_Data pstData, List<GEDI_KMS_st_PINBlock> pastPINBlock) throws GediException;

    public abstract List<GEDI_KMS_st_SaveKey> KeyMapGet() throws GediException;

    public abstract int a(int defaultPinMask, int availablePinMask, int offlinePinMask, int columnsMask,
                          boolean systemKeyboard, GEDI_KMS_st_Control.Callbacks callbacks, boolean defaultSettings,
                          byte[] rgbKey, int[] pos) throws GediException;

    public abstract GEDI_KMS_st_Data EncryptData(GEDI_KMS_st_Data pstData) throws GediException;
}
