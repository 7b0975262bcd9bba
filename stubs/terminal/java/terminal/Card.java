/*
 * Part of the stand-in for the payment terminal's two system services (see Terminal): a card
 * that a reader of the stand-in talks to. As an ISO 7816 card it answers APDUs: SELECT by name
 * (it knows the application names it was given and answers with their FCI) and GET CHALLENGE
 * (random bytes); any other instruction gets 6D 00. Memory cards extend it and answer raw frames.
 */
package terminal;

import java.security.SecureRandom;
import java.util.Arrays;

public class Card {

    /**
     * Card types that the contactless reader reports at byte 0 of the card information.
     */
    public static final int TYPE_ISO_DEP = 0x07;
    public static final int TYPE_MIFARE_CLASSIC = 0x37;
    public static final int TYPE_ULTRALIGHT = 0x57;

    final int type;
    final byte[] uid;
    final byte[] atqa;
    final int sak;
    /**
     * The ATR of a contact card, or the ATS of a contactless one.
     */
    final byte[] atr;
    private final byte[][] applications;

    Card(int type, byte[] uid, byte[] atqa, int sak, byte[] atr, byte[]... applications) {
        this.type = type;
        this.uid = uid;
        this.atqa = atqa;
        this.sak = sak;
        this.atr = atr;
        this.applications = applications;
    }

    /**
     * A contact or ISO-DEP card with the given ATR (or ATS) and application names.
     */
    public static Card iso(byte[] uid, byte[] atr, byte[]... applications) {
        return new Card(TYPE_ISO_DEP, uid, new byte[] {0x00, 0x04}, 0x20, atr, applications);
    }

    static byte[] sw(byte[] data, int sw) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) (sw >> 8);
        r[data.length + 1] = (byte) sw;
        return r;
    }

    /**
     * The answer to one APDU: its data followed by the status word.
     */
    byte[] process(byte[] apdu) {
        if (apdu.length < 4) {
            return sw(new byte[0], 0x6700);
        }
        switch (apdu[1] & 0xFF) {
            case 0xA4: {
                int lc = apdu.length > 4 ? apdu[4] & 0xFF : 0;
                if ((apdu[2] & 0xFF) != 0x04 || apdu.length < 5 + lc) {
                    return sw(new byte[0], 0x6A86);
                }
                byte[] name = Arrays.copyOfRange(apdu, 5, 5 + lc);
                for (byte[] app : applications) {
                    if (Arrays.equals(app, name)) {
                        byte[] fci = new byte[4 + app.length];
                        fci[0] = 0x6F;
                        fci[1] = (byte) (2 + app.length);
                        fci[2] = (byte) 0x84;
                        fci[3] = (byte) app.length;
                        System.arraycopy(app, 0, fci, 4, app.length);
                        return sw(fci, 0x9000);
                    }
                }
                return sw(new byte[0], 0x6A82);
            }
            case 0x84: {
                int le = apdu.length == 5 && apdu[4] != 0 ? apdu[4] & 0xFF : 8;
                byte[] challenge = new byte[le];
                new SecureRandom().nextBytes(challenge);
                return sw(challenge, 0x9000);
            }
            default:
                return sw(new byte[0], 0x6D00);
        }
    }

    /**
     * The answer to a raw frame of a memory card; null when the card does not answer it.
     */
    byte[] frame(byte[] frame) {
        return null;
    }
}
