/*
 * Direction of a data operation, set in GEDI_KMS_st_Data.eOperation.
 */
package br.com.gertec.gedi.enums;

public enum GEDI_KMS_e_OP {
    ENCRYPT, DECRYPT
}
