package br.com.alvonia.gedi.exceptions;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;

/**
 * Error of a GEDI call. The code is kept as given; getErrorCode maps it to its GEDI_e_Ret
 * constant, or to UNKNOWN_ERROR when the code has none.
 */
public class GediException extends Exception {

    private final int code;

    public GediException(int code) {
        this(code, null, null);
    }

    public GediException(int code, String message) {
        this(code, message, null);
    }

    public GediException(int code, Throwable cause) {
        // With only a cause, the message becomes cause.toString(); a null cause leaves both
        // message and cause null.
        this(code, cause == null ? null : cause.toString(), cause);
    }

    public GediException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * ret must not be null, since its code is read at once; an int code is kept even when it has
     * no constant.
     */
    public GediException(GEDI_e_Ret ret) {
        this(ret.getValue());
    }

    public GediException(GEDI_e_Ret ret, String message) {
        this(ret.getValue(), message);
    }

    public GediException(GEDI_e_Ret ret, String message, Throwable cause) {
        this(ret.getValue(), message, cause);
    }

    public GEDI_e_Ret getErrorCode() {
        GEDI_e_Ret ret = GEDI_e_Ret.valueOf(code);
        return ret != null ? ret : GEDI_e_Ret.UNKNOWN_ERROR;
    }
}
