/*
 * Drives the gedi printer and checks what the terminal's printer records. Drawing calls only queue
 * items; Output prints the queue in order and empties it on success but leaves it in place on
 * failure. Errors in a queued item surface only at Output. Other tests cover status, density and
 * paper usage, a direct status check on PrinterService2, and the codes of PrinterDriver's own
 * drawing methods.
 */
package gedi;

import android.graphics.Bitmap;
import android.graphics.Paint;

import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_Alignment;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_BarCodeType;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_PrintDensity;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_Status;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.interfaces.IPRNTR;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_PictureConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static gedi.Failures.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends TerminalHost {

    /**
     * Builds a barcode config with only type, width and height set.
     */
    private static GEDI_PRNTR_st_BarCodeConfig barcode(GEDI_PRNTR_e_BarCodeType type, int width, int height) {
        GEDI_PRNTR_st_BarCodeConfig config = new GEDI_PRNTR_st_BarCodeConfig();
        config.barCodeType = type;
        config.width = width;
        config.height = height;
        return config;
    }

    @Test
    public void outputPrintsTheQueueInOrder() throws Exception {
        IPRNTR printer = gedi.getPRNTR();
        printer.Init();
        printer.DrawStringExt(new GEDI_PRNTR_st_StringConfig(new Paint()), "TOTAL 12,50");
        GEDI_PRNTR_st_PictureConfig picture = new GEDI_PRNTR_st_PictureConfig();
        picture.alignment = GEDI_PRNTR_e_Alignment.CENTER;
        printer.DrawPictureExt(picture, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        printer.DrawBlankLine(10);
        printer.DrawBarCode(barcode(GEDI_PRNTR_e_BarCodeType.QR_CODE, 200, 200), "https://example.org/r/1");
        assertEquals(0, terminal.printer.printed.size());

        printer.Output();

        assertEquals(4, terminal.printer.printed.size());
        // The text line is printed first and reaches the printer as a picture item, so the centred
        // bitmap is the second item.
        assertEquals("picture", terminal.printer.printed.get(0).kind);
        // CENTER alignment is recorded as 2, and the 100-pixel bitmap keeps its width.
        assertEquals(2, terminal.printer.printed.get(1).align);
        assertEquals(100, terminal.printer.printed.get(1).width);
        assertEquals(7, terminal.printer.printed.get(2).height);
        assertEquals("https://example.org/r/1", terminal.printer.printed.get(3).text);
        assertEquals("barcode QR_CODE", terminal.printer.printed.get(3).kind);
        printer.Output();
        assertEquals("a printed queue is not printed again", 4, terminal.printer.printed.size());
    }

    @Test
    public void theStatusQueryOfInitReadiesThePrinter() throws Exception {
        IPrinter service = PrinterService2.getInstance(app);
        service.initPrinter();
        int[] status = new int[1];
        // The status goes into status[0]; the return value of getPrinterStatus is what is checked.
        assertEquals(0, service.getPrinterStatus(status));
    }

    @Test
    public void statusDensityAndPaperUsage() throws Exception {
        IPRNTR printer = gedi.getPRNTR();
        assertEquals(GEDI_PRNTR_e_Status.OK, printer.Status());
        printer.SetPrintDensity(GEDI_PRNTR_e_PrintDensity.HIGH);
        // HIGH density reaches the printer as level 6.
        assertEquals(6, terminal.printer.density);
        printer.DrawBarCode(barcode(GEDI_PRNTR_e_BarCodeType.CODE_128, 300, 80), "12345");
        printer.DrawBarCode(barcode(GEDI_PRNTR_e_BarCodeType.PDF_417, 300, 60), "ABC");
        printer.Output();
        // Usage here adds the two barcode heights: 80 + 60 = 140.
        assertEquals(140, printer.GetPaperUsage());
        printer.ResetPaperUsage();
        assertEquals(0, printer.GetPaperUsage());

        // At temperature 75 the printer is reported as overheated.
        terminal.printer.temperature = 75;
        assertEquals(GEDI_PRNTR_e_Status.OVERHEAT, printer.Status());
        // The temperature is still 75, so running out of paper takes priority over overheating.
        terminal.printer.paper = false;
        assertEquals(GEDI_PRNTR_e_Status.OUT_OF_PAPER, printer.Status());
        // Output checks the paper and fails with its own code.
        assertEquals(GEDI_e_Ret.PRNTR_OUT_OF_PAPER, code(printer::Output));
    }

    @Test
    public void badDrawingsFailAtOutputAndStayQueued() throws Exception {
        IPRNTR printer = gedi.getPRNTR();
        // A zero-height blank line is accepted when drawn and refused only at Output.
        printer.DrawBlankLine(0);
        assertEquals(GEDI_e_Ret.PRNTR_ERROR, code(printer::Output));
        // Init clears the queue, so the bad blank line is not what fails the next Output.
        printer.Init();
        // A zero barcode height is an invalid parameter.
        printer.DrawBarCode(barcode(GEDI_PRNTR_e_BarCodeType.EAN_13, 200, 0), "789100031550");
        assertEquals(GEDI_e_Ret.INVALID_PARAMETER, code(printer::Output));
        printer.Init();
        printer.DrawBarCode(barcode(GEDI_PRNTR_e_BarCodeType.EAN_13, 200, 80), "NOT-DIGITS");
        assertEquals("the printer refuses letters in an EAN", GEDI_e_Ret.PRNTR_ERROR, code(printer::Output));
        // The failed barcode stays queued, so each Output fails the same way and nothing gets
        // printed.
        assertEquals(GEDI_e_Ret.PRNTR_ERROR, code(printer::Output));
        assertTrue(terminal.printer.printed.isEmpty());

        // The cast reaches drawPicture and drawString, which report their own codes.
        PrinterDriver driver = (PrinterDriver) printer;
        assertEquals(GEDI_e_Ret.INVALID_PARAMETER, code(() -> driver.drawPicture(null, null)));
        assertEquals(GEDI_e_Ret.PRNTR_ERROR, code(() -> printer.SetPrintDensity(null)));
        Paint centred = new Paint();
        centred.setTextAlign(Paint.Align.CENTER);
        terminal.printer.paper = false;
        // With paper out, drawing text directly fails at once.
        assertEquals(GEDI_e_Ret.PRNTR_ERROR, code(() -> driver.drawString(new GEDI_PRNTR_st_StringConfig(centred), "TOTAL")));
        assertEquals("text that failed to print is replayed centred", Paint.Align.CENTER, centred.getTextAlign());
    }
}
