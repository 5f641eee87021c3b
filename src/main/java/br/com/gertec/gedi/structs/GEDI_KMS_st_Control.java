/*
 * Control block for PIN capture; cb carries the key-press callback.
 */
package br.com.gertec.gedi.structs;

import br.com.gertec.gedi.enums.GEDI_KBD_e_Key;

public class GEDI_KMS_st_Control {
    public Callbacks cb;

    public interface Callbacks {
        void onKeyPress(GEDI_KBD_e_Key key);
    }
}
