/*
 * Describes one stored key: type, purpose, slot index, key bytes and abKSN. h.KeyMapGet returns a
 * list of these records.
 */
package br.com.gertec.gedi.structs;

import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.gertec.gedi.enums.GEDI_KMS_e_KEYTYPE;

public class GEDI_KMS_st_SaveKey {
    public GEDI_KMS_e_KEYTYPE eKeyType;
    public GEDI_KMS_e_KEYPURPOSE eKeyPurpose;
    public int uiKeyIndex;
    public byte[] abKey;
    public byte[] abKSN;
}
