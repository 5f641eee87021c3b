/*
 * Names the three keyboard keys that GEDI_KMS_st_Control.Callbacks reports.
 */
package br.com.gertec.gedi.enums;

public enum GEDI_KBD_e_Key {
    ASTERISK, CLEAR, CANCEL
}
