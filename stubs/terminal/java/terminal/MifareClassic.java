/*
 * Part of the stand-in for the payment terminal's two system services (see Terminal): a Mifare
 * Classic 1K card. It keeps 64 blocks of 16 bytes, with keys A and B in each sector's trailer
 * (FF FF FF FF FF FF when new), and answers the raw frames: 60/61 authenticate a sector with key
 * A/B and the UID, then 30 reads and A0 writes a block of that sector, C1/C0 increment or
 * decrement a value block into the transfer buffer and B0 transfers it to a block.
 */
package terminal;

import java.util.Arrays;

public class MifareClassic extends Card {

    final byte[][] blocks = new byte[64][16];
    private int sector = -1;
    private byte[] transfer;

    public MifareClassic(byte[] uid) {
        super(TYPE_MIFARE_CLASSIC, uid, new byte[] {0x00, 0x04}, 0x08, new byte[0]);
        System.arraycopy(uid, 0, blocks[0], 0, uid.length);
        for (int s = 0; s < 16; s++) {
            byte[] trailer = blocks[s * 4 + 3];
            Arrays.fill(trailer, (byte) 0xFF);
            trailer[6] = (byte) 0xFF;
            trailer[7] = 0x07;
            trailer[8] = (byte) 0x80;
            trailer[9] = 0x69;
        }
    }

    private boolean authenticated(int block) {
        return block >= 0 && block < 64 && block / 4 == sector;
    }

    private static int value(byte[] block) {
        return (block[0] & 0xFF) | (block[1] & 0xFF) << 8 | (block[2] & 0xFF) << 16 | (block[3] & 0xFF) << 24;
    }

    private static boolean isValueBlock(byte[] block) {
        for (int i = 0; i < 4; i++) {
            if (block[i] != block[i + 8] || block[i] != (byte) ~block[i + 4]) {
                return false;
            }
        }
        return block[12] == block[14] && block[13] == (byte) ~block[12] && block[15] == block[13];
    }

    @Override
    byte[] frame(byte[] frame) {
        int command = frame[0] & 0xFF;
        int block = frame[1] & 0xFF;
        if (command == 0x60 || command == 0x61) {
            sector = -1;
            if (block >= 64 || frame.length < 8) {
                return null;
            }
            byte[] trailer = blocks[block / 4 * 4 + 3];
            byte[] key = command == 0x60 ? Arrays.copyOfRange(trailer, 0, 6) : Arrays.copyOfRange(trailer, 10, 16);
            boolean uidMatches = Arrays.equals(Arrays.copyOfRange(frame, 8, frame.length), uid);
            if (!Arrays.equals(Arrays.copyOfRange(frame, 2, 8), key) || !uidMatches) {
                return null;
            }
            sector = block / 4;
            return new byte[0];
        }
        if (!authenticated(block)) {
            return null;
        }
        // Access bits in the trailer are never checked in this stub, whereas a real Mifare Classic
        // card applies them to every read, write and value command.
        switch (command) {
            case 0x30:
                // Reading a trailer here returns key A as stored, whereas a real card always reads
                // key A back as zeros.
                return blocks[block].clone();
            case 0xA0:
                if (frame.length != 18 || block == 0) {
                    return null;
                }
                System.arraycopy(frame, 2, blocks[block], 0, 16);
                return new byte[0];
            case 0xC0:
            case 0xC1: {
                if (frame.length != 6 || !isValueBlock(blocks[block])) {
                    return null;
                }
                int delta = value(Arrays.copyOfRange(frame, 2, 6));
                int v = value(blocks[block]) + (command == 0xC1 ? delta : -delta);
                transfer = blocks[block].clone();
                for (int i = 0; i < 4; i++) {
                    transfer[i] = transfer[i + 8] = (byte) (v >> (8 * i));
                    transfer[i + 4] = (byte) ~transfer[i];
                }
                return new byte[0];
            }
            case 0xB0:
                if (transfer == null) {
                    return null;
                }
                blocks[block] = transfer;
                transfer = null;
                return new byte[0];
            default:
                return null;
        }
    }
}
