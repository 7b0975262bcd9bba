package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_CRYPT_e_Op;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.ICRYPT;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Default crypto module. RNG reports "not available"; DES, RSA and SHA-1, which only native code
 * calls, are computed here.
 */
public abstract class CryptBase implements ICRYPT {

    @Override
    public byte[] RNG(int size) throws GediException {
        // Throws for any size, so fillRandom returns the NOT_AVAILABLE code unless a subclass
        // supplies RNG.
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Native-facing wrapper: fills the whole buffer from RNG.
     */
    int fillRandom(byte[] buf) {
        try {
            // buf.length bytes are copied, so RNG must return at least that many.
            byte[] rng = RNG(buf.length);
            System.arraycopy(rng, 0, buf, 0, buf.length);
        } catch (GediException e) {
            // Native callers get the numeric code instead of the exception.
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * DES with an 8-byte key, triple DES with a 16-byte (K1 K2 K1) or 24-byte key, in ECB mode
     * without padding: the input length must be a multiple of 8, and out receives as many bytes.
     */
    int des(GEDI_CRYPT_e_Op op, byte[] in, int inOff, int inLen, byte[] key, int keyOff, int keyLen, byte[] out) {
        // NoPadding cannot handle a partial block, so an input of, say, 12 bytes is refused here.
        if (op == null || inLen % 8 != 0 || (keyLen != 8 && keyLen != 16 && keyLen != 24)) {
            return GEDI_e_Ret.INVALID_PARAMETER.getValue();
        }
        // The key is copied, so widening a 16-byte key never writes into the caller's array.
        byte[] k = Arrays.copyOfRange(key, keyOff, keyOff + keyLen);
        if (keyLen == 16) {
            // Example: a 16-byte key K1 K2 grows to 24 bytes, and bytes 0 to 7 are copied to 16 to
            // 23, giving K1 K2 K1.
            k = Arrays.copyOf(k, 24);
            System.arraycopy(k, 0, k, 16, 8);
        }
        String algorithm = keyLen == 8 ? "DES" : "DESede";
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(op == GEDI_CRYPT_e_Op.ENCRYPTION ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(k, algorithm));
            // out needs room for inLen bytes from offset 0; a short out raises
            // ShortBufferException, a GeneralSecurityException, so it returns CRYPT_ERROR.
            cipher.doFinal(in, inOff, inLen, out, 0);
        } catch (GeneralSecurityException e) {
            return GEDI_e_Ret.CRYPT_ERROR.getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * Raw RSA: data to the power key, modulo modulus, all unsigned big-endian. out receives the
     * result padded on the left to the length of the modulus.
     */
    int rsa(byte[] data, byte[] key, byte[] modulus, byte[] out) {
        BigInteger n = new BigInteger(1, modulus);
        BigInteger m = new BigInteger(1, data);
        // Signum 1 reads each array as unsigned. modPow throws for a zero modulus, and a message
        // not below the modulus could not be recovered.
        if (n.signum() == 0 || m.compareTo(n) >= 0) {
            return GEDI_e_Ret.INVALID_PARAMETER.getValue();
        }
        byte[] r = m.modPow(new BigInteger(1, key), n).toByteArray();
        // toByteArray may add a sign byte, which the modulus length leaves out.
        int len = Math.min(r.length, modulus.length);
        // Example: with a 128-byte modulus, a 127-byte result leaves out[0] zero, and a 129-byte
        // result drops its leading sign byte.
        Arrays.fill(out, 0, modulus.length - len, (byte) 0);
        System.arraycopy(r, r.length - len, out, modulus.length - len, len);
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * The 20-byte SHA-1 digest of data.
     */
    int sha1(byte[] data, byte[] digest) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(data);
            // digest must hold the 20 bytes.
            System.arraycopy(d, 0, digest, 0, d.length);
        } catch (GeneralSecurityException e) {
            return GEDI_e_Ret.CRYPT_ERROR.getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }
}
