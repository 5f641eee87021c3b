package br.com.gertec.gedi.exceptions;

import br.com.gertec.gedi.enums.GEDI_e_Ret;

/**
 * The return code (an enum name or a number) heads the message, so that callers can tell the
 * codes apart.
 */
public class GediException extends Exception {
    public GediException(GEDI_e_Ret ret) {
        super(String.valueOf(ret));
    }

    public GediException(GEDI_e_Ret ret, String message) {
        super(ret + ": " + message);
    }

    public GediException(GEDI_e_Ret ret, String message, Throwable cause) {
        super(ret + ": " + message, cause);
    }

    public GediException(int code, String message) {
        super(code + ": " + message);
    }

    public GediException(int code, String message, Throwable cause) {
        super(code + ": " + message, cause);
    }
}
