/*
 * Smart card access for IC, PSAM and NFC readers through a lazily created singleton. The
 * constructor keeps a DeviceManager from the connector for hasCard; the other methods look up the
 * service manager stub on each call and choose a reader by mode. Results are the reader's own
 * code, or fixed negative codes for bad arguments, a missing service manager or a missing reader,
 * while hasCard reports such failures by throwing RemoteException.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class SmartCardImpl implements IDeviceIo {
    /**
     * Guarded by the class lock in getInstance, so only one instance is made even when first calls
     * run concurrently.
     */
    private static SmartCardImpl inst = null;
    private PosSysapiConnector serviceHolder;
    private DeviceManager deviceManager;
    private Context appContext;

    private SmartCardImpl() {
    }

    private SmartCardImpl(Context context) {
        this.appContext = context.getApplicationContext();
        // initSdk swallows failures and leaves deviceManager null. hasCard then reports that by
        // throwing.
        initSdk(this.appContext);
    }

    /**
     * Only the context from the first call is used; later calls get the existing instance whatever
     * context they pass.
     */
    protected static SmartCardImpl getInstance(Context context) {
        synchronized (SmartCardImpl.class) {
            if (inst == null) {
                inst = new SmartCardImpl(context);
            }
            return inst;
        }
    }

    private void initSdk(Context context) {
        try {
            this.serviceHolder = PosSysapiConnector.getInstance(context);
            // The DeviceManager is obtained once here; later calls reuse it, and initSdk is not
            // run again if this fails.
            this.deviceManager = DeviceManager.DeviceManagerStub.asInterface(this.serviceHolder.getDeviceManagerBinder());
            Log.d("SmartImpl", "initFtPosSysSdk");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int detectIccCard() throws RemoteException {
        IntParcel detectResponse = new IntParcel();
        ServiceManager2 serviceStub = PosServerConnector.getServiceStub();
        // Starts as NOTEXIST, which is returned when the reader service is missing or detection
        // succeeds with a zero value.
        CardCode result = CardCode.CARD_DETECT_NOTEXIST;
        if (serviceStub != null) {
            IIcReader icReader = IIcReader.Stub.asInterface(serviceStub.getIcReaderService());
            if (icReader != null) {
                int detectResult = icReader.detectCard(detectResponse);
                // On success a nonzero response means a card is present. A failing detect code of
                // 262 or 135 is mapped to -100, and any other failing code is returned as is.
                if (detectResult == 0) {
                    if (detectResponse.getValue() != 0) {
                        return CardCode.CARD_DETECT_EXIST.getValue();
                    }
                } else if (detectResult != 262 && detectResult != 135) {
                    return detectResult;
                } else {
                    return -100;
                }
            }
        } else {
            // A missing service manager reports no card rather than an error code.
            return CardCode.CARD_DETECT_NOTEXIST.getValue();
        }
        return result.getValue();
    }

    @Override
    public int openCloseCardReader(int nMode, int nFunc) throws RemoteException {
        CardCode result = CardCode.CARD_READ_OPEN;
        int ret;
        boolean isOpen = true;

        // nFunc must be CARD_READ_OPEN or CARD_READ_CLOSE; anything else returns -536805375 before
        // any service is looked up.
        if (nFunc != result.getValue()) {
            isOpen = false;
            if (nFunc != CardCode.CARD_READ_CLOSE.getValue()) {
                return -536805375;
            }
        }
        ServiceManager2 serviceStub = PosServerConnector.getServiceStub();
        if (serviceStub == null) {
            return -536674303;
        }
        if (nMode == CardCode.CARD_NMODE_ICC.getValue()) {
            IIcReader icReader = IIcReader.Stub.asInterface(serviceStub.getIcReaderService());
            if (icReader == null) {
                return -536674300;
            }
            if (isOpen) {
                ret = icReader.openReader(5, new ByteBlockParcel());
            } else {
                ret = icReader.closeReader();
            }
        } else if (nMode == CardCode.CARD_MODE_PSAM1.getValue() || nMode == CardCode.CARD_MODE_PSAM2.getValue()) {
            ByteBlockParcel writeInfo = new ByteBlockParcel();
            PsamReader psamReader = PsamReader.Stub.asInterface(serviceStub.getPsamReaderService());
            if (psamReader == null) {
                return -536674300;
            }
            int index = 1;
            if (nMode != CardCode.CARD_MODE_PSAM1.getValue()) {
                index = 2;
            }
            if (isOpen) {
                ret = psamReader.openReader(index, writeInfo);
            } else {
                ret = psamReader.closeReader(index);
            }
        } else if (nMode == CardCode.CARD_NMODE_PICC.getValue()) {
            NfcReader nfcReader = NfcReader.Stub.asInterface(serviceStub.getNfcReaderService());
            if (nfcReader == null) {
                return -536674300;
            }
            if (isOpen) {
                // The 1024-byte buffer and the length array receive the command's reply but are
                // discarded; only the status is returned.
                byte[] cardInfo = new byte[1024];
                ret = nfcReader.sendCommand(5, cardInfo, new int[1]);
            } else {
                ret = nfcReader.reset();
            }
        } else if (nMode != CardCode.CARD_NMODE_MAG.getValue()) {
            return -536805375;
        } else {
            ret = 0;
        }
        return ret;
    }

    @Override
    public int transceive(int nMode, byte[] pbySendBuffer, int nSendLen, byte[] pbyRecvBuffer, int[] pnRecvLen) throws RemoteException {
        int ret;
        // All three buffers must be non-null and hold at least one element; nSendLen is passed
        // through as given.
        if (pbySendBuffer == null || pbySendBuffer.length < 1 || pbyRecvBuffer == null || pbyRecvBuffer.length < 1 || pnRecvLen == null || pnRecvLen.length < 1) {
            return -536805375;
        }
        ServiceManager2 serviceStub = PosServerConnector.getServiceStub();
        if (serviceStub == null) {
            return -536674303;
        }
        // This method compares against the CARD_MODE_* constants, while openCloseCardReader
        // compares against CARD_NMODE_* ones, so callers must use the set that matches the method.
        if (nMode == CardCode.CARD_MODE_ICC.getValue()) {
            IIcReader icReader = IIcReader.Stub.asInterface(serviceStub.getIcReaderService());
            if (icReader == null) {
                return -536674300;
            }
            ret = icReader.transceive(pbySendBuffer, nSendLen, pbyRecvBuffer, pnRecvLen);
        } else if (nMode == CardCode.CARD_MODE_PICC.getValue()) {
            NfcReader nfcReader = NfcReader.Stub.asInterface(serviceStub.getNfcReaderService());
            if (nfcReader == null) {
                return -536674300;
            }
            ret = nfcReader.exchangeApdu(pbySendBuffer, nSendLen, pbyRecvBuffer, pnRecvLen);
        } else if (nMode == CardCode.CARD_MODE_PSAM1_APDU.getValue() || nMode == CardCode.CARD_MODE_PSAM2_APDU.getValue()) {
            PsamReader psamReader = PsamReader.Stub.asInterface(serviceStub.getPsamReaderService());
            if (psamReader == null) {
                return -536674300;
            }
            int index = 1;
            if (nMode != CardCode.CARD_MODE_PSAM1_APDU.getValue()) {
                index = 2;
            }
            ret = psamReader.exchange(index, pbySendBuffer, nSendLen, pbyRecvBuffer, pnRecvLen);
        } else {
            return -536805375;
        }
        return ret;
    }

    @Override
    public int readAtr(int nMode, byte[] pbyCommand, int[] pnCommandLen) throws RemoteException {
        if (pbyCommand == null || pbyCommand.length < 1 || pnCommandLen == null || pnCommandLen.length < 1) {
            return -536805375;
        }
        ServiceManager2 serviceStub = PosServerConnector.getServiceStub();
        if (serviceStub == null) {
            return -536674303;
        }
        ByteBlockParcel atrBlock = new ByteBlockParcel();
        IIcReader icReader = IIcReader.Stub.asInterface(serviceStub.getIcReaderService());
        if (icReader == null) {
            return -536674300;
        }
        int ret = icReader.readAtr(atrBlock);
        // The ATR is copied only on success. With a 32-byte buffer and a 19-byte ATR, 19 bytes are
        // copied and pnCommandLen[0] becomes 19; with an 8-byte buffer the method returns 7 and
        // leaves the buffer untouched. On a failing code neither array is changed.
        if (ret == 0) {
            byte[] atr = atrBlock.getData();
            // Caller buffer too small for the returned data
            if (pbyCommand.length < atr.length) {
                return 7;
            }
            System.arraycopy(atr, 0, pbyCommand, 0, atr.length);
            pnCommandLen[0] = atr.length;
        }
        return ret;
    }

    @Override
    public boolean hasCard(int slotIndex) throws Exception {
        int ret;
        // Slots 0 and 2 are read from DeviceManager feature flags 0 and 1, and slot 1 asks the
        // PSAM reader. The DeviceManager check comes first, so slot 1 also throws when
        // initialization left it null.
        if (slotIndex < 0 || slotIndex > 2) {
            Log.e("SmartImpl", "hasIccCard: Error, slotIndex must be 0/1/2!");
            throw new RemoteException("SlotIndex error!");
        } else if (this.deviceManager == null) {
            Log.e("SmartImpl", "hasIccCard: Error, DeviceManager is null!");
            throw new RemoteException("DeviceManager is null!");
        } else if (slotIndex == 0) {
            return this.deviceManager.isFeatureEnabled(0);
        } else {
            if (slotIndex == 1) {
                ServiceManager2 serviceStub = PosServerConnector.getServiceStub();
                if (serviceStub == null) {
                    throw new RemoteException("IServiceManager is null!");
                }
                PsamReader psamReader = PsamReader.Stub.asInterface(serviceStub.getPsamReaderService());
                if (psamReader == null) {
                    throw new RemoteException("IPsamReader is null!");
                }
                IntParcel value = new IntParcel();
                ret = psamReader.detectCard(1, value);
                if (ret == 0) {
                    int status = value.getValue();
                    Log.e("SmartImpl", "hasIccCard: getPsamCardStatus: status=" + status + ", slotIndex: " + slotIndex);
                    // Status 1 or 2 counts as a card present; any other value gives false.
                    if (status == 1 || status == 2) {
                        return true;
                    }
                    return false;
                }
                // A failing PSAM detect is logged and reported as no card, not thrown, unlike the
                // missing-service cases above.
                Log.e("SmartImpl", "hasIccCard: getPsamCardStatus error, resultCode=" + ret + ", slotIndex: " + slotIndex);
                return false;
            } else if (slotIndex == 2) {
                return this.deviceManager.isFeatureEnabled(1);
            } else {
                return false;
            }
        }
    }
}
