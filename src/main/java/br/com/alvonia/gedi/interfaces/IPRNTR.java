/*
 * Each Draw call takes a config struct for its layout, and Status reports the printer's state as a
 * GEDI_PRNTR_e_Status. SetPrintDensity sets how dark the output prints, and GetPaperUsage reads a
 * counter that ResetPaperUsage clears.
 */
package br.com.alvonia.gedi.interfaces;

import android.graphics.Bitmap;

import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_PrintDensity;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_Status;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_PictureConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

/**
 * Printer. The Draw calls queue their work; Output prints the queue.
 */
public interface IPRNTR {
    /**
     * The type in barCodeConfig decides how strBarCode is encoded; width, height and white_Space
     * set the size and margin of the printed code.
     */
    void DrawBarCode(GEDI_PRNTR_st_BarCodeConfig barCodeConfig, String strBarCode) throws GediException;

    void DrawBlankLine(int height) throws GediException;

    void DrawPictureExt(GEDI_PRNTR_st_PictureConfig pictureConfig, Bitmap bitmap) throws GediException;

    void DrawStringExt(GEDI_PRNTR_st_StringConfig stringConfig, String strPrint) throws GediException;

    int GetPaperUsage() throws GediException;

    void Init() throws GediException;

    void Output() throws GediException;

    void ResetPaperUsage() throws GediException;

    void SetPrintDensity(GEDI_PRNTR_e_PrintDensity printDensity) throws GediException;

    GEDI_PRNTR_e_Status Status() throws GediException;
}
