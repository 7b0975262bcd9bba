/*
 * Helpers shared by the gedi tests: one yields the GediException code a call throws, failing the
 * test when none is thrown, and two convert between hex strings and bytes.
 */
package gedi;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;

import static org.junit.Assert.fail;

/**
 * The code of the GediException that a call throws.
 */
public final class Failures {

    public interface Call {
        void run() throws Exception;
    }

    private Failures() {
    }

    /**
     * Any exception other than GediException passes on to the test unchanged.
     */
    public static GEDI_e_Ret code(Call call) throws Exception {
        try {
            call.run();
        } catch (GediException e) {
            return e.getErrorCode();
        }
        fail("no GediException");
        return null;
    }

    /**
     * Each pair of hex digits becomes one byte, e.g. "08D7" gives 0x08 then (byte) 0xD7; an odd
     * last digit is ignored.
     */
    public static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte prints as its unsigned value, so (byte) 0xD7 gives D7.
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }
}
