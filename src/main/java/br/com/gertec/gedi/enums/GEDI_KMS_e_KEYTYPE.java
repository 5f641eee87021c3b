/*
 * Key types, including DUKPT variants, that key records, data requests and lookups name.
 */
package br.com.gertec.gedi.enums;

public enum GEDI_KMS_e_KEYTYPE {
    DES, TDES, AES, RSA, DUKPT_DES, DUKPT_TDES, DUKPT_AES
}
