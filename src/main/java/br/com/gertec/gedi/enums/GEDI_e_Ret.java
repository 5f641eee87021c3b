/*
 * Return codes that GediException places at the head of its message.
 */
package br.com.gertec.gedi.enums;

public enum GEDI_e_Ret {
    KMS_ERROR, KMS_INVALID_INDEX, KMS_INVALID_MODE, NOT_AVAILABLE, NOT_SUPPORTED
}
