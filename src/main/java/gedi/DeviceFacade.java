/*
 * Gathers a set of device service handles behind one object and forwards calls to them, returning
 * each service's status code as the result. The constructor calls initModules, which fetches every
 * handle from the DeviceServices singleton and from KeyManager2, so the forwarders are usable once
 * construction finishes. Nearly all of the calling methods are synchronized on the facade, so
 * calls arriving from different modules run one at a time across all services. A few methods adapt
 * rather than forward: setLeds turns ints into flags, checkSlot picks a card reader call by slot,
 * setCustomerSn turns a nonzero code into an exception, and closePrinter publishes the paper
 * counter after closing.
 */
package gedi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.widget.Button;

import br.com.alvonia.gedi.enums.GEDI_SMART_e_Slot;

class DeviceFacade {
    private Context context;
    /**
     * Every handle field here is assigned only in initModules, which the constructor runs before
     * any forwarder can be reached.
     */
    private IDeviceIo cardReader;

    private SecurityModule terminalInfo;
    private RandomSource randomSource;
    private CertificateStore packages;

    private IPrinter printer;
    private PrinterService buzzer;

    private SecureDevice rtc;
    private ConfigFlags leds;
    private ServiceCallback systemManager;

    private KeyManager2 keyManager;
    private CryptoApi contactless;
    private IPinPad pinPad;

    DeviceFacade(Context context) {
        // The context is stored before initModules runs because every lookup there passes it to
        // the service getters.
        this.context = context;

        initModules();
    }

    // Reads the bytes as a big-endian unsigned value
    static private int bytesToInt(byte[] bytes) {
        // Null and empty input both decode to 0, the same as a buffer of zero bytes, so the result
        // alone cannot tell these cases apart.
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        int result = 0;
        // The first byte gets the largest shift: for four bytes the shifts are 24, 16, 8 and 0.
        int shift = bytes.length - 1;
        for (int i = 0; i < bytes.length; i++, shift--) {
            // Masking with 0xFF keeps a byte such as 0x80 from sign-extending to -128 before the
            // shift. Example: {0x00, 0x00, 0x01, 0x2C} gives 0x100 + 0x2C = 300.
            result += ((bytes[i] & 0xFF) << (shift * 8));
        }
        return result;
    }

    /**
     * Sends the calling package name with the value so a receiver can tell which app reported it.
     * useTime carries the counter that closePrinter reads.
     */
    private void broadcastPrintInfo(int useTime) {
        Intent intentPrinter = new Intent();
        // A receiver only gets this intent if its filter names the same action string.
        intentPrinter.setAction("br.com.alvonia.gedi.printinfo");
        intentPrinter.putExtra("PACKGENAME", context.getPackageName());
        intentPrinter.putExtra("USEPAPER", useTime);
        // Without this flag Android skips receivers in apps that are in the stopped state, so such
        // apps would not receive the counter.
        intentPrinter.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intentPrinter);
    }

    /**
     * Each synchronized forwarder holds the facade's lock for the whole remote call, so a slow
     * printer call also holds back key, card and LED calls made through this facade.
     */
    synchronized int initPrinter() throws RemoteException { return printer.initPrinter(); }
    /**
     * buffer and outputLength are out-parameters that the contactless service fills; the returned
     * int is its status code.
     */
    synchronized int readCard(byte type, int mode, int timeout,  byte[] buffer, int[] outputLength, String name) throws RemoteException { return contactless.readCard(type, mode, timeout, buffer, outputLength, name); }
    synchronized int beep(int level, int duration) throws RemoteException { return buzzer.beep(level, duration); }
    synchronized int authenticateKey(int keyType, int keyNumber, int keyVersion) throws RemoteException { return keyManager.authenticateKey(keyType, keyNumber, keyVersion); }
    synchronized int m1CardValueOperation(int operation, int block, int value, int destination) throws RemoteException { return contactless.m1CardValueOperation(operation, block, value, destination); }
    /**
     * status is not forwarded. Each colour becomes true when nonzero.
     */
    synchronized int setLeds(int red, int green, int yellow, int blue, int status) throws RemoteException { return leds.setLeds(red != 0, green != 0, yellow != 0, blue != 0); }
    synchronized int loadSymKey(int keyType, int keyNumber, int keyVersion, int group, int index, byte[] key, int keySize, byte[] kcv) throws RemoteException { return keyManager.loadSymKey(keyType, keyNumber, keyVersion, group, index, key, keySize, kcv); }
    synchronized int loadDukptIpek(int keyType, int keyNumber, int keyVersion, int group, int index, byte[] ipek, byte[] ksn, BinaryData kcv) throws RemoteException { return keyManager.loadDukptIpek(keyType, keyNumber, keyVersion, group, index, ipek, ksn, kcv); }
    synchronized int deriveKey(int keyType, int encrKeyNumber, int encrKeyIndex, int keyNumber, byte[] derMaterial, int derMatLen, byte[] ksn, int ksnLen, int config, BinaryData output) throws RemoteException { return keyManager.deriveKey(keyType, encrKeyNumber, encrKeyIndex, keyNumber, derMaterial, derMatLen, ksn, ksnLen, config, output); }
    synchronized int getKeyData(int keyType, int keyNumber, int keyIndex, BinaryData keyData) throws RemoteException { return keyManager.getKeyData(keyType, keyNumber, keyIndex, keyData); }
    /**
     * The arguments are reordered for the service: key and keyLen go before block, and uid is
     * passed before uidLen, so callers use this method's order, not the service's.
     */
    synchronized int m1CardKeyAuth(int keyType, int block, int keyLen, byte[] key, int uidLen, byte[] uid) throws RemoteException { return contactless.m1CardKeyAuth(keyType, key, keyLen, block, uid, uidLen); }
    synchronized int getKeyInfo(int keyType, int keyNumber, BinaryData keyInfo) throws RemoteException { return keyManager.getKeyInfo(keyType, keyNumber, keyInfo); }
    synchronized int m1CardWriteBlock(int block, int length, byte[] data) throws RemoteException { return contactless.m1CardWriteBlock(block, length, data); }
    synchronized int nfcTagWriteBlock(int block, byte[] data) throws RemoteException { return contactless.nfcTagWriteBlock(block, data); }
    synchronized int sendApdu(int mode, byte[] input, int length, byte[] output, int[] outputLength) throws RemoteException { return contactless.sendApdu(mode, input, length, output, outputLength); }
    /**
     * Declared as throws Exception, unlike its neighbours, so callers must handle checked
     * exceptions beyond RemoteException.
     */
    synchronized int readSignature(int address, byte[] buffer, int[] length) throws Exception { return contactless.readSignature(address, buffer, length); }
    synchronized int printBitmapAligned(Bitmap bitmap, int width, int height, Alignment alignment, int offset) throws RemoteException { return printer.printBitmapAligned(bitmap, width, height, alignment, offset); }

    // Slot 0 reports the contact card detection result; slots 1-4 report card presence as 1/0
    synchronized int checkSlot(GEDI_SMART_e_Slot slot) throws Exception {
        int result = 0;
        try {
            // Slot values outside 0 to 4 match no case and leave result at 0.
            switch(slot.getValue()) {
                case 4:
                case 3:
                case 2:
                case 1:
                    // Slots 1 to 4 pass the same index on to hasCard, so whatever range check
                    // hasCard makes applies to them.
                    result = cardReader.hasCard(slot.getValue()) ? 1 : 0;
                    break;
                case 0:
                    result = cardReader.detectIccCard();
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
    synchronized int setCustomerKey(String data) throws Exception { systemManager.setCustomerKey(data); return 1; }
    synchronized int printBarcode(String text, BarcodeType type, int width, int height, int offset) throws RemoteException { return printer.printBarcode(text, type, width, height, offset); }
    synchronized int m0CardKeyAuth(byte[] password, int length, byte[] output, int[] outputLength) throws RemoteException { return contactless.m0CardKeyAuth(password, length, output, outputLength); }

    /**
     * Unlike the forwarders around it, this method is not synchronized, so it can run while
     * another thread is inside a facade call. The thirteen buttons and the activity are passed
     * through in the same order.
     */
    int initKeyRegions(byte[] keyTable, Button btn_00, Button btn_01,
                       Button btn_02, Button btn_03, Button btn_04, Button btn_05,
                       Button btn_06, Button btn_07, Button btn_08, Button btn_09,
                       Button btn_10, Button btn_11, Button btn_12, Activity activity) {

        return pinPad.initKeyRegions(keyTable, btn_00, btn_01, btn_02, btn_03, btn_04, btn_05, btn_06,
                        btn_07, btn_08, btn_09, btn_10, btn_11, btn_12, activity);
    }

    synchronized int getCardSn(byte[] buffer, int[] length) throws RemoteException { return contactless.getCardSn(buffer, length); }
    synchronized int getTamperStatus(byte[] sendData, int[] recvLen, byte[] sw) throws RemoteException { return terminalInfo.getTamperStatus(sendData, recvLen, sw); }
    synchronized int getPrinterStatus(int[] info) throws RemoteException { return printer.getPrinterStatus(info); }
    synchronized void setAutoTimeZoneEnabled(boolean enabled) throws Exception { systemManager.setAutoTimeZoneEnabled(enabled); }
    synchronized boolean isSupported(DeviceType type) throws Exception { return terminalInfo.isSupported(type); }
    synchronized boolean setDefaultLauncher(String packageName, String activityName) throws Exception { return packages.setDefaultLauncher(packageName, activityName); }
    synchronized int deleteAllKeys() throws RemoteException { return keyManager.deleteAllKeys(); }
    synchronized int setGrayLevel(int level) throws RemoteException { return printer.setGrayLevel(level); }
    synchronized int queryKey(int keyType, int keyNumber) throws RemoteException { return keyManager.queryKey(keyType, keyNumber); }
    synchronized int loadKeyWithMode(int sourceKT, int sKN, int sKI, int dKN, byte[] keyMgmtInfo, int kMIL, byte[] kcv, int kCVL, int mode, BinaryData encKey) throws RemoteException { return keyManager.loadKeyWithMode(sourceKT, sKN, sKI, dKN, keyMgmtInfo, kMIL, kcv, kCVL, mode, encKey); }
    synchronized int getKeyChecksum(int keyType, int keyNumber, BinaryData kcv) throws RemoteException { return keyManager.getKeyChecksum(keyType, keyNumber, kcv); }
    /**
     * out is filled by the random service; size is passed separately from the array, so the two
     * are not compared here.
     */
    synchronized int generateRandom(int size, byte[] out) throws RemoteException { return randomSource.generate(size, out); }
    synchronized int transceive(int deviceID, byte[] sendData, int len, byte[] recvData, int[] recvLen) throws RemoteException { return cardReader.transceive(deviceID, sendData, len, recvData, recvLen); }
    synchronized int nfcTagReadBlock(int block, byte[] buffer, int[] length) throws RemoteException { return contactless.nfcTagReadBlock(block, buffer, length); }
    synchronized int printColorBitmap(Bitmap bitmap, int width, int height, Alignment alignment, int offset) throws RemoteException { return printer.printColorBitmap(bitmap, width, height, alignment, offset); }
    synchronized int printPdf417Barcode(String text, BarcodeType type, int width, int height, int offset) throws RemoteException { return printer.printBarcode(text, type, width, height, offset); }
    synchronized int readRtc(byte[] buffer) throws RemoteException { return rtc.readRtc(buffer); }
    synchronized int getFirmwareVersion(byte[] buff, int[] len) throws RemoteException { return terminalInfo.getFirmwareVersion(buff, len); }

    /**
     * A nonzero result from setCustomerSn is turned into an exception that carries the code. 0
     * returns normally.
     */
    synchronized void setCustomerSn(String sn) throws Exception {
        int code = terminalInfo.setCustomerSn(sn);
        if (code != 0) {
            throw new Exception("[setCustomerSN]  ret: " + code);
        }
    }

    synchronized void setAutoTimeEnabled(boolean enabled) throws Exception { systemManager.setAutoTimeEnabled(enabled); }
    synchronized int openCloseCardReader(int deviceID, int config) throws RemoteException { return cardReader.openCloseCardReader(deviceID, config); }
    synchronized int m1CardReadBlock(int block, byte[] buffer, int[] length) throws RemoteException { return contactless.m1CardReadBlock(block, buffer, length); }
    /**
     * closePrinter passes a 4-byte buffer here and decodes it big-endian only when this returns 0.
     */
    synchronized int getPaperUsage(byte[] data) throws RemoteException { return printer.getParamData(1, data); }
    synchronized int readContactlessInfo(byte[] buffer, int[] length) throws RemoteException { return contactless.readContactlessInfo(buffer, length); }
    synchronized String get24HourRebootTime() throws Exception { return systemManager.get24HourRebootTime(); }
    synchronized void setTimeZone(String timeZoneId) throws RemoteException { rtc.setTimeZone(timeZoneId); }
    synchronized void setNetworkProvidedTimeEnabled(boolean enabled) throws Exception { systemManager.setAutoTimeEnabled(enabled); }
    synchronized int readAtr(int deviceID, byte[] buff, int[] len) throws RemoteException { return cardReader.readAtr(deviceID, buff, len); }
    /**
     * Always returns 1 when setEnhancedKey does not throw.
     */
    synchronized int setEnhancedKey(String data) throws Exception { systemManager.setEnhancedKey(data); return 1; }
    synchronized String getCustomerCertName() throws Exception { return packages.getCustomerCertName(); }
    synchronized void set24HourRebootTime(int hour, int minute) throws Exception { systemManager.set24HourRebootTime(hour, minute); }
    /**
     * Always returns 1 when setFactoryKey does not throw.
     */
    synchronized int setFactoryKey(String data) throws Exception { systemManager.setFactoryKey(data); return 1; }
    synchronized String getCustomerSn() throws Exception { return terminalInfo.getCustomerSn(); }
    synchronized int getKeyStatus(String keyName) throws RemoteException { return keyManager.getKeyStatus(keyName); }
    synchronized String getEnhancedCertName() throws Exception { return packages.getEnhancedCertName(); }
    synchronized int setPrivateAdbKey(String keyPath) throws Exception { return packages.setPrivateAdbKey(keyPath); }
    synchronized String getFactoryCertName() throws Exception { return packages.getFactoryCertName(); }

    synchronized int silentInstallKeepUserdata(String filePath) throws Exception {
        return packages.silentInstallKeepUserdata(filePath);
    }

    /**
     * Reassigns every handle, so a second call replaces the handles from the first. The result of
     * getSecurityManager is discarded.
     */
    void initModules() {
        // The key manager comes from its own singleton; every other handle comes from
        // DeviceServices.
        keyManager = KeyManager2.getInstance(context);
        leds = DeviceServices.getInstance(context).getLedService();
        DeviceServices.getInstance(context).getSecurityManager();
        cardReader = DeviceServices.getInstance(context).getCardReaderService();
        pinPad = DeviceServices.getInstance(context).getPinpadService();
        randomSource = DeviceServices.getInstance(context).getRandomService();
        contactless = DeviceServices.getInstance(context).getContactlessService();
        rtc = DeviceServices.getInstance(context).getClockService();
        buzzer = DeviceServices.getInstance(context).getBuzzerService();
        printer = DeviceServices.getInstance(context).getPrinterService();
        terminalInfo = DeviceServices.getInstance(context).getInfoService();
        packages = DeviceServices.getInstance(context).getPackageService();
        systemManager = DeviceServices.getInstance(context).getSystemService();
    }

    synchronized int silentUninstall(String packageName) throws Exception { return packages.silentUninstall(packageName); }

    /**
     * The paper status is returned whether or not the broadcast happens. The 4-byte buffer is
     * filled through getPaperUsage, which reads parameter 1.
     */
    synchronized int closePrinter() throws RemoteException {
        // The printer is closed before the counter is read, and ret keeps the close status, which
        // is what the caller receives.
        int ret = printer.closePrinter();
        byte[] bp = new byte[4];
        // Publish the paper usage counter when it can be read
        if (0 == getPaperUsage(bp)) {
            // For a buffer {0x00, 0x00, 0x01, 0x2C} the broadcast carries USEPAPER 300. Calling
            // the synchronized getPaperUsage from here works because Java locks are reentrant and
            // this thread already holds the facade's lock.
            broadcastPrintInfo(bytesToInt(bp));
        }
        return ret;
    }

    synchronized boolean systemUpdate(String updatePath) throws Exception { return packages.systemUpdate(updatePath); }
    synchronized int openPrinter() throws RemoteException { return printer.openPrinter(); }

    synchronized int resetPaperUsage() throws RemoteException {
        byte[] usage = new byte[4];
        // Parameter 0 is requested into a local buffer that is dropped afterwards, so only the
        // status code reaches the caller.
        return printer.getParamData(0, usage);
    }
}
