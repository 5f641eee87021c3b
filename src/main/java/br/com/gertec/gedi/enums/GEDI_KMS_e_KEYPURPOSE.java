/*
 * Key purposes that saved keys and the lookups in h are filed under.
 */
package br.com.gertec.gedi.enums;

public enum GEDI_KMS_e_KEYPURPOSE {
    PIN, DATA, KEK, AUTH, SRED
}
