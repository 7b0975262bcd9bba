/*
 * Converts the first len bytes of buf to lowercase hex, two digits per byte, with len capped at
 * the array length. A null or empty buf gives null.
 */
package gedi;

public class HexUtils {
    public static String toHex(byte[] buf, int len) {
        StringBuilder strBldr = new StringBuilder("");
        if ((buf != null) && (buf.length > 0)) {
            String temp = "";
            if (len > buf.length)
                len = buf.length;
            for (int n = 0; n < len; n++) {
                temp = Integer.toHexString((buf[n] & 0xFF));
                if (temp.length() < 2)
                    strBldr.append(0);
                strBldr.append(temp);
            }
            return strBldr.toString();
        }
        return null;
    }
}
