/*
 * Wraps a key-management Binder service behind calls that return int. Each method looks up the
 * service manager through PosServerConnector.getServiceStub, takes the key manager binder from it,
 * converts it with KeyService.Stub.asInterface and forwards the arguments. Output blocks come back
 * in a ByteBlockParcel and are copied into the caller's array or BinaryData only when the service
 * returns 0. Errors come back as return codes rather than exceptions: -536674303 when the service
 * manager or key service is unavailable, -536674302 when a caught exception ends the call,
 * -536674301 for rejected arguments, and 136 when the DeviceConfig level check fails.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class KeyManager2 {


    /**
     * Holds the single instance. The Context kept is the one from the first getInstance call;
     * contexts passed on later calls are ignored.
     */
    private static KeyManager2 instance;
    Context context;


    private KeyManager2(Context context) {
        this.context = context;
    }


    public static KeyManager2 getInstance(Context context) {
        // Locking on the class object makes the check-and-create atomic, so concurrent first calls
        // build only one instance.
        synchronized (KeyManager2.class) {
            if (instance == null) {
                instance = new KeyManager2(context);
            }
            return instance;
        }
    }


    public int deleteAllKeys() {
        // Deleting all keys is limited to callers whose DeviceConfig passes meetsLevel(4). Others
        // get 136 without the service being contacted.
        if (!DeviceConfig.getInstance(this.context).meetsLevel(4)) {
            Log.e("KeyManager", "deleteAllKey: Error, application is not factory type!");
            return 136;
        }
        // This starting value is returned if the remote call throws, because the catch block only
        // prints the stack trace.
        int returnValue = -536674302;

        try {

            ServiceManager2 apisrv = PosServerConnector.getServiceStub();

            if (apisrv != null) {
                KeyService keyManager = KeyService.Stub.asInterface(apisrv.getKeyManagerService());
                if (keyManager != null) {
                    returnValue = keyManager.deleteAllKeys();
                } else {
                    returnValue = -536674303;
                }
            } else {
                returnValue = -536674303;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public int queryKey(int keyType, int keyNumber) {
        int returnValue;
        try {

            ServiceManager2 apisrv = PosServerConnector.getServiceStub();

            if (apisrv != null) {
                KeyService keyManager = KeyService.Stub.asInterface(apisrv.getKeyManagerService());
                if (keyManager != null) {
                    returnValue = keyManager.queryKey(1, keyNumber);
                } else {
                    returnValue = -536674303;
                }
            } else {
                returnValue = -536674303;
            }

        } catch (RemoteException rex) {
            rex.printStackTrace();
            // A RemoteException maps to -536674302. Any other exception reaches the caller,
            // because only RemoteException is caught here.
            returnValue = -536674302;
        }

        return returnValue;
    }

    public int authenticateKey(int keyType, int keyNumber, int keyVersion) {

        int returnValue;

        try {

            ServiceManager2 apisrv = PosServerConnector.getServiceStub();

            if (apisrv != null) {
                KeyService keyManager = KeyService.Stub.asInterface(apisrv.getKeyManagerService());
                if (keyManager != null) {
                    returnValue = keyManager.authenticateKey(keyType, keyNumber, keyVersion);
                } else {
                    returnValue = -536674303;
                }
            } else {
                returnValue = -536674303;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Here any exception, not only RemoteException, becomes -536674302.
            returnValue = -536674302;
        }

        return returnValue;

    }


    public int loadSymKey(int keyType, int keyNumber, int keyVersion, int group, int index, byte[] key, int keySize, byte[] kcv) {

        // Same level gate as deleteAllKeys. It runs before any argument check, so a caller that
        // fails it gets 136 even when the arguments are also invalid.
        if (!DeviceConfig.getInstance(this.context).meetsLevel(4)) {
            Log.e("KeyManager", "loadSymKey: Error, application is not factory type!");
            return 136;

        }

        int returnValue = -536674302;
        ByteBlockParcel encrypted = new ByteBlockParcel();

        // kcv must hold at least 3 bytes, since that many are copied into it on success. A shorter
        // buffer returns 7, and this test comes before the key and location checks.
        if (kcv.length < 3) {
            return 7;
        }

        if (key.length == 0) {
            return -536674301;
        }

        if (keySize == 0) {
            return -536674301;
        }



        // index must lie in 0..255 and group in 0..15, so both can be packed into keyLocation
        // without overlapping.
        if (index > 255 || index < 0) {
            return -536674301;
        }

        if (group > 15 || group < 0) {
            return -536674301;
        }


        // Puts group in the bits above the low byte and index in the low byte. For example, group
        // 2 and index 5 give 2 << 8 | 5 = 517 (0x205). Shift binds tighter than OR, so no
        // parentheses are needed.
        int keyLocation = group << 8 | index;


        try {

            ServiceManager2 apisrv = PosServerConnector.getServiceStub();

            if (apisrv != null) {
                KeyService keyManager = KeyService.Stub.asInterface(apisrv.getKeyManagerService());
                if (keyManager != null) {
                    returnValue = keyManager.loadSymKey(keyType, keyNumber, keyVersion, keyLocation, key, keySize, encrypted);

                    // Only the first 3 bytes of the returned block are copied, and only on
                    // success, so kcv keeps its old contents on any failure.
                    if (returnValue == 0) {
                        System.arraycopy(encrypted.getData(), 0, kcv, 0, 3);
                    }

                } else {
                    returnValue = -536674303;
                }
            } else {
                returnValue = -536674303;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return returnValue;
    }


    public int loadDukptIpek(int keyType, int keyNumber, int keyVersion, int group, int index, byte[] ipek, byte[] ksn, BinaryData kcv) {
        // Same level gate. The checks that follow return -536674301 for a null kcv, an empty ipek
        // or ksn, or an index or group outside 0..255 and 0..15.
        if (!DeviceConfig.getInstance(this.context).meetsLevel(4)) {
            Log.e("KeyManager", "loadDukptIpek: Error, application is not factory type!");
            return 136;
        } else {
            int ret = -536674302;
            if (kcv == null) {
                return -536674301;
            } else if (ipek.length == 0) {
                return -536674301;
            } else if (ksn.length == 0) {
                return -536674301;
            } else {
                ByteBlockParcel encKsn = new ByteBlockParcel();
                if (index <= 255 && index >= 0) {
                    if (group <= 15 && group >= 0) {
                        // Packed the same way as in loadSymKey: group in the second byte, index in
                        // the low byte.
                        int keyLocation = group << 8 | index;

                        try {
                            ServiceManager2 service = PosServerConnector.getServiceStub();
                            if (service != null) {
                                KeyService mKeyMgr = KeyService.Stub.asInterface(service.getKeyManagerService());
                                if (mKeyMgr != null) {
                                    // reset the KSN transaction counter to 1
                                    ksn[7] = (byte) (ksn[7] & 224);

                                    // The mask of 224 (0xE0) on byte 7 keeps its top three bits
                                    // and clears the low five; with bytes 8 and 9 set to 0x00
                                    // 0x01, the low 21 bits of the KSN read 1, so a tail of 7F FF
                                    // FF becomes 60 00 01. The caller's ksn array changes in place
                                    // before the remote call and stays changed even if the call
                                    // fails. It needs at least 10 bytes, or an
                                    // ArrayIndexOutOfBoundsException escapes, since only
                                    // RemoteException is caught.
                                    ksn[8] = 0;
                                    ksn[9] = 1;

                                    ret = mKeyMgr.loadDukptIpek(1, keyNumber, keyVersion, keyLocation, ipek, ksn, encKsn);
                                    if (ret == 0) {
                                        // On success the block returned by the service is stored
                                        // in kcv; on failure kcv is left as it was.
                                        kcv.setData(encKsn.getData());
                                    }
                                } else {
                                    ret = -536674303;
                                }
                            } else {
                                ret = -536674303;
                            }
                        } catch (RemoteException e) {
                            // A RemoteException leaves ret at -536674302.
                            e.printStackTrace();
                        }

                        return ret;
                    } else {
                        return -536674301;
                    }
                } else {
                    return -536674301;
                }
            }
        }
    }


    public int deriveKey(int keyType, int encrKeyNumber, int encrKeyIndex, int keyNumber, byte[] derMaterial, int derMatLen, byte[] ksn, int ksnLen, int config, BinaryData output) {
        // Only output, ksn and ksnLen are checked here. derMaterial and derMatLen go to the
        // service as given.
        if (output == null) {
            return -536674301;
        } else if (ksn.length == 0) {
            return -536674301;
        } else if (ksnLen == 0) {
            return -536674301;
        } else {
            ByteBlockParcel outParcel = new ByteBlockParcel();
            int ret = -536674302;

            try {
                ServiceManager2 service = PosServerConnector.getServiceStub();
                if (service != null) {
                    KeyService mKeyMgr = KeyService.Stub.asInterface(service.getKeyManagerService());
                    if (mKeyMgr != null) {
                        ret = mKeyMgr.deriveKey(keyType, encrKeyNumber, encrKeyIndex, keyNumber, derMaterial, derMatLen, ksn, ksnLen, config, outParcel);
                        // output is filled only when the service returns 0. Otherwise it keeps its
                        // previous contents and the service's code is returned as is.
                        if (ret == 0) {
                            output.setData(outParcel.getData());
                        }
                    } else {
                        ret = -536674303;
                    }
                } else {
                    ret = -536674303;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }




    public int getKeyData(int keyType, int keyNumber, int keyIndex, BinaryData keyData) {
        // A null keyData is rejected up front because the result is delivered by setting its data.
        if (keyData == null) {
            return -536674301;
        } else {
            ByteBlockParcel outParcel = new ByteBlockParcel();
            int ret = -536674302;

            try {
                ServiceManager2 service = PosServerConnector.getServiceStub();
                if (service != null) {
                    KeyService mKeyMgr = KeyService.Stub.asInterface(service.getKeyManagerService());
                    if (mKeyMgr != null) {
                        ret = mKeyMgr.getKeyData(keyType, keyNumber, keyIndex, outParcel);
                        if (ret == 0) {
                            keyData.setData(outParcel.getData());
                        }
                    } else {
                        ret = -536674303;
                    }
                } else {
                    ret = -536674303;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }




    public int getKeyInfo(int keyType, int keyNumber, BinaryData keyInfo) {
        if (keyInfo == null) {
            return -536674301;
        } else {
            ByteBlockParcel outParcel = new ByteBlockParcel();
            // ret stays at this value when the remote call throws RemoteException.
            int ret = -536674302;

            try {
                ServiceManager2 service = PosServerConnector.getServiceStub();
                if (service != null) {
                    KeyService mKeyMgr = KeyService.Stub.asInterface(service.getKeyManagerService());
                    if (mKeyMgr != null) {
                        ret = mKeyMgr.getKeyInfo(1, keyNumber, outParcel);
                        if (ret == 0) {
                            keyInfo.setData(outParcel.getData());
                        }
                    } else {
                        ret = -536674303;
                    }
                } else {
                    ret = -536674303;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }



    /**
     * Takes the key by name rather than by type and number, and returns the service's value
     * directly with no output block.
     */
    public int getKeyStatus(String keyName) {
        int returnValue;
        try {
            ServiceManager2 servis = PosServerConnector.getServiceStub();

            if (servis != null) {
                KeyService keyManager = KeyService.Stub.asInterface(servis.getKeyManagerService());
                if (keyManager != null) {
                    returnValue = keyManager.getKeyStatus(keyName);
                } else {
                    returnValue = -536674303;
                }
            } else {
                returnValue = -536674303;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            returnValue = -536674302;
        }
        return returnValue;
    }




    public int loadKeyWithMode(int sourceKT,int sKN, int sKI, int dKN, byte[] keyMgmtInfo, int kMIL, byte[] kcv, int kCVL, int mode, BinaryData encKey) {
        // Only encKey, kcv and kCVL are checked; keyMgmtInfo and kMIL go to the service as given.
        // encKey receives the returned block only when the service returns 0.
        if (encKey == null) {
            return -536674301;
        } else if (kcv.length == 0) {
            return -536674301;
        } else if (kCVL == 0) {
            return -536674301;
        } else {
            ByteBlockParcel outParcel = new ByteBlockParcel();
            int ret = -536674302;

            try {
                ServiceManager2 service = PosServerConnector.getServiceStub();
                if (service != null) {
                    KeyService mKeyMgr = KeyService.Stub.asInterface(service.getKeyManagerService());
                    if (mKeyMgr != null) {
                        ret = mKeyMgr.loadKeyWithMode(sourceKT, sKN, sKI, dKN, keyMgmtInfo, kMIL, kcv, kCVL, mode, outParcel);
                        if (ret == 0) {
                            encKey.setData(outParcel.getData());
                        }
                    } else {
                        ret = -536674303;
                    }
                } else {
                    ret = -536674303;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }




    /**
     * Reads the checksum into a fresh parcel and copies it into kcv only on a 0 result. A
     * RemoteException leaves the result at -536674302 and kcv unchanged.
     */
    public int getKeyChecksum(int keyType, int keyNumber, BinaryData kcv) {
        if (kcv == null) {
            return -536674301;
        } else {
            ByteBlockParcel kcvParcel = new ByteBlockParcel();
            int ret = -536674302;

            try {
                ServiceManager2 service = PosServerConnector.getServiceStub();
                if (service != null) {
                    KeyService mKeyMgr = KeyService.Stub.asInterface(service.getKeyManagerService());
                    if (mKeyMgr != null) {
                        ret = mKeyMgr.getKeyChecksum(keyType, keyNumber, kcvParcel);
                        if (ret == 0) {
                            kcv.setData(kcvParcel.getData());
                        }
                    } else {
                        ret = -536674303;
                    }
                } else {
                    ret = -536674303;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }




}
