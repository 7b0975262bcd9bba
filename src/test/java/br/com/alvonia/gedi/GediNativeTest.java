/*
 * Robolectric tests that call GediNative's int-returning entry points against the terminal that
 * TerminalHost sets up, expecting zero with filled output arrays on success, a GEDI_e_Ret value on
 * failure, and known answers for DES, SHA-1 and RSA.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_LED_e_Id;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;

import gedi.GediImpl;
import gedi.TerminalHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import static gedi.Failures.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Calls the bridge as the native library does.
 */
@RunWith(RobolectricTestRunner.class)
public class GediNativeTest extends TerminalHost {

    private GediNative bridge;

    @Before
    public void findBridge() {
        // The bridge is taken from the inherited gedi facade, so every call reaches the test
        // terminal.
        bridge = GediNative.getInstance((GediImpl) gedi);
    }

    @Test
    public void successfulCallsReturnZeroAndFillTheArrays() {
        byte[] version = new byte[16];
        assertEquals(0, bridge.INFO_FirmwareVersionGet(version));
        // The version comes back NUL-terminated; only its first nine bytes are compared.
        assertArrayEquals("FW-2.1.7\0".getBytes(), Arrays.copyOf(version, 9));
        // The serial is kept only up to its first zero byte, so the read below returns GX9 and the
        // terminator, not the trailing bytes.
        assertEquals(0, bridge.INFO_ControlNumberSet(1, "GX9\0junk".getBytes()));
        byte[] serial = new byte[8];
        assertEquals(0, bridge.INFO_ControlNumberGet(1, serial));
        assertArrayEquals("GX9\0".getBytes(), Arrays.copyOf(serial, 4));

        byte[] year = new byte[1], month = new byte[1], day = new byte[1], hour = new byte[1], minute = new byte[1], second = new byte[1], dow = new byte[1];
        assertEquals(0, bridge.CLOCK_RTCGet(year, month, day, hour, minute, second, dow));
        // The year byte is the current year minus 2000.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, year[0]);

        assertEquals(0, bridge.LED_Set(GEDI_LED_e_Id.GEDI_LED_ID_CONTACTLESS_GREEN.getValue(), (byte) 1));
        // Switching one LED on is counted once by the test terminal.
        assertEquals(1, terminal.leds);
        assertEquals(0, bridge.KMS_SavePlainKey(1, 1, 4, hex("0123456789ABCDEFFEDCBA9876543210"), new byte[3]));
        assertEquals(0, bridge.KMS_KeyPresenceTest(1, 1, 4));
        byte[] out = new byte[8];
        int[] length = new int[1];
        assertEquals(0, bridge.KMS_EncryptData(1, 1, 4, 0, new byte[8], out, null, null, length, null));
        // Encrypting eight zero bytes with the stored key gives the same block that CRYPT_DES
        // gives for that key in cryptoGivesTheKnownResults.
        assertArrayEquals(hex("08D7B4FB629D0885"), out);
        assertEquals(8, length[0]);
    }

    @Test
    public void moduleFailuresReturnTheirCodes() {
        assertEquals(GEDI_e_Ret.SMART_NOT_ACTIVE.getValue(), bridge.SMART_SendAPDU(0, hex("00A4040000"), 5, new byte[64], new int[1]));
        assertEquals(GEDI_e_Ret.CL_ERROR.getValue(), bridge.CL_ISOPolling(100));
        assertEquals(GEDI_e_Ret.NOT_AVAILABLE.getValue(), bridge.MSR_Read(new byte[80], new int[1], new byte[40], new int[1], new byte[110], new int[1]));
        // Key index 9 was never saved, so its presence test fails with KMS_ERROR.
        assertEquals(GEDI_e_Ret.KMS_ERROR.getValue(), bridge.KMS_KeyPresenceTest(1, 1, 9));
        assertEquals(GEDI_e_Ret.NOT_AVAILABLE.getValue(), bridge.KMS_GetPINBlock(1, 1, null, 0, null, null, null));
        assertEquals(GEDI_e_Ret.NOT_AVAILABLE.getValue(), bridge.KMS_CapturePIN(1, 1, 4, 12, true, false, new byte[8], new int[1]));
        // DES input must be 8 bytes; a 7-byte block is rejected with INVALID_PARAMETER.
        assertEquals(GEDI_e_Ret.INVALID_PARAMETER.getValue(), bridge.CRYPT_DES(0, new byte[7], new byte[8], new byte[8]));
    }

    @Test
    public void cryptoGivesTheKnownResults() {
        byte[] out = new byte[8];
        // Textbook DES pair: key 133457799BBCDFF1 turns 0123456789ABCDEF into 85E813540F0AB405,
        // and mode 1 turns it back.
        assertEquals(0, bridge.CRYPT_DES(0, hex("0123456789ABCDEF"), hex("133457799BBCDFF1"), out));
        assertArrayEquals(hex("85E813540F0AB405"), out);
        assertEquals(0, bridge.CRYPT_DES(1, hex("85E813540F0AB405"), hex("133457799BBCDFF1"), out));
        assertArrayEquals(hex("0123456789ABCDEF"), out);
        // A 16-byte key is accepted as well.
        assertEquals(0, bridge.CRYPT_DES(0, new byte[8], hex("0123456789ABCDEFFEDCBA9876543210"), out));
        assertArrayEquals(hex("08D7B4FB629D0885"), out);

        byte[] digest = new byte[20];
        assertEquals(0, bridge.CRYPT_SHA1("abc".getBytes(), digest));
        // Standard SHA-1 test vector for the three bytes abc.
        assertArrayEquals(hex("A9993E364706816ABA3E25717850C26C9CD0D89D"), digest);

        byte[] rsa = new byte[2];
        // Operands are big-endian byte strings: 41 is 65, 11 is 17, 0CA1 is 3233, and the result
        // fills both bytes of rsa.
        assertEquals(0, bridge.CRYPT_RSA(hex("41"), hex("11"), hex("0CA1"), rsa));
        assertArrayEquals("65 to the 17th mod 3233", hex("0AE6"), rsa);
        assertEquals(0, bridge.CRYPT_RSA(hex("0AE6"), hex("0AC1"), hex("0CA1"), rsa));
        assertArrayEquals("2790 to the 2753rd mod 3233", hex("0041"), rsa);
        // A message equal to the modulus is rejected with INVALID_PARAMETER.
        assertEquals(GEDI_e_Ret.INVALID_PARAMETER.getValue(), bridge.CRYPT_RSA(hex("0CA1"), hex("11"), hex("0CA1"), rsa));
    }
}
