/*
 * Element type of the PIN-block list that h.CapturePINBlock takes; it declares no fields.
 */
package br.com.gertec.gedi.structs;

public class GEDI_KMS_st_PINBlock {
}
