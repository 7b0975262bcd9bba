/*
 * Part of the stand-in for the payment terminal's two system services (see Terminal): an NFC
 * Forum type 2 tag of 45 pages of 4 bytes (as an NTAG213). It answers the raw frames 30 (read four
 * pages), A2 (write one page from page 4 on), 1B (password authentication: with the password of
 * page 43 it answers the acknowledgement of page 44) and 3C (the originality signature, which the
 * stand-in takes as the SHA-256 of the UID).
 */
package terminal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Ultralight extends Card {

    final byte[] pages = new byte[45 * 4];

    public Ultralight(byte[] uid, byte[] password, byte[] ack) {
        super(TYPE_ULTRALIGHT, uid, new byte[] {0x00, 0x44}, 0x00, new byte[0]);
        System.arraycopy(uid, 0, pages, 0, uid.length);
        System.arraycopy(password, 0, pages, 43 * 4, 4);
        System.arraycopy(ack, 0, pages, 44 * 4, 2);
    }

    @Override
    byte[] frame(byte[] frame) {
        int page = frame.length > 1 ? frame[1] & 0xFF : 0;
        switch (frame[0] & 0xFF) {
            case 0x30: {
                if (page >= 45) {
                    return null;
                }
                byte[] data = new byte[16];
                for (int i = 0; i < 16; i++) {
                    // A real NTAG213 reads the password and acknowledgement pages back as zeros,
                    // but this stub returns the bytes it stored there.
                    data[i] = pages[(page * 4 + i) % pages.length];
                }
                return data;
            }
            case 0xA2:
                if (page < 4 || page >= 45 || frame.length != 6) {
                    return null;
                }
                System.arraycopy(frame, 2, pages, page * 4, 4);
                return new byte[0];
            case 0x1B:
                if (frame.length != 5 || !Arrays.equals(Arrays.copyOfRange(frame, 1, 5), Arrays.copyOfRange(pages, 43 * 4, 44 * 4))) {
                    return null;
                }
                return Arrays.copyOfRange(pages, 44 * 4, 44 * 4 + 2);
            case 0x3C:
                try {
                    return MessageDigest.getInstance("SHA-256").digest(uid);
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            default:
                return null;
        }
    }
}
