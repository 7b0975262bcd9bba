/*
 * Loads plain keys through KmsBase.SavePlainKey and checks what the gedi key manager reports and
 * computes for them: presence, check values, ECB and CBC round trips, and the key serial number of
 * DUKPT keys as it advances. save fills a save-key struct, and crypt fills a data struct for
 * EncryptData with the key index fixed at 3. As a result, crypt only ever reaches keys saved at
 * index 3. Further tests cover Reset, the refusal to load keys under certain model and customer
 * properties unless the app is listed as a factory app, and the codes for bad indexes, types,
 * modes and missing keys.
 */
package gedi;

import android.provider.Settings;

import br.com.alvonia.gedi.KmsBase;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_EncMode;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_OP;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.interfaces.IKMS;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Data;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_SaveKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import static br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYPURPOSE.DATA;
import static br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE.AES;
import static br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE.DUKPT_AES;
import static br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE.DUKPT_TDES;
import static br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE.TDES;
import static gedi.Failures.code;
import static gedi.Failures.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeyManagementTest extends TerminalHost {

    /**
     * Sixteen bytes, the double-length TDES key used by most tests here.
     */
    private static final byte[] TDES_KEY = hex("0123456789ABCDEFFEDCBA9876543210");

    /**
     * ksn matters only for DUKPT types, and other callers pass null; the KmsBase cast is how
     * SavePlainKey is reached.
     */
    private void save(GEDI_KMS_e_KEYTYPE type, GEDI_KMS_e_KEYPURPOSE purpose, int index, byte[] key, byte[] ksn) throws Exception {
        GEDI_KMS_st_SaveKey save = new GEDI_KMS_st_SaveKey();
        save.eKeyType = type;
        save.eKeyPurpose = purpose;
        save.uiKeyIndex = index;
        save.abKey = key;
        save.abKSN = ksn;
        ((KmsBase) gedi.getKMS()).SavePlainKey(save);
    }

    /**
     * Only keys saved at index 3 are used by this helper; icv is null for ECB.
     */
    private GEDI_KMS_st_Data crypt(GEDI_KMS_e_KEYTYPE type, GEDI_KMS_e_EncMode mode, GEDI_KMS_e_OP op, byte[] input, byte[] icv) throws Exception {
        GEDI_KMS_st_Data data = new GEDI_KMS_st_Data();
        data.eKeyType = type;
        data.eMode = mode;
        data.eOperation = op;
        data.uiKeyIndex = 3;
        data.abInput = input;
        data.abICV = icv;
        return gedi.getKMS().EncryptData(data);
    }

    @Test
    public void savedKeyIsPresentChecksAndEncrypts() throws Exception {
        IKMS kms = gedi.getKMS();
        save(TDES, DATA, 3, TDES_KEY, null);
        assertTrue(kms.KeyPresenceTest(TDES, DATA, 3));
        // Matches the first three bytes of the ECB encryption of eight zero bytes asserted just
        // below.
        assertArrayEquals(hex("08D7B4"), kms.KCVGet(TDES, DATA, 3));

        byte[] cipher = crypt(TDES, GEDI_KMS_e_EncMode.ECB, GEDI_KMS_e_OP.ENCRYPT, new byte[8], null).abOutput;
        assertArrayEquals(hex("08D7B4FB629D0885"), cipher);
        assertArrayEquals(new byte[8], crypt(TDES, GEDI_KMS_e_EncMode.ECB, GEDI_KMS_e_OP.DECRYPT, cipher, null).abOutput);
        byte[] icv = hex("1122334455667788");
        // CBC over two zero blocks with a non-zero ICV: the first block differs from the ECB
        // result because the ICV is mixed in before encryption.
        byte[] cbc = crypt(TDES, GEDI_KMS_e_EncMode.CBC, GEDI_KMS_e_OP.ENCRYPT, hex("00000000000000000000000000000000"), icv).abOutput;
        assertFalse(java.util.Arrays.equals(cipher, java.util.Arrays.copyOf(cbc, 8)));
        // Decrypting with the same ICV gives back all 16 zero bytes.
        assertArrayEquals(new byte[16], crypt(TDES, GEDI_KMS_e_EncMode.CBC, GEDI_KMS_e_OP.DECRYPT, cbc, icv).abOutput);

        // A key with another type, purpose and index is kept apart from the TDES key at index 3.
        save(AES, GEDI_KMS_e_KEYPURPOSE.KEK, 7, new byte[16], null);
        assertTrue(kms.KeyPresenceTest(AES, GEDI_KMS_e_KEYPURPOSE.KEK, 7));
        assertArrayEquals(hex("66E94B"), kms.KCVGet(AES, GEDI_KMS_e_KEYPURPOSE.KEK, 7));
    }

    @Test
    public void dukptKeyReportsAndAdvancesItsKsn() throws Exception {
        IKMS kms = gedi.getKMS();
        // The saved KSN ends in counter 0, yet the KSN reported is one higher: it is the KSN the
        // next operation will use.
        save(DUKPT_TDES, DATA, 3, hex("6AC292FAA1315B4D858AB3A3D7D5933A"), hex("FFFF9876543210E00000"));
        assertTrue(kms.KeyPresenceTest(DUKPT_TDES, DATA, 3));
        assertArrayEquals(hex("FFFF9876543210E00001"), kms.DUKPTKSNGet(DUKPT_TDES, DATA, 3));

        // Each encryption uses the current KSN and then advances it: 00001, then 00002, leaving
        // 00003 for the next call.
        GEDI_KMS_st_Data first = crypt(DUKPT_TDES, GEDI_KMS_e_EncMode.ECB, GEDI_KMS_e_OP.ENCRYPT, new byte[8], null);
        assertArrayEquals(hex("FFFF9876543210E00001"), first.abKSN);
        GEDI_KMS_st_Data second = crypt(DUKPT_TDES, GEDI_KMS_e_EncMode.ECB, GEDI_KMS_e_OP.ENCRYPT, new byte[8], null);
        assertArrayEquals(hex("FFFF9876543210E00002"), second.abKSN);
        assertFalse("each transaction has its own key", java.util.Arrays.equals(first.abOutput, second.abOutput));
        assertArrayEquals(hex("FFFF9876543210E00003"), kms.DUKPTKSNGet(DUKPT_TDES, DATA, 3));
    }

    @Test
    public void dukptAesKeyCheckValueComesFromTheDukptGroup() throws Exception {
        save(DUKPT_AES, DATA, 2, new byte[16], hex("FFFF9876543210E00000"));
        // The same check value as the plain AES KEK saved with the same 16 bytes in the first
        // test.
        assertArrayEquals(hex("66E94B"), gedi.getKMS().KCVGet(DUKPT_AES, DATA, 2));
    }

    @Test
    public void resetDeletesEveryGroupsKeys() throws Exception {
        save(TDES, DATA, 3, TDES_KEY, null);
        save(TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 4, TDES_KEY, null);
        ((KmsBase) gedi.getKMS()).Reset();
        // A missing key makes KeyPresenceTest throw KMS_ERROR rather than return false, and keys
        // of both purposes are gone after Reset.
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> gedi.getKMS().KeyPresenceTest(TDES, DATA, 3)));
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> gedi.getKMS().KeyPresenceTest(TDES, GEDI_KMS_e_KEYPURPOSE.PIN, 4)));
    }

    @Test
    public void anAlvoniaF20LoadsKeysOnlyForItsFactoryApps() throws Exception {
        ShadowSystemProperties.override("ro.ft.product.model", "F20");
        ShadowSystemProperties.override("ro.ft.customer", "ALVONIA");
        // gedi is started again after the overrides so the key manager is built under the new
        // model and customer properties.
        gedi = start(terminal.posService(), terminal.sysapiService());
        // Saving is refused while this app is not listed as a factory app.
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> save(TDES, DATA, 3, TDES_KEY, null)));

        // The setting holds a comma-separated list of package names; listing this app as the
        // second entry is enough.
        Settings.System.putString(app.getContentResolver(), "alvonia_factory_app", "com.other," + app.getPackageName());
        // Idling the main looper lets anything queued by the settings write run before the next
        // save.
        ShadowLooper.idleMainLooper();
        save(TDES, DATA, 3, TDES_KEY, null);
        assertTrue(gedi.getKMS().KeyPresenceTest(TDES, DATA, 3));
    }

    @Test
    public void refusedIndexesTypesModesAndMissingKeys() throws Exception {
        IKMS kms = gedi.getKMS();
        // Index 256 is refused alike by save, KCVGet and DUKPTKSNGet.
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> save(TDES, DATA, 256, TDES_KEY, null)));
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> kms.KCVGet(TDES, DATA, 256)));
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> kms.DUKPTKSNGet(DUKPT_TDES, DATA, 256)));
        // DES is not supported at all, for loading or for lookup.
        assertEquals(GEDI_e_Ret.NOT_SUPPORTED, code(() -> save(GEDI_KMS_e_KEYTYPE.DES, DATA, 1, new byte[8], null)));
        assertEquals(GEDI_e_Ret.NOT_SUPPORTED, code(() -> kms.KeyPresenceTest(GEDI_KMS_e_KEYTYPE.DES, DATA, 1)));
        assertEquals("the key manager refuses a short key", GEDI_e_Ret.KMS_ERROR, code(() -> save(TDES, DATA, 1, new byte[5], null)));
        // The refused short key leaves nothing stored at index 1, so lookups there fail too.
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> kms.KeyPresenceTest(TDES, DATA, 1)));
        assertEquals(GEDI_e_Ret.KMS_ERROR, code(() -> kms.KCVGet(TDES, DATA, 1)));
        assertEquals(GEDI_e_Ret.NOT_SUPPORTED, code(() -> crypt(GEDI_KMS_e_KEYTYPE.RSA, GEDI_KMS_e_EncMode.ECB, GEDI_KMS_e_OP.ENCRYPT, new byte[8], null)));
        // A DUKPT mode with a plain TDES key is an invalid mode, not an unsupported type.
        assertEquals(GEDI_e_Ret.KMS_INVALID_MODE, code(() -> crypt(TDES, GEDI_KMS_e_EncMode.CBC_3DUKPT_P1, GEDI_KMS_e_OP.ENCRYPT, new byte[8], null)));
        // PIN block capture is refused as NOT_AVAILABLE even with every argument null.
        assertEquals(GEDI_e_Ret.NOT_AVAILABLE, code(() -> kms.CapturePINBlock(null, false, null, null)));
    }
}
