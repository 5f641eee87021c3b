/*
 * Request record for h.EncryptData and CapturePINBlock, filled in by the caller. Fields left unset
 * are null, or 0 for uiKeyIndex, and EncryptData's returned record is read through abOutput.
 */
package br.com.gertec.gedi.structs;

import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_MODE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_OP;

public class GEDI_KMS_st_Data {
    public GEDI_KMS_e_KEYTYPE eKeyType;
    public GEDI_KMS_e_MODE eMode;
    public GEDI_KMS_e_OP eOperation;
    public int uiKeyIndex;
    public byte[] abICV;
    public byte[] abInput;
    public byte[] abOutput;
    public byte[] abKSN;
}
