/*
 * Declares printer control in which every call returns an int status and may throw
 * RemoteException, with status and parameter data exchanged through caller-supplied arrays, and
 * bitmaps and barcodes placed by width, height, alignment and offset.
 */
package gedi;

import android.graphics.Bitmap;
import android.os.RemoteException;

/**
 * 打印设备接口(读取、打印等)
 */

public interface IPrinter {

        int initPrinter() throws RemoteException;

        int setGrayLevel(int level) throws RemoteException;

        int getParamData(int param, byte[] data) throws RemoteException;

        int printColorBitmap(Bitmap bitmap, int width, int height, Alignment alignment, int offset) throws RemoteException;

        int printBarcode(String text, BarcodeType type, int width, int height, int offset) throws RemoteException;

        int getPrinterStatus(int[] info) throws RemoteException;

        int closePrinter() throws RemoteException;

        int printBitmapAligned(Bitmap bitmap, int width, int height, Alignment alignment, int offset) throws RemoteException;

        int openPrinter() throws RemoteException;
}
