/*
 * Default IPRNTR in which every drawing, output, paper-counter, density and status call throws
 * GediException with NOT_AVAILABLE. To print a receipt the way DeviceApiExample does, a subclass
 * must override Init, each Draw call it uses and Output, since any step left here fails with that
 * code. It has no int-returning wrappers.
 */
package br.com.alvonia.gedi;

import android.graphics.Bitmap;

import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_PrintDensity;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_Status;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IPRNTR;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_PictureConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

/**
 * Default printer module: every operation reports "not available".
 */
public abstract class PrntrBase implements IPRNTR {

    @Override
    public void DrawBarCode(GEDI_PRNTR_st_BarCodeConfig barCodeConfig, String strBarCode) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void DrawBlankLine(int height) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void DrawPictureExt(GEDI_PRNTR_st_PictureConfig pictureConfig, Bitmap bitmap) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void DrawStringExt(GEDI_PRNTR_st_StringConfig stringConfig, String strPrint) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * The counter cannot be read here, and ResetPaperUsage below cannot clear it either;
     * DeviceApiExample reports it in dot rows.
     */
    @Override
    public int GetPaperUsage() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Init is the first call in the printing sequence, so without an override nothing after it
     * runs in DeviceApiExample.
     */
    @Override
    public void Init() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void Output() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void ResetPaperUsage() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void SetPrintDensity(GEDI_PRNTR_e_PrintDensity printDensity) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Callers get the exception instead of a GEDI_PRNTR_e_Status value, so polling the status
     * fails the same way printing does.
     */
    @Override
    public GEDI_PRNTR_e_Status Status() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }
}
