/*
 * Maps the printer interface used by the app onto the Printer binder obtained from the remote
 * service manager. Each call takes the manager from PosServerConnector and a Printer from it anew,
 * stops with an error code when either is missing, and otherwise hands back the printer's own
 * result codes. The static ready flag links the calls: openPrinter sets it, closePrinter clears
 * it, and getPrinterStatus answers without the printer while it is clear. Bitmaps get alignment,
 * offset and scaling before printing, and barcode types are turned into integer modes.
 */
package gedi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

/**
 * Serviço de impressão. Todos os métodos consultam o serviço remoto da
 * impressora e retornam o resultado da operação.
 */
public class PrinterService2 implements IPrinter {

    private static PrinterService2 instance;
    /**
     * Shared flag: openPrinter sets it to 1 on success and closePrinter resets it to 0. While it is
     * 0, getPrinterStatus reports 6 without asking the printer.
     */
    public static int ready = 0;

    /** Não existe construtor público; a instância é obtida por getInstance. */
    private PrinterService2() { }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return
     * that same instance.
     */
    protected synchronized static PrinterService2 getInstance(Context ctx) {
        if (instance == null) {
            instance = new PrinterService2();
        }
        return instance;
    }

    @Override
    public int initPrinter() throws RemoteException {
        // Every method here returns -536674303 when no service stub is available and -536674300
        // when the printer interface cannot be obtained. This is the same checked start as
        // openPrinter, which makes those checks and also sets ready.
        return openPrinter();
    }

    @Override
    public int setGrayLevel(int density) throws RemoteException {
        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }
        // The Printer proxy is rebuilt on each call from the binder the manager returns, so this
        // class keeps no printer object between calls.
        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        return printer.setDensity(density);
    }

    @Override
    public int getParamData(int iParam, byte[] bData) throws RemoteException {
        int ret;

        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }

        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        int what;
        // iParam 0 requests value kind 1 and any other iParam requests kind 0, but only iParam 1
        // copies the value that was read into bData.
        if (iParam == 0) {
            what = 1;
        } else {
            what = 0;
        }

        int[] iArr = new int[1];
        // readValues fills iArr[0]; its result is returned as is unless bData turns out to be too
        // short.
        ret = printer.readValues(what, iArr);
        if (0 == ret && iParam == 1) {

            byte[] buf = bData;
            if (buf.length < 4) {
                ret = -536805369;
            } else {
                // Writes the int big-endian, e.g. 0x01020304 becomes {1, 2, 3, 4}; with fewer than
                // 4 bytes nothing is written and -536805369 replaces the success code.
                buf[0] = (byte) (0xFF & (iArr[0] >> 24));
                buf[1] = (byte) (0xFF & (iArr[0] >> 16));
                buf[2] = (byte) (0xFF & (iArr[0] >> 8));
                buf[3] = (byte) (0xFF & iArr[0]);
            }
        }
        return ret;
    }

    @Override
    public int printColorBitmap(Bitmap bitmap, int width, int height, Alignment align, int offset) throws RemoteException {
        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }

        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        int fontAlign;
        // LEFT, CENTER and RIGHT map to 1, 2 and 4; any other value, null included, falls back to
        // the LEFT value.
        if (align == Alignment.LEFT) {
            fontAlign = 1;
        } else if (align == Alignment.CENTER) {
            fontAlign = 2;
        } else if (align == Alignment.RIGHT) {
            fontAlign = 4;
        } else {
            fontAlign = 1;
        }
        // Alignment, then position, then print run in that order, each only after the previous
        // step returned 0, so the first nonzero result is the one returned.
        int ret = printer.setAlignment(fontAlign);
        if (ret == 0) {
            ret = printer.setPosition(offset, 0);
            if (ret == 0) {
                //createBitmap
                Bitmap bitmap32 = bitmap;
                int w = bitmap32.getWidth();
                int h = bitmap32.getHeight();
                Matrix matrix = new Matrix();
                // Each axis is scaled separately to the requested size, e.g. a 200x100 bitmap with
                // width 400 and height 100 uses factors 2.0 and 1.0; the true flag turns on
                // filtering.
                matrix.postScale(width / (float) w, height / (float) h);
                // createBitmap returns a new scaled bitmap and leaves the caller's bitmap
                // unchanged.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap32, 0, 0, w, h, matrix, true);

                Bundle extra = new Bundle();
                // Unlike printBitmapAligned, this path marks the job as colour through the isColor
                // extra and prints with printBitmapWithOptions.
                extra.putInt("isColor", 1);
                ret = printer.printBitmapWithOptions(bitmap2, extra);
            }
        }
        return ret;
    }

    @Override
    public int printBarcode(String strData, BarcodeType barCodeType, int width, int height, int offset) throws RemoteException {
        int nRet;
        // The argument checks come before the stub lookup: a height or width of zero or less
        // returns 1, and null or empty data returns -536805375.
        if (height <= 0) {
            return 1;
        }

        if (width <= 0) {
            return 1;
        }

        if (TextUtils.isEmpty(strData)) {
            return -536805375;
        }

        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }

        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        // getBytes uses the platform default charset.
        byte[] data = strData.getBytes();
        nRet = printer.setPosition(offset, 0);
        if (nRet == 0) {
            // Width and height reach the printer only through this extras bundle, together with
            // the mode set below.
            Bundle extra = new Bundle();
            extra.putInt("width", width);
            extra.putInt("height", height);

            // The default 0 is also the QR_CODE mode, so a null or unlisted type is sent with mode
            // 0.
            int mode = 0;
            Log.e("barCodeType1", "mode = "+barCodeType);

            if (barCodeType == BarcodeType.CODE_39) {
                mode = 5;
                extra.putInt("mode", mode);
            }  else if(barCodeType == BarcodeType.CODE_93) {
                Log.e("barCodeType", "CODE="+BarcodeType.CODE_93);
                mode = 6;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.CODE_128) {
                mode = 1;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.CODABAR) {
                mode = 4;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.PDF_417) {
                mode = 2;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.QR_CODE) {
                mode = 0;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.AZTEC) {
                mode = 3;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.DATA_MATRIX) {
                mode = 7;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.EAN_8) {
                mode = 8;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.EAN_13) {
                mode = 9;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.ITF) {
                mode = 10;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.MAXICODE) {
                mode = 11;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.RSS_14) {
                mode = 12;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.RSS_EXPANDED) {
                mode = 13;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.UPC_A) {
                mode = 14;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.UPC_E) {
                mode = 15;
                extra.putInt("mode", mode);
            } else if (barCodeType == BarcodeType.UPC_EAN_EXTENSION) {
                mode = 16;
                extra.putInt("mode", mode);
            } else {
                extra.putInt("mode", mode);
            }
            // Reached only when setPosition returned 0; otherwise that nonzero result is returned.
            nRet = printer.printBarcode(data, extra);
        }
        return nRet;
    }

    // Stores the status code in arr[0] and returns it.
    @Override
    public int getPrinterStatus(int[] arr) throws RemoteException {
        // A null or empty array gets the same code as a missing stub, and on these early returns
        // arr is left unchanged.
        if (arr == null || arr.length < 1) {
            return -536674303;
        }

        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }

        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        // While ready is 0 the answer is 6 and getState is not called, though the stub and printer
        // must still be present.
        if (ready == 0) {
            arr[0] = 6;
            return arr[0];
        }
        PrintState printState = new PrintState();
        int nRet = printer.getState(printState);

        if (nRet == 0) {

            // When getState returns 0: not ready gives 138, a code of 70 or more gives 139, a
            // total of 1 gives 6, and anything else gives 0. A getState result of 1 is passed on
            // as 1, and any other result becomes 6.
            if (!printState.getReady()) {
                arr[0] = 138;
            } else {
                if (printState.getCode() >= 70) {
                    arr[0] = 139;
                } else if (printState.getTotal() == 1) {
                    arr[0] = 6;
                } else {
                    arr[0] = 0;
                }
            }
        } else if (nRet == 1) {
            arr[0] = 1;
        } else {
            arr[0] = 6;
        }

        // On this path the return value equals the status just stored in arr[0].
        return arr[0];
    }

    @Override
    public int closePrinter() throws RemoteException {
        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }

        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        int nRet = printer.getLastError();
        // The result of close is ignored; only getLastError is returned.
        printer.close();
        // ready is cleared whatever close or getLastError returned, so getPrinterStatus reports 6
        // until openPrinter succeeds again.
        ready = 0;
        return nRet;
    }

    @Override
    public int printBitmapAligned(Bitmap bitmap, int width, int height, Alignment align, int offset) throws RemoteException {

        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }
        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        int fontAlign;
        if (align == Alignment.LEFT) {
            fontAlign = 1;
        } else if (align == Alignment.CENTER) {
            fontAlign = 2;
        } else if (align == Alignment.RIGHT) {
            fontAlign = 4;
        } else {
            fontAlign = 1;
        }

        int ret = printer.setAlignment(fontAlign);
        if (ret == 0) {
            ret = printer.setPosition(offset, 0);
            if (ret == 0) {
                //createBitmap
                Bitmap bitmap2 = bitmap;
                int w = bitmap2.getWidth();
                int h = bitmap2.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(width / (float) w, height / (float) h);
                bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, w, h, matrix, true);
                ret = printer.printBitmap(bitmap2);
            }
        }
        return ret;
    }

    @Override
    public int openPrinter() throws RemoteException {
        int nRet;

        ServiceManager2 manager = PosServerConnector.getServiceStub();
        if (manager == null) {
            return -536674303;
        }

        Printer printer = Printer.PrinterStub.asInterface(manager.getPrinterService());
        if (printer == null) {
            return -536674300;
        }

        // The printer is opened only when getVersion returns 0, and only a successful open sets
        // ready.
        nRet = printer.getVersion();
        if (nRet == 0) {
            nRet = printer.open();
            if (0 == nRet) {
                ready = 1;
            }
        }

        // Returns the getVersion result when it is nonzero, otherwise the result of open.
        return nRet;
    }
}
