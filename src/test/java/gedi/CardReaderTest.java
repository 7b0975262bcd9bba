/*
 * Robolectric tests that drive the ISMART and ICL interfaces from gedi against cards placed in the
 * test terminal: contact and SAM slots, contactless polling and the data it reports, APDU
 * exchange, Mifare Classic authentication, blocks and value operations, Ultralight password, pages
 * and signature, and a reader binder that dies mid-session. The code helper yields the GEDI_e_Ret
 * a failing call ends with, so error paths compare directly.
 */
package gedi;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import br.com.alvonia.gedi.enums.GEDI_CL_e_ISO_Type;
import br.com.alvonia.gedi.enums.GEDI_CL_e_MF_KeyType;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Slot;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Status;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Type;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Voltage;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.interfaces.ICL;
import br.com.alvonia.gedi.interfaces.ISMART;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ISO_PollingInfo;
import br.com.alvonia.gedi.structs.GEDI_CL_st_MF_Key;
import br.com.alvonia.gedi.structs.GEDI_SMART_st_ResetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import terminal.Card;
import terminal.MifareClassic;
import terminal.Ultralight;

import static gedi.Failures.code;
import static gedi.Failures.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CardReaderTest extends TerminalHost {

    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes();
    /**
     * SELECT by name (00 A4 04 00) with Lc 0E, the 14 bytes of the PPSE name, and Le 00.
     */
    private static final byte[] SELECT_PPSE = hex("00A404000E325041592E5359532E444446303100");
    private static final byte[] UID = hex("A1B2C3D4");

    private static GEDI_CL_st_MF_Key keyA(String hex) {
        GEDI_CL_st_MF_Key key = new GEDI_CL_st_MF_Key();
        key.eType = GEDI_CL_e_MF_KeyType.KEY_A;
        key.abValue = hex(hex);
        return key;
    }

    /**
     * Builds a Mifare Classic value block: the value little-endian in bytes 0-3, its bitwise
     * inverse in 4-7, the value again in 8-11, then the address in bytes 12 and 14 and its inverse
     * in 13 and 15; for value 100 and address 4, byte 0 is 64, byte 4 is 9B, byte 12 is 04 and
     * byte 13 is FB.
     */
    private static byte[] valueBlock(int value, int address) {
        byte[] block = new byte[16];
        for (int i = 0; i < 4; i++) {
            block[i] = block[i + 8] = (byte) (value >> (8 * i));
            block[i + 4] = (byte) ~block[i];
        }
        block[12] = block[14] = (byte) address;
        block[13] = block[15] = (byte) ~address;
        return block;
    }

    @Test
    public void contactCardStatusResetApduAndPowerOff() throws Exception {
        ISMART smart = gedi.getSMART();
        assertEquals(GEDI_SMART_e_Status.ABSENT, smart.Status(GEDI_SMART_e_Slot.USER));
        terminal.contactCard = Card.iso(UID, hex("3B6800000073C84013009000"), PPSE);
        assertEquals(GEDI_SMART_e_Status.PRESENT, smart.Status(GEDI_SMART_e_Slot.USER));

        GEDI_SMART_st_ResetInfo reset = smart.ResetEMV(GEDI_SMART_e_Slot.USER, GEDI_SMART_e_Voltage.V5);
        assertArrayEquals(hex("3B6800000073C84013009000"), reset.abATR);
        assertEquals(GEDI_SMART_e_Type.T1, reset.peCardType);
        byte[] fci = smart.SendAPDU(GEDI_SMART_e_Slot.USER, SELECT_PPSE);
        // The answer is the FCI template 6F holding tag 84 with the 14-byte PPSE name, followed by
        // status word 9000.
        assertEquals("6F10840E325041592E5359532E4444463031" + "9000", Failures.toHex(fci));
        // A warm reset at 3 V returns the same ATR as the cold reset.
        assertArrayEquals(reset.abATR, smart.WarmResetEMV(GEDI_SMART_e_Slot.USER, GEDI_SMART_e_Voltage.V3).abATR);
        smart.PowerOff(GEDI_SMART_e_Slot.USER);
        // After PowerOff the contact path reports SMART_NOT_ACTIVE, not a missing card.
        assertEquals("a powered-off card takes no APDU", GEDI_e_Ret.SMART_NOT_ACTIVE, code(() -> smart.SendAPDU(GEDI_SMART_e_Slot.USER, SELECT_PPSE)));
    }

    @Test
    public void contactCardErrorsAndSamSlots() throws Exception {
        ISMART smart = gedi.getSMART();
        assertEquals(GEDI_e_Ret.SMART_NOT_PRESENT, code(() -> smart.ResetEMV(GEDI_SMART_e_Slot.USER, GEDI_SMART_e_Voltage.V5)));
        terminal.contactCard = Card.iso(UID, hex("3B00"));
        // A present card still needs ResetEMV before it takes APDUs.
        assertEquals("no APDU before a reset", GEDI_e_Ret.SMART_NOT_ACTIVE, code(() -> smart.SendAPDU(GEDI_SMART_e_Slot.USER, SELECT_PPSE)));

        assertEquals(GEDI_SMART_e_Status.ABSENT, smart.Status(GEDI_SMART_e_Slot.SAM_1));
        terminal.sams[1] = Card.iso(UID, hex("3B00"));
        terminal.sams[2] = Card.iso(UID, hex("3B00"));
        assertEquals(GEDI_SMART_e_Status.PRESENT, smart.Status(GEDI_SMART_e_Slot.SAM_1));
        assertEquals(GEDI_SMART_e_Status.PRESENT, smart.Status(GEDI_SMART_e_Slot.SAM_2));
    }

    @Test
    public void contactlessPollResetApduAndPowerOff() throws Exception {
        ICL cl = gedi.getCL();
        // With nothing in the field, polling fails with CL_ERROR.
        assertEquals(GEDI_e_Ret.CL_ERROR, code(() -> cl.ISO_Polling(500)));
        terminal.fieldCard = Card.iso(UID, hex("0A788082022063CBA3A0"), PPSE);

        GEDI_CL_st_ISO_PollingInfo info = cl.ISO_Polling(500);
        // A card with an ATS polls as type A_4 and reports its UID, ATQA 0004, SAK 20 and the ATS
        // itself.
        assertEquals(GEDI_CL_e_ISO_Type.A_4, info.peType);
        assertArrayEquals(UID, info.abUID);
        assertArrayEquals(hex("0004"), info.abATQA);
        assertEquals(0x20, info.bSAK);
        assertArrayEquals(hex("0A788082022063CBA3A0"), info.abATS);
        assertEquals(21, cl.ResetEMV().abATR.length);
        // The first 36 hex digits are the 18-byte FCI, so the status word starts at index 36.
        assertEquals("9000", Failures.toHex(cl.SendAPDU(SELECT_PPSE)).substring(36));
        cl.PowerOff();
        // After a contactless PowerOff an APDU fails with APDU_ERROR, unlike the contact path's
        // SMART_NOT_ACTIVE.
        assertEquals(GEDI_e_Ret.APDU_ERROR, code(() -> cl.SendAPDU(SELECT_PPSE)));
    }

    @Test
    public void aReaderThatDiesDuringABlockReadIsAnError() throws Exception {
        IBinder pos = terminal.posService();
        IBinder reader = ServiceManager2.ServiceManagerStub.asInterface(pos).getNfcReaderService();
        boolean[] dead = {false};
        // Forwards every transaction to the real reader until dead[0] is set, then throws
        // DeadObjectException.
        Binder dying = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (dead[0]) {
                    throw new DeadObjectException();
                }
                return reader.transact(code, data, reply, flags);
            }
        };
        // The outer binder answers transaction 9 with the dying reader and passes every other code
        // to the real POS service, so the ICL built by start talks to the wrapper.
        ICL cl = start(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 9) {
                    return pos.transact(code, data, reply, flags);
                }
                reply.writeNoException();
                reply.writeStrongBinder(dying);
                return true;
            }
        }, terminal.sysapiService()).getCL();
        terminal.fieldCard = Card.iso(UID, hex("0A78"));
        assertEquals(GEDI_CL_e_ISO_Type.A_4, cl.ISO_Polling(500).peType);
        dead[0] = true;
        // Once the reader dies, MF_BlockRead fails with CL_MF_ERROR.
        assertEquals(GEDI_e_Ret.CL_MF_ERROR, code(() -> cl.MF_BlockRead(4)));
    }

    @Test
    public void mifareBlocksAndValues() throws Exception {
        ICL cl = gedi.getCL();
        terminal.fieldCard = new MifareClassic(UID);
        assertEquals(GEDI_CL_e_ISO_Type.A_3, cl.ISO_Polling(500).peType);
        assertEquals("no read before authentication", GEDI_e_Ret.CL_MF_ERROR, code(() -> cl.MF_BlockRead(4)));
        assertEquals("a Classic card has no signature", GEDI_e_Ret.CL_MF_ERROR, code(() -> cl.MF_SignatureGet(0)));
        // A wrong key A fails with CL_MF_AUTHENTICATE; the all-FF key below succeeds.
        assertEquals(GEDI_e_Ret.CL_MF_AUTHENTICATE, code(() -> cl.MF_Authentication(4, keyA("000000000000"), UID)));

        cl.MF_Authentication(4, keyA("FFFFFFFFFFFF"), UID);
        cl.MF_BlockWrite(4, valueBlock(100, 4));
        cl.MF_Increment(4, 25);
        cl.MF_Decrement(4, 5);
        // 100 + 25 - 5 = 120, and the block keeps its layout with address 4.
        assertArrayEquals(valueBlock(120, 4), cl.MF_BlockRead(4));
        cl.MF_BlockWrite(5, new byte[16]);
        // Restore puts block 4's value block into block 5 unchanged, address byte 4 included, as
        // the next read shows.
        cl.MF_Restore(4, 5);
        assertArrayEquals(valueBlock(120, 4), cl.MF_BlockRead(5));
        cl.MF_BlockWrite(6, new byte[16]);
        // Block 6 holds zeros, whose inverted copies do not match, so it is not a valid value
        // block to restore from.
        assertEquals("only value blocks restore", GEDI_e_Ret.CL_MF_ERROR, code(() -> cl.MF_Restore(6, 5)));
    }

    @Test
    public void ultralightPasswordPagesAndSignature() throws Exception {
        ICL cl = gedi.getCL();
        byte[] uid = hex("04112233445566");
        terminal.fieldCard = new Ultralight(uid, hex("12345678"), hex("ABCD"));
        assertEquals(GEDI_CL_e_ISO_Type.A_3, cl.ISO_Polling(500).peType);
        assertEquals(GEDI_e_Ret.CL_MF_AUTHENTICATE, code(() -> cl.MF_Authentication(0, keyA("00000000"), uid)));
        // The password matches the one the tag was built with.
        cl.MF_Authentication(0, keyA("12345678"), uid);

        cl.MF_BlockWrite(6, hex("CAFEBABE"));
        byte[] pages = cl.MF_BlockRead(6);
        // A read returns more than the one written page; only its first four bytes are checked.
        assertArrayEquals(hex("CAFEBABE"), Arrays.copyOf(pages, 4));
        assertEquals(32, cl.MF_SignatureGet(0).length);
        // Pages 0 to 3 refuse writes with CL_MF_ERROR.
        assertEquals("pages below 4 are read-only", GEDI_e_Ret.CL_MF_ERROR, code(() -> cl.MF_BlockWrite(2, hex("00000000"))));
    }
}
