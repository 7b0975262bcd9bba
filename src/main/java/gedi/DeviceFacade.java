package gedi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.widget.Button;

import br.com.alvonia.gedi.enums.GEDI_SMART_e_Slot;

/**
 * Single entry point that every GEDI module in GediImpl shares. Each method forwards to one
 * service handle fetched in initModules and passes its return code back unchanged. All methods
 * except initKeyRegions are synchronized, so calls from different modules reach the services one
 * at a time.
 */
class DeviceFacade {
    private Context context;
    private IDeviceIo deviceIo;

    private SecurityModule securityModule;
    private RandomSource randomSource;
    private CertificateStore certificateStore;

    private IPrinter printer;
    private PrinterService printerService;

    private SecureDevice secureDevice;
    private ConfigFlags configFlags;
    private ServiceCallback serviceCallback;

    private KeyManager2 keyManager;
    private CryptoApi crypto;
    private IPinPad pinPad;

    DeviceFacade(Context context) {
        this.context = context;

        // Handles are fetched here so the facade is usable once constructed. GediImpl calls
        // initModules again later, and that call replaces every handle.
        initModules();
    }

    // Reads the bytes as a big-endian unsigned value
    static private int bytesToInt(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        int result = 0;
        int shift = bytes.length - 1;
        for (int i = 0; i < bytes.length; i++, shift--) {
            result += ((bytes[i] & 0xFF) << (shift * 8));
        }
        return result;
    }

    /**
     * Sends the calling package name with the value so a receiver can tell which app reported it.
     * useTime carries the counter that getBatteryLevel reads.
     */
    private void broadcastPrintInfo(int useTime) {
        Intent intentPrinter = new Intent();
        intentPrinter.setAction("br.com.alvonia.gedi.printinfo");
        intentPrinter.putExtra("PACKGENAME", context.getPackageName());
        intentPrinter.putExtra("USEPAPER", useTime);
        intentPrinter.addFlags(0x00000020);
        context.sendBroadcast(intentPrinter);
    }

    /**
     * In the one-line wrappers below, a RemoteException from the binder call reaches the caller.
     * Nothing is retried or translated.
     */
    synchronized int queryStatus() throws RemoteException { return printer.initPrinter(); }
    synchronized int transmitData(byte bp, int dwKeyNumber, int mode,  byte[] Key, int[] kbdf, String Name) throws RemoteException { return crypto.readCard(bp, dwKeyNumber, mode, Key, kbdf, Name); }
    synchronized int getParam(int type, int x) throws RemoteException { return printerService.beep(type, x); }
    synchronized int setParam(int type, int y, int cfg) throws RemoteException { return keyManager.authenticateKey(type, y, cfg); }
    synchronized int runCommand(int keyType, int service, int flags, int mods) throws RemoteException { return crypto.m1CardValueOperation(keyType, service, flags, mods); }
    /**
     * option_5 is not forwarded. Each other option becomes true when nonzero.
     */
    synchronized int setOptions(int option_1, int option_2, int option_3, int option_4, int option_5) throws RemoteException { return configFlags.setLeds(option_1 != 0, option_2 != 0, option_3 != 0, option_4 != 0); }
    synchronized int execReadData(int keyType, int keyNumber, int authType, int params, int counter, byte[] data, int dataLen, byte[] name) throws RemoteException { return keyManager.loadSymKey(keyType, keyNumber, authType, params, counter, data, dataLen, name); }
    synchronized int readCardData(int keyNum, int keyGrp, int r3, int r4, int r5, byte[] dat, byte[] master, BinaryData item) throws RemoteException { return keyManager.loadDukptIpek(keyNum, keyGrp, r3, r4, r5, dat, master, item); }
    synchronized int readTrackData(int moduleId, int pagId, int type, int keyId, byte[] keyData, int ntemp, byte[] ekey, int offset, int length, BinaryData item) throws RemoteException { return keyManager.deriveKey(moduleId, pagId, type, keyId, keyData, ntemp, ekey, offset, length, item); }
    synchronized int openChannel(int type, int block, int recordType, BinaryData item) throws RemoteException { return keyManager.getKeyData(type, block, recordType, item); }
    synchronized int exchangeApdu(int arg, int cstatus, int cla, byte[] apdu, int loop, byte[] status) throws RemoteException { return crypto.m1CardKeyAuth(arg, apdu, cla, cstatus, status, loop); }
    synchronized int openDevice(int arg, int mode, BinaryData item) throws RemoteException { return keyManager.getKeyInfo(arg, mode, item); }
    synchronized int writeBytes(int arg, int length, byte[] data) throws RemoteException { return crypto.m1CardWriteBlock(arg, length, data); }
    synchronized int readBytes(int mode, byte[] data) throws RemoteException { return crypto.nfcTagWriteBlock(mode, data); }
    synchronized int transceive(int mode, byte[] tbuf, int len, byte[] data, int[] olen) throws RemoteException { return crypto.sendApdu(mode, tbuf, len, data, olen); }
    synchronized int readRaw(int dev, byte[] res, int[] sresponse) throws Exception { return crypto.readSignature(dev, res, sresponse); }
    synchronized int printBitmap(Bitmap image, int queue, int rate, Alignment peripheral, int format) throws RemoteException { return printer.printBitmapAligned(image, queue, rate, peripheral, format); }

    // Slot 0 reports the contact card detection result; slots 1-4 report card presence as 1/0
    synchronized int checkSlot(GEDI_SMART_e_Slot slot) throws Exception {
        int result = 0;
        try {
            switch(slot.getValue()) {
                case 4:
                case 3:
                case 2:
                case 1:
                    result = deviceIo.hasCard(slot.getValue()) ? 1 : 0;
                    break;
                case 0:
                    result = deviceIo.detectIccCard();
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return result;
    }

    /**
     * Always returns 1 when setCustomerKey does not throw. Its outcome is not reflected in the result.
     */
    synchronized int setConfig(String data) throws Exception { serviceCallback.setCustomerKey(data); return 1; }
    synchronized int printText(String text, BarcodeType language, int style, int scale, int mode) throws RemoteException { return printer.printBarcode(text, language, style, scale, mode); }
    synchronized int transmit(byte[] data, int dataLen, byte[] odata, int[] olen) throws RemoteException { return crypto.m0CardKeyAuth(data, dataLen, odata, olen); }

    /**
     * Not synchronized, so it runs on the caller's thread. It hands the Buttons and Activity to
     * the pinpad service, which works with UI objects.
     */
    int initKeyRegions(byte[] keyTable, Button btn_00, Button btn_01,
                       Button btn_02, Button btn_03, Button btn_04, Button btn_05,
                       Button btn_06, Button btn_07, Button btn_08, Button btn_09,
                       Button btn_10, Button btn_11, Button btn_12, Activity activity) {

        return pinPad.initKeyRegions(keyTable, btn_00, btn_01, btn_02, btn_03, btn_04, btn_05, btn_06,
                        btn_07, btn_08, btn_09, btn_10, btn_11, btn_12, activity);
    }

    synchronized int getData(byte[] data, int[] cardData) throws RemoteException { return crypto.getCardSn(data, cardData); }
    synchronized int exchangeData(byte[] data, int[] length, byte[] r) throws RemoteException { return securityModule.getTamperStatus(data, length, r); }
    synchronized int getVersion(int[] data) throws RemoteException { return printer.getPrinterStatus(data); }
    synchronized void setDebug(boolean enable) throws Exception { serviceCallback.setAutoTimeZoneEnabled(enable); }
    synchronized boolean isSupported(DeviceType type) throws Exception { return securityModule.isSupported(type); }
    synchronized boolean authenticate(String name, String tag) throws Exception { return certificateStore.setDefaultLauncher(name, tag); }
    synchronized int getModuleId() throws RemoteException { return keyManager.deleteAllKeys(); }
    synchronized int setLed(int ledState) throws RemoteException { return printer.setGrayLevel(ledState); }
    synchronized int setTimeout(int timeout, int module) throws RemoteException { return keyManager.queryKey(timeout, module); }
    synchronized int writeTrackData(int r1, int r2, int r3, int r4, byte[] r5, int r6, byte[] r7, int r8, int r9, BinaryData item) throws RemoteException { return keyManager.loadKeyWithMode(r1, r2, r3, r4, r5, r6, r7, r8, r9, item); }
    synchronized int writeCard(int moduleId, int pagId, BinaryData item) throws RemoteException { return keyManager.getKeyChecksum(moduleId, pagId, item); }
    synchronized int readCounter(int param_1, byte[] param_2) throws RemoteException { return randomSource.generate(param_1, param_2); }
    synchronized int transceiveEx(int param_1, byte[] param_2, int param_3, byte[] param_4, int[] param_5) throws RemoteException { return deviceIo.transceive(param_1, param_2, param_3, param_4, param_5); }
    synchronized int readResponse(int moduleId, byte[] data, int[] info) throws RemoteException { return crypto.nfcTagReadBlock(moduleId, data, info); }
    synchronized int printImage(Bitmap image, int queue, int speed, Alignment peripheral, int format) throws RemoteException { return printer.printColorBitmap(image, queue, speed, peripheral, format); }
    synchronized int printBarcode(String text, BarcodeType language, int style, int scale, int mode) throws RemoteException { return printer.printBarcode(text, language, style, scale, mode); }
    synchronized int verifyPin(byte[] data) throws RemoteException { return secureDevice.readRtc(data); }
    synchronized int readBlock(byte[] data, int[] value) throws RemoteException { return securityModule.getFirmwareVersion(data, value); }

    /**
     * A nonzero result from selectApplet is turned into an exception that carries the code. 0
     * returns normally.
     */
    synchronized void setCustomerSn(String card) throws Exception {
        int code = securityModule.setCustomerSn(card);
        if (code != 0) {
            throw new Exception("[setCustomerSN]  ret: " + code);
        }
    }

    synchronized void setSecureMode(boolean flag) throws Exception { serviceCallback.setAutoTimeEnabled(flag); }
    synchronized int setChannel(int data, int param) throws RemoteException { return deviceIo.openCloseCardReader(data, param); }
    synchronized int readStatus(int data, byte[] name, int[] value) throws RemoteException { return crypto.m1CardReadBlock(data, name, value); }
    synchronized int getSerialNumber(byte[] data) throws RemoteException { return printer.getParamData(1, data); }
    synchronized int readInfo(byte[] data, int[] value) throws RemoteException { return crypto.readContactlessInfo(data, value); }
    synchronized String getFirmwareVersion() throws Exception { return serviceCallback.get24HourRebootTime(); }
    synchronized void setLanguage(String new_info) throws RemoteException { secureDevice.setTimeZone(new_info); }
    synchronized void setSound(boolean flag) throws Exception { serviceCallback.setAutoTimeEnabled(flag); }
    synchronized int readRecord(int mode, byte[] data, int[] value) throws RemoteException { return deviceIo.readAtr(mode, data, value); }
    /**
     * Always returns 1 when setEnhancedKey does not throw.
     */
    synchronized int deleteFile(String label) throws Exception { serviceCallback.setEnhancedKey(label); return 1; }
    synchronized String getId() throws Exception { return certificateStore.getCustomerCertName(); }
    synchronized void setDelay(int start, int size) throws Exception { serviceCallback.set24HourRebootTime(start, size); }
    /**
     * Always returns 1 when setFactoryKey does not throw.
     */
    synchronized int writeLabel(String serial) throws Exception { serviceCallback.setFactoryKey(serial); return 1; }
    synchronized String getCardNo() throws Exception { return securityModule.getCustomerSn(); }
    synchronized int getAppState(String obj) throws RemoteException { return keyManager.getKeyStatus(obj); }
    synchronized String getSysInfo() throws Exception { return certificateStore.getEnhancedCertName(); }
    synchronized int getAttribute(String new_info) throws Exception { return certificateStore.setPrivateAdbKey(new_info); }
    synchronized String getDeviceName() throws Exception { return certificateStore.getFactoryCertName(); }

    synchronized int getProperty(String property) throws Exception {
        return certificateStore.silentInstallKeepUserdata(property);
    }

    /**
     * Reassigns every handle, so a second call replaces the handles from the first. The result of
     * getDeviceLogService is discarded.
     */
    void initModules() {
        keyManager = KeyManager2.getInstance(context);
        configFlags = DeviceServices.getInstance(context).getConfigService();
        DeviceServices.getInstance(context).getDeviceLogService();
        deviceIo = DeviceServices.getInstance(context).getCertificateService();
        pinPad = DeviceServices.getInstance(context).getPinpadService();
        randomSource = DeviceServices.getInstance(context).getRandomService();
        crypto = DeviceServices.getInstance(context).getContactlessService();
        secureDevice = DeviceServices.getInstance(context).getClockService();
        printerService = DeviceServices.getInstance(context).getPrinterService();
        printer = DeviceServices.getInstance(context).getUpdateService();
        securityModule = DeviceServices.getInstance(context).getKeyService();
        certificateStore = DeviceServices.getInstance(context).getSystemService();
        serviceCallback = DeviceServices.getInstance(context).getInstallService();
    }

    synchronized int checkLicense(String MAC_Code) throws Exception { return certificateStore.silentUninstall(MAC_Code); }

    /**
     * The paper status is returned whether or not the broadcast happens. The 4-byte buffer is
     * filled through getSerialNumber, which reads parameter 1.
     */
    synchronized int getBatteryLevel() throws RemoteException {
        int batt_level = printer.closePrinter();
        byte[] bp = new byte[4];
        // Publish the paper usage counter when it can be read
        if (0 == getSerialNumber(bp)) {
            broadcastPrintInfo(bytesToInt(bp));
        }
        return batt_level;
    }

    synchronized boolean isEnabled(String name) throws Exception { return certificateStore.systemUpdate(name); }
    synchronized int getTemperature() throws RemoteException { return printer.openPrinter(); }

    /**
     * The 4-byte buffer is filled and then dropped, so only the return code of the read reaches
     * the caller.
     */
    synchronized int getVoltage() throws RemoteException {
        byte[] voltage = new byte[4];
        return printer.getParamData(0, voltage);
    }
}
