/*
 * Part of the stand-in for the payment terminal's two system services (see Terminal): the key
 * manager. Keys live in named groups (the selected one, call 17) by slot group and index, each
 * with its algorithm (1 DES, 2 triple DES, 4/5/6 AES-128/192/256, 8 RSA). It answers the check
 * value of a key (the first 3 bytes of a zero block encrypted with it; for RSA of the SHA-1 of the
 * key), encrypts and decrypts in ECB or CBC mode, and keeps a DUKPT key (slot group 1) with its
 * KSN, whose counter a call 6 advances; a DUKPT key encrypts with the data key that ANSI X9.24-1
 * derives for the current KSN.
 */
package terminal;

import android.os.Parcel;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyManagerUnit extends Service {

    static final class Key {
        final int algorithm;
        final byte[] value;
        byte[] ksn;

        Key(int algorithm, byte[] value) {
            this.algorithm = algorithm;
            this.value = value;
        }
    }

    public final Map<String, Map<Integer, Key>> groups = new HashMap<>();
    private String selected = "";

    KeyManagerUnit() {
        super("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
    }

    private Map<Integer, Key> keys() {
        return groups.computeIfAbsent(selected, name -> new HashMap<>());
    }

    private static int slot(int group, int index) {
        return group << 8 | index;
    }

    private static boolean validLength(int algorithm, int length) {
        switch (algorithm) {
            case 1:
                return length == 8;
            case 2:
                return length == 16 || length == 24;
            case 4:
            case 5:
            case 6:
                return length == 8 + 8 * (algorithm - 3);
            case 8:
                return length > 0;
            default:
                return false;
        }
    }

    private static String cipherName(int algorithm) {
        return algorithm == 1 ? "DES" : algorithm == 2 ? "DESede" : "AES";
    }

    private static byte[] desedeKey(byte[] key) {
        if (key.length != 16) {
            return key;
        }
        byte[] k = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k, 16, 8);
        return k;
    }

    /**
     * ECB when iv is null, else CBC; the input must fill whole blocks.
     */
    static byte[] crypt(int algorithm, byte[] key, byte[] iv, byte[] input, boolean encrypt) throws GeneralSecurityException {
        String name = cipherName(algorithm);
        Cipher cipher = Cipher.getInstance(name + (iv == null ? "/ECB/NoPadding" : "/CBC/NoPadding"));
        SecretKeySpec spec = new SecretKeySpec(algorithm == 2 ? desedeKey(key) : key, name);
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        if (iv == null) {
            cipher.init(mode, spec);
        } else {
            cipher.init(mode, spec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(input);
    }

    static byte[] checkValue(Key key) throws GeneralSecurityException {
        if (key.algorithm == 8) {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(key.value), 3);
        }
        byte[] zeros = new byte[key.algorithm == 1 || key.algorithm == 2 ? 8 : 16];
        return Arrays.copyOf(crypt(key.algorithm, key.value, null, zeros, true), 3);
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = (byte) (a[i] ^ b[i]);
        }
        return r;
    }

    /**
     * One step of the non-reversible key generation of ANSI X9.24-1.
     */
    private static byte[] nextKey(byte[] key, byte[] register) throws GeneralSecurityException {
        byte[] mask = {(byte) 0xC0, (byte) 0xC0, (byte) 0xC0, (byte) 0xC0, 0, 0, 0, 0};
        byte[] right = oneWay(Arrays.copyOfRange(key, 0, 8), Arrays.copyOfRange(key, 8, 16), register);
        byte[] left = oneWay(xor(Arrays.copyOfRange(key, 0, 8), mask), xor(Arrays.copyOfRange(key, 8, 16), mask), register);
        byte[] next = Arrays.copyOf(left, 16);
        System.arraycopy(right, 0, next, 8, 8);
        return next;
    }

    private static byte[] oneWay(byte[] left, byte[] right, byte[] register) throws GeneralSecurityException {
        return xor(crypt(1, left, null, xor(register, right), true), right);
    }

    /**
     * The data encryption key of a TDES DUKPT key for the KSN's counter.
     */
    static byte[] dukptDataKey(byte[] ipek, byte[] ksn) throws GeneralSecurityException {
        byte[] register = Arrays.copyOfRange(ksn, ksn.length - 8, ksn.length);
        int counter = (register[5] & 0x1F) << 16 | (register[6] & 0xFF) << 8 | (register[7] & 0xFF);
        register[5] &= (byte) 0xE0;
        register[6] = 0;
        register[7] = 0;
        byte[] key = ipek;
        for (int bit = 1 << 20; bit != 0; bit >>>= 1) {
            if ((counter & bit) != 0) {
                register[5] |= (byte) (bit >> 16);
                register[6] |= (byte) (bit >> 8);
                register[7] |= (byte) bit;
                key = nextKey(key, register);
            }
        }
        byte[] variant = key.clone();
        variant[5] ^= (byte) 0xFF;
        variant[13] ^= (byte) 0xFF;
        return crypt(2, variant, null, variant, true);
    }

    private static void advance(byte[] ksn) {
        int n = ksn.length;
        int counter = ((ksn[n - 3] & 0x1F) << 16 | (ksn[n - 2] & 0xFF) << 8 | (ksn[n - 1] & 0xFF)) + 1;
        ksn[n - 3] = (byte) (ksn[n - 3] & 0xE0 | (counter >> 16) & 0x1F);
        ksn[n - 2] = (byte) (counter >> 8);
        ksn[n - 1] = (byte) counter;
    }

    private void store(int group, int index, Key key, Parcel out) throws GeneralSecurityException {
        if (!validLength(key.algorithm, key.value.length)) {
            out.writeInt(1);
            writeBlock(out, null);
            return;
        }
        keys().put(slot(group, index), key);
        out.writeInt(0);
        writeBlock(out, checkValue(key));
    }

    private void crypt(Parcel in, Parcel out, boolean encrypt) throws GeneralSecurityException {
        Key key = keys().get(slot(in.readInt(), in.readInt()));
        int algorithm = in.readInt();
        int mode = in.readInt();
        byte[] iv = in.createByteArray();
        in.readInt();
        byte[] input = in.createByteArray();
        if (key == null || key.algorithm != algorithm || input == null) {
            out.writeInt(1);
            writeBlock(out, null);
            return;
        }
        byte[] value = key.ksn == null ? key.value : dukptDataKey(key.value, key.ksn);
        out.writeInt(0);
        writeBlock(out, crypt(algorithm, value, mode == 2 ? iv : null, input, encrypt));
    }

    @Override
    boolean call(int code, Parcel in, Parcel out) {
        try {
            switch (code) {
                case 17:
                    selected = in.readString();
                    out.writeInt(0);
                    return true;
                case 20:
                    keys().clear();
                    out.writeInt(0);
                    return true;
                case 1: {
                    int group = in.readInt();
                    int index = in.readInt();
                    int algorithm = in.readInt();
                    in.readInt();
                    byte[] value = in.createByteArray();
                    store(group, index, new Key(algorithm, Arrays.copyOf(value, Math.min(value.length, in.readInt()))), out);
                    return true;
                }
                case 4: {
                    int group = in.readInt();
                    int index = in.readInt();
                    int algorithm = in.readInt();
                    in.readInt();
                    Key dukpt = new Key(algorithm, in.createByteArray());
                    dukpt.ksn = in.createByteArray();
                    store(group, index, dukpt, out);
                    return true;
                }
                case 36: {
                    int group = in.readInt();
                    int algorithm = in.readInt();
                    Key key = keys().get(slot(group, in.readInt()));
                    out.writeInt(key != null && key.algorithm == algorithm ? 0 : 1);
                    return true;
                }
                case 9:
                case 37: {
                    Key key = keys().get(slot(in.readInt(), in.readInt()));
                    out.writeInt(key == null ? 1 : 0);
                    writeBlock(out, key == null ? null : checkValue(key));
                    return true;
                }
                case 5: {
                    Key key = keys().get(slot(in.readInt(), in.readInt()));
                    boolean dukpt = key != null && key.ksn != null;
                    out.writeInt(dukpt ? 0 : 1);
                    writeBlock(out, dukpt ? key.ksn.clone() : null);
                    return true;
                }
                case 6: {
                    Key key = keys().get(slot(in.readInt(), in.readInt()));
                    boolean dukpt = key != null && key.ksn != null;
                    if (dukpt) {
                        advance(key.ksn);
                    }
                    out.writeInt(dukpt ? 0 : 1);
                    return true;
                }
                case 14:
                case 15:
                    crypt(in, out, code == 14);
                    return true;
                default:
                    return false;
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
