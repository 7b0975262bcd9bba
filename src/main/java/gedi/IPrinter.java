package gedi;

import android.graphics.Bitmap;
import android.os.RemoteException;

/**
 * 打印设备接口(读取、打印等)
 */

public interface IPrinter {

        int getStatus() throws RemoteException;

        int getParam(int param) throws RemoteException;

        /**
         * data receives the parameter bytes and must be large enough for them.
         */
        int getParamData(int param, byte[] data) throws RemoteException;

        int printBitmap(Bitmap bitmap, int width, int height, Alignment alignment, int offset) throws RemoteException;

        int printText(String text, BarcodeType type, int width, int height, int offset) throws RemoteException;

        /**
         * info is filled in by the call and must be allocated by the caller.
         */
        int getInfo(int[] info) throws RemoteException;

        int getPaperStatus() throws RemoteException;

        int printBitmapAligned(Bitmap bitmap, int width, int height, Alignment alignment, int offset) throws RemoteException;

        int cutPaper() throws RemoteException;
}
