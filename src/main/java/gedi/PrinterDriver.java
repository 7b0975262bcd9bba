/*
 * Drives a device printer through DeviceFacade by queuing drawing requests and replaying them
 * later. The four Draw overrides only append a PrintCommand holding copies of their arguments.
 * Output opens the printer, runs each queued command in order through the drawX methods and clears
 * the queue. It then reads the printer status, closes the printer and turns that status into an
 * exception or a normal return. Init clears the queue after initializing the device, while paper
 * usage, density and status calls each open the printer and call the facade at once, outside the
 * queue.
 */
package gedi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.RemoteException;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import br.com.alvonia.gedi.PrntrBase;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_Alignment;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_BarCodeType;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_PrintDensity;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_Status;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_PictureConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrinterDriver extends PrntrBase {

    private DeviceFacade nativePrinter;

    /**
     * Pending commands in call order, filled by the Draw overrides and emptied by Init and by a
     * fully successful loop in Output.
     */
    private List<PrintCommand> commands = new ArrayList<PrintCommand>();

    private class PrintCommand {

        String command;

        List<Object> args;

        PrintCommand(String command, Object... args) {
            this.command = command;
            this.args = new ArrayList<Object>();
            this.args.addAll(Arrays.asList(args));
        }

        void execute() throws GediException {

            // Dispatches on the name given at construction and casts args back to the types the
            // matching Draw override stored; a name not listed falls through and does nothing.
            switch (command) {

                case "DrawBarCode":
                    drawBarCode((GEDI_PRNTR_st_BarCodeConfig) args.get(0), (String) args.get(1));
                    break;

                case "DrawBlankLine":
                    drawBlankLine((int) args.get(0));
                    break;

                case "DrawStringExt":
                    drawString((GEDI_PRNTR_st_StringConfig) args.get(0), (String) args.get(1));
                    break;

                case "DrawPictureExt":
                    drawPicture((GEDI_PRNTR_st_PictureConfig) args.get(0), (Bitmap) args.get(1));
                    break;
            }
        }
    }

    PrinterDriver(DeviceFacade nativePrinter) {
        this.nativePrinter = nativePrinter;
    }

    /**
     * Reads the bytes as a big-endian sequence: each byte is masked to 0-255 and shifted by 8 bits
     * per remaining position, so {0x00, 0x00, 0x01, 0x02} gives 256 + 2 = 258. With the 4-byte
     * buffer of GetPaperUsage, a first byte of 0x80 or more sets the sign bit and gives a negative
     * int. Null or empty input gives 0.
     */
    private static int bytesToInt(byte[] input) {

        int ret = 0;

        if (input == null || input.length == 0) {
            return ret;
        }

        for (int i = 0; i < input.length; i++) {

            ret += (input[i] & 0XFF) << ((input.length - i - 1) * 8);
        }

        return ret;
    }

    /**
     * Maps each listed barcode value one to one onto the facade's BarcodeType, and any value not
     * listed throws PRNTR_ERROR. Switching on a null enum throws NullPointerException, so
     * drawBarCode rejects a null type before calling this.
     */
    private BarcodeType toNativeBarcodeType(GEDI_PRNTR_e_BarCodeType type) throws GediException {

        switch (type) {

            case AZTEC:
                return BarcodeType.AZTEC;
            case CODABAR:
                return BarcodeType.CODABAR;
            case CODE_39:
                return BarcodeType.CODE_39;
            case CODE_93:
                return BarcodeType.CODE_93;
            case CODE_128:
                return BarcodeType.CODE_128;
            case DATA_MATRIX:
                return BarcodeType.DATA_MATRIX;
            case EAN_8:
                return BarcodeType.EAN_8;
            case EAN_13:
                return BarcodeType.EAN_13;
            case ITF:
                return BarcodeType.ITF;
            case MAXICODE:
                return BarcodeType.MAXICODE;
            case PDF_417:
                return BarcodeType.PDF_417;
            case QR_CODE:
                return BarcodeType.QR_CODE;
            case RSS_14:
                return BarcodeType.RSS_14;
            case RSS_EXPANDED:
                return BarcodeType.RSS_EXPANDED;
            case UPC_A:
                return BarcodeType.UPC_A;
            case UPC_E:
                return BarcodeType.UPC_E;
            case UPC_EAN_EXTENSION:
                return BarcodeType.UPC_EAN_EXTENSION;
            default:
                break;
        }

        throw new GediException(GEDI_e_Ret.PRNTR_ERROR, "Invalid barcode type" + type);
    }

    @Override
    public void DrawBarCode(GEDI_PRNTR_st_BarCodeConfig config, String strBarCode) throws GediException {
        // Queues a clone of config rather than the caller's object, so changes the caller later
        // makes to its own config are not what Output reads; a null config is queued as null and
        // drawBarCode rejects it when Output runs.
        commands.add(new PrintCommand("DrawBarCode", config == null ? null : config.clone(), strBarCode));
    }

    @Override
    public void DrawBlankLine(int line) throws GediException {
        commands.add(new PrintCommand("DrawBlankLine", line));
    }

    @Override
    public void DrawPictureExt(GEDI_PRNTR_st_PictureConfig config, Bitmap bitmap) throws GediException {
        // The bitmap is copied for the same reason. A null bitmap fails here with a
        // NullPointerException, before drawPicture's own null check could run. A null config
        // stays null, so drawPicture uses its defaults.
        commands.add(new PrintCommand("DrawPictureExt", config == null ? null : config.clone(), bitmap.copy(bitmap.getConfig(), bitmap.isMutable())));
    }

    @Override
    public void DrawStringExt(GEDI_PRNTR_st_StringConfig config, String strPrint) throws GediException {
        // A null config is queued as null, and drawString replaces it with a default config built
        // on a new Paint.
        commands.add(new PrintCommand("DrawStringExt", config == null ? null : config.clone(), strPrint));
    }

    @Override
    public int GetPaperUsage() throws GediException {

        byte[] value = new byte[4];
        int ret = 0;

        try {

            nativePrinter.openPrinter();
            ret = nativePrinter.getPaperUsage(value);

            if (ret != 0) {
                throw new GediException(
                        GEDI_e_Ret.PRNTR_ERROR.getValue(),
                        "[GetPaperUsage] getPrinterPaperUsage returned " + ret);
            }
        } catch (RemoteException e) {
            // Only RemoteException is wrapped here, so the GediException thrown above for a
            // nonzero return reaches the caller as it is.
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR.getValue(),
                    "[GetPaperUsage] Exception.",
                    e);
        }

        return bytesToInt(value);
    }

    @Override
    public void Init() throws GediException {

        try {
            nativePrinter.initPrinter();
            // The queue is cleared only after initPrinter returns; if it throws, commands queued
            // earlier stay pending for the next Output.
            commands.clear();
        } catch (Exception ex) {
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR,
                    "[Init] Exception.",
                    ex);
        }
    }

    @Override
    public void Output() throws GediException {

        // Stays {0} if getPrinterStatus below throws, and the switch then reads that as success.
        int[] status = new int[1];

        try {

            // Every device call in this class first goes through openPrinter(). The method is
            // kept in the same order here.
            nativePrinter.openPrinter();

            // Commands run in the order they were queued. If one throws, the loop stops, the queue
            // is kept, and the status read and closePrinter below are skipped because the
            // exception leaves the method.
            for (PrintCommand command : commands) {
                command.execute();
            }

            commands.clear();
        } catch (GediException e) {
            // Keeps the error code of the failed command, such as INVALID_PARAMETER from
            // drawBarCode, and only prefixes the message.
            throw new GediException(
                    e.getErrorCode(), "[Output] " + e.getMessage(), e.getCause());
        } catch (Exception ex) {
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR,
                    "[Output] Exception.",
                    ex);
        }

        try {
            // Status and close failures are only printed, so closePrinter still runs when the
            // status cannot be read.
            nativePrinter.getPrinterStatus(status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            nativePrinter.closePrinter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Turns the status after printing into the result: 0 returns normally; 6, 138 and 139
            // throw PRNTR_NOT_READY, PRNTR_OUT_OF_PAPER and PRNTR_OVERHEAT; any other value throws
            // PRNTR_ERROR with the value in the message.
            switch (status[0]) {

                case 0:
                    break;
                case 6:
                    throw new GediException(
                            GEDI_e_Ret.PRNTR_NOT_READY,
                            "[Output] Native method returned: " + status[0]);

                case 139:
                    throw new GediException(
                            GEDI_e_Ret.PRNTR_OVERHEAT,
                            "[Prntr] Native method returned: " + status[0]);
                case 138:
                    throw new GediException(
                            GEDI_e_Ret.PRNTR_OUT_OF_PAPER,
                            "[Output] Native method returned: " + status[0]);
                default:
                    throw new GediException(
                            GEDI_e_Ret.PRNTR_ERROR,
                            "[Output] Native method returned: " + status[0]);
            }
        } catch (GediException e) {
            throw new GediException(
                    e.getErrorCode(), "[Output] " + e.getMessage(), e.getCause());
        } catch (Exception e) {
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR,
                    "[Output] Exception.",
                    e);
        }
    }

    @Override
    public void ResetPaperUsage() throws GediException {

        int ret = 0;

        try {
            nativePrinter.openPrinter();
            ret = nativePrinter.resetPaperUsage();

            if (ret != 0) {
                throw new GediException(
                        GEDI_e_Ret.PRNTR_ERROR.getValue(),
                        "[ResetPaperUsage] getPrinterPaperUsage returned " + ret);
            }
        } catch (Exception e) {
            // This catch takes every Exception, including the GediException for a nonzero return,
            // so a failed reset always reaches the caller as a generic PRNTR_ERROR with that
            // exception as its cause.
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR.getValue(),
                    "[ResetPaperUsage] Exception.",
                    e);
        }
    }

    @Override
    public void SetPrintDensity(GEDI_PRNTR_e_PrintDensity pDensity) throws GediException {

        int ret = 0;
        int gedi = 0;

        try {

            nativePrinter.openPrinter();

            // Maps LOW, MEDIUM and HIGH to gray levels 3, 4 and 6; a null or any other density
            // leaves gedi at 0, which is passed to setGrayLevel as it is.
            if (pDensity == GEDI_PRNTR_e_PrintDensity.LOW) {
                gedi = 3;
            } else if (pDensity == GEDI_PRNTR_e_PrintDensity.MEDIUM) {
                gedi = 4;
            } else if (pDensity == GEDI_PRNTR_e_PrintDensity.HIGH) {
                gedi = 6;
            }

            ret = nativePrinter.setGrayLevel(gedi);

            if (ret != 0) {
                throw new GediException(
                        GEDI_e_Ret.PRNTR_ERROR.getValue(),
                        "[SetPrintDensity] setGrayLevel returned " + ret);
            }
        } catch (Exception e) {
            // As in ResetPaperUsage, a nonzero setGrayLevel return is wrapped again here as the
            // cause of this exception.
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR.getValue(),
                    "[SetPrintDensity] Exception.",
                    e);
        }
    }

    @Override
    public GEDI_PRNTR_e_Status Status() throws GediException {

        int[] status = new int[1];

        try {

            nativePrinter.openPrinter();
            nativePrinter.getPrinterStatus(status);

            // Codes 0, 138 and 139 are returned as OK, OUT_OF_PAPER and OVERHEAT, while 1 and 6
            // throw INVALID_PARAMETER and PRNTR_NOT_READY; those exceptions pass the
            // RemoteException catch unwrapped. Any other code falls out of the switch to
            // UNKNOWN_ERROR.
            switch (status[0]) {

                case 0:
                    return GEDI_PRNTR_e_Status.OK;
                case 1:
                    throw new GediException(
                            GEDI_e_Ret.INVALID_PARAMETER);
                case 6:
                    throw new GediException(
                            GEDI_e_Ret.PRNTR_NOT_READY);
                case 138:
                    return GEDI_PRNTR_e_Status.OUT_OF_PAPER;
                case 139:
                    return GEDI_PRNTR_e_Status.OVERHEAT;
            }
        } catch (RemoteException e) {
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR.getValue(),
                    "[getPrinterStatus] Exception.",
                    e);
        }

        return GEDI_PRNTR_e_Status.UNKNOWN_ERROR;
    }

    /**
     * Renders text into an ARGB bitmap that drawString then prints as an image. The width is the
     * fixed 384 minus config.offset, so an offset of 24 gives a 360-wide bitmap. An offset of 384
     * or more leaves a width of 0 or less, which createBitmap rejects, and drawString reports that
     * as PRNTR_ERROR.
     */
    protected Bitmap renderText(String text, GEDI_PRNTR_st_StringConfig config) {

        int width = 384 - config.offset;
        android.text.Layout.Alignment align = android.text.Layout.Alignment.ALIGN_NORMAL;
        Bitmap b;
        StaticLayout textLayout;
        Canvas c;

        // Paint alignment is turned into layout alignment, and a copy of the paint is set to LEFT
        // below. If the paint also shifted each line, alignment would be applied twice.
        switch (config.paint.getTextAlign()) {
            case LEFT:
                align = Layout.Alignment.ALIGN_NORMAL;
                break;
            case CENTER:
                align = Layout.Alignment.ALIGN_CENTER;
                break;
            case RIGHT:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }

        // The copy keeps the caller's paint, and the clone queued by DrawStringExt, as they were.
        TextPaint textPaint = new TextPaint(config.paint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Wraps the text at width with a spacing multiplier of 1 and config.lineSpace extra pixels
        // between lines.
        textLayout = new StaticLayout(text, textPaint, width, align, 1, config.lineSpace, false);

        // The height adds lineSpace once more below the last line, so a 60-pixel layout with
        // lineSpace 4 gives a bitmap 64 high.
        b = Bitmap.createBitmap(width, textLayout.getHeight() + config.lineSpace, Bitmap.Config.ARGB_8888);
        c = new Canvas(b);
        textLayout.draw(c);

        return b;
    }

    /**
     * Prints vertical space as an image rather than as a feed command. Heights above 1 are scaled
     * by 0.7 and rounded, so 10 becomes 7 and 3 becomes 2, while 1 stays 1.
     */
    public void drawBlankLine(int line) throws GediException {

        try {

            // This INVALID_PARAMETER is caught by the catch below and reaches the caller only as
            // the cause of a PRNTR_ERROR.
            if (line <= 0) {
                throw new GediException(
                        GEDI_e_Ret.INVALID_PARAMETER,
                        "[DrawBarCode] Height must be greater than 0.");
            }

            if (line > 1) {
                line = Math.round(line * .7f);
            }
        // turn blank into transparent image
            Bitmap b = Bitmap.createBitmap(384, line, Bitmap.Config.ALPHA_8);
            // Printed at the full 384 width with LEFT alignment and offset 0; a nonzero return
            // becomes PRNTR_ERROR and is then wrapped again by the catch below.
            int ret = nativePrinter.printBitmapAligned(b, 384, line, Alignment.LEFT, 0);

            if (ret != 0) {
                throw new GediException(
                        GEDI_e_Ret.PRNTR_ERROR,
                        "[DrawBlankLine] Error in printImageBase ret=" + ret);
            }
        } catch (Exception e) {
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR,
                    "[DrawBlankLine] Exception.",
                    e);
        }
    }

    /**
     * Validates the config and sends the barcode to the facade. Its own GediExceptions are printed
     * and rethrown unchanged, so Output sees INVALID_PARAMETER for a bad config, and any other
     * failure becomes PRNTR_ERROR.
     */
    public void drawBarCode(GEDI_PRNTR_st_BarCodeConfig config, String strBarCode) throws GediException {

        int ret;

        try {

            if (config == null) {
                throw new GediException(
                        GEDI_e_Ret.INVALID_PARAMETER,
                        "[DrawBarCode] Config is null.");
            }

            GEDI_PRNTR_e_BarCodeType barCodeType = config.barCodeType;

            if (barCodeType == null) {
                throw new GediException(
                        GEDI_e_Ret.INVALID_PARAMETER,
                        "[DrawBarCode] Config barCodeType is null.");
            }

            // PDF_417 needs a positive width and goes through printPdf417Barcode. Every other type
            // needs a positive height and goes through printBarcode.
            if (barCodeType == GEDI_PRNTR_e_BarCodeType.PDF_417) {

                if (config.width <= 0) {
                    throw new GediException(
                            GEDI_e_Ret.INVALID_PARAMETER,
                            "[DrawBarCode] Config width is less than or equals 0.");
                }

                // Only width is checked for PDF_417; height and white_Space are passed on as
                // given.
                ret = nativePrinter.printPdf417Barcode(
                        strBarCode,
                        toNativeBarcodeType(barCodeType),
                        config.width,
                        config.height,
                        config.white_Space);
            } else {

                if (config.height <= 0) {
                    throw new GediException(
                            GEDI_e_Ret.INVALID_PARAMETER,
                            "[DrawBarCode] Config height is less than or equals 0.");
                }

                // Only height is checked for these types; width may be 0 or negative and is passed
                // on unchanged.
                ret = nativePrinter.printBarcode(
                        strBarCode,
                        toNativeBarcodeType(barCodeType),
                        config.width,
                        config.height,
                        config.white_Space);
            }

            if (ret != 0) {
                throw new GediException(
                        GEDI_e_Ret.PRNTR_ERROR,
                        String.format(
                            "[DrawBarCode] Error in native print. Type=%s; ret=%d.",
                            config.barCodeType,
                            ret));
            }
        } catch (GediException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR,
                    "[DrawBarCode] Exception.",
                    e);
        }
    }

    /**
     * Fills unset picture settings from the bitmap before printing: a negative offset becomes 0, a
     * width or height of 0 or less takes the bitmap's own size, and a null alignment becomes LEFT.
     * For example, a 200x80 bitmap with width 0 and height 50 is sent as 200x50.
     */
    public void drawPicture(GEDI_PRNTR_st_PictureConfig config, Bitmap bitmap) throws GediException {

        // This check sits outside the try, so its INVALID_PARAMETER reaches the caller unwrapped,
        // while every failure inside the try becomes PRNTR_ERROR.
        if (bitmap == null) {
            throw new GediException(
                    GEDI_e_Ret.INVALID_PARAMETER,
                    "[DrawPictureExt] Bitmap is null.");
        }

        if (config == null) {
            config = new GEDI_PRNTR_st_PictureConfig();
        }

        int offset = config.offset;
        int width = config.width;
        int height = config.height;
        GEDI_PRNTR_e_Alignment _alignment = config.alignment;

        if (offset < 0) {
            offset = 0;
        }

        if (width <= 0) {
            width = bitmap.getWidth();
        }

        if (height <= 0) {
            height = bitmap.getHeight();
        }

        if (_alignment == null) {
            _alignment = GEDI_PRNTR_e_Alignment.LEFT;
        }

        try {

            Alignment alignment;

            switch (_alignment) {

                case CENTER:
                    alignment = Alignment.CENTER;
                    break;
                case LEFT:
                    alignment = Alignment.LEFT;
                    break;
                case RIGHT:
                    alignment = Alignment.RIGHT;
                    break;
                default:
                    alignment = Alignment.LEFT;
                    break;
            }

            // Color pictures go through printImage and the others through printBitmap. A nonzero
            // return of either is an error.
            int ret;
            if (config.color) {
                ret = nativePrinter.printColorBitmap(
                        bitmap,
                        width,
                        height,
                        alignment,
                        offset);
            } else {

                ret = nativePrinter.printBitmapAligned(
                        bitmap,
                        width,
                        height,
                        alignment,
                        offset);
            }

            if (ret != 0) {
                throw new GediException(
                        GEDI_e_Ret.PRNTR_ERROR,
                        "[DrawPictureExt] Error in printImageBase ret=" + ret);
            }
        } catch (Exception e) {
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR,
                    "[DrawPictureExt] Exception.",
                    e);
        }
    }

    /**
     * Prints a string by rendering it to a bitmap with renderText and printing that bitmap at
     * config.offset with LEFT alignment; the text's own alignment is already applied inside the
     * bitmap.
     */
    public void drawString(GEDI_PRNTR_st_StringConfig config, String text) throws GediException {

        try {

            if (config == null) {
                config = new GEDI_PRNTR_st_StringConfig(new Paint());
            }

            Bitmap bitmap = renderText(text, config);

            // Width and height are those of the rendered bitmap, so offset plus width equals 384.
            int ret = nativePrinter.printBitmapAligned(bitmap, bitmap.getWidth(), bitmap.getHeight(),
                    Alignment.LEFT, config.offset);

            if (ret != 0) {
                throw new GediException(
                        GEDI_e_Ret.PRNTR_ERROR,
                        "[DrawStringExt] Error in printImageBase ret=" + ret);
            }
        } catch (Exception e) {
            // Exceptions from renderText, including a rejected width, and the nonzero-return
            // GediException above all become PRNTR_ERROR with the original as cause.
            throw new GediException(
                    GEDI_e_Ret.PRNTR_ERROR,
                    "[DrawStringExt] Exception.",
                    e);
        }
    }

}
