package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_INFO_e_ControlNumber;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_Module;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_ModuleEng;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_TerminalCapabilities;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IINFO;

import gedi.DeviceConfig;

/**
 * Default information module: every query reports "not available". The native-facing wrappers
 * pass text as zero-terminated bytes.
 */
public abstract class InfoBase implements IINFO {

    /**
     * Each query throws NOT_AVAILABLE until a subclass overrides it, so each read wrapper returns
     * that code.
     */
    @Override
    public String ControlNumberGet(GEDI_INFO_e_ControlNumber controlNumber) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public String FirmwareVersionGet() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public String ModuleVersionGet(GEDI_INFO_e_Module module) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public boolean TerminalCapabilitiesGet(GEDI_INFO_e_TerminalCapabilities capability) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Version of an engineering module.
     */
    public String ModuleVersionGetEng(GEDI_INFO_e_ModuleEng eModule) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Sets a control number, such as the serial number.
     */
    public void ControlNumberSet(GEDI_INFO_e_ControlNumber controlNumber, String value) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * True when the tamper switch has been set off.
     */
    public boolean TamperStatusGet() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Copies the text into out, followed by a zero when there is room for one.
     */
    private static void copyText(String text, byte[] out) {
        // getBytes uses the platform default charset, and out must hold every byte of the text.
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        // When the text fills out exactly, no zero is written, so the reader must stop at the
        // buffer length.
        if (out.length > bytes.length) {
            out[bytes.length] = 0;
        }
    }

    int readControlNumber(int chbNumCtrl, byte[] out) {
        try {
            // A GediException from the query becomes its numeric code, and out is left unchanged.
            copyText(ControlNumberGet(GEDI_INFO_e_ControlNumber.valueOf(chbNumCtrl)), out);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * The value is read up to its first zero byte.
     */
    int writeControlNumber(int chbNumCtrl, byte[] in) {
        // Scans to the first zero, or to the end when there is none; example: {'A','B',0,'C'}
        // gives "AB".
        int len = 0;
        while (len < in.length && in[len] != 0) {
            len++;
        }
        try {
            // Decoded with the default charset, the same one copyText encodes with.
            ControlNumberSet(GEDI_INFO_e_ControlNumber.valueOf(chbNumCtrl), new String(in, 0, len));
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    int readFirmwareVersion(byte[] out) {
        try {
            copyText(FirmwareVersionGet(), out);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    int readModuleVersion(int chbType, byte[] out) {
        try {
            copyText(ModuleVersionGet(GEDI_INFO_e_Module.valueOf(chbType)), out);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    int readModuleVersionEng(int chbType, byte[] out) {
        try {
            copyText(ModuleVersionGetEng(GEDI_INFO_e_ModuleEng.valueOf(chbType)), out);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * The product model of the terminal.
     */
    int readProductName(byte[] out) {
        // There is no GediException path, so this returns OK whenever the copy succeeds.
        copyText(DeviceConfig.getProductModel(), out);
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * The flag is passed by value, so only the code of the tamper query reaches the caller.
     */
    int readTamperStatus(boolean pbStatus) {
        try {
            TamperStatusGet();
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }
}
