/*
 * Unit tests of the code-to-constant mapping in GediException and of the default results of the
 * ClBase and SmartBase wrappers.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ResetEMVInfo;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ApiRulesTest {

    @Test
    public void codesMapToTheirConstantOrTheFallback() {
        assertEquals(GEDI_e_Ret.KMS_ERROR, new GediException(12200).getErrorCode());
        assertEquals(GEDI_e_Ret.PM_INSTALL_INVALID_APK, new GediException(12114, "x").getErrorCode());
        // A code with no matching constant falls back to UNKNOWN_ERROR.
        assertEquals(GEDI_e_Ret.UNKNOWN_ERROR, new GediException(424242).getErrorCode());
        assertEquals(GEDI_e_Ret.CLOCK_ERROR, new GediException(GEDI_e_Ret.CLOCK_ERROR, "x", new RuntimeException()).getErrorCode());
    }

    @Test
    public void wrappersReturnTheModulesCodeOrFillTheArrays() {
        // An anonymous subclass that overrides nothing shows the base default: exchangeApdu
        // answers NOT_SUPPORTED and readStatus NOT_AVAILABLE.
        assertEquals(GEDI_e_Ret.NOT_SUPPORTED.getValue(), new ClBase() { }.exchangeApdu(new byte[4], 4, new byte[8], new int[1]));
        assertEquals(GEDI_e_Ret.NOT_AVAILABLE.getValue(), new SmartBase() { }.readStatus(0, new int[1]));
        ClBase card = new ClBase() {
            @Override
            public GEDI_CL_st_ResetEMVInfo ResetEMV() {
                GEDI_CL_st_ResetEMVInfo info = new GEDI_CL_st_ResetEMVInfo();
                info.abATR = new byte[] {0x3B, 0x02};
                return info;
            }
        };
        byte[] atr = new byte[4];
        int[] size = new int[1];
        // resetEmvInto copies the 2-byte ATR from ResetEMV to the front of the 4-byte array,
        // leaving bytes 2 and 3 zero, and reports 2 as the size.
        assertEquals(0, card.resetEmvInto(atr, size));
        assertArrayEquals(new byte[] {0x3B, 0x02, 0, 0}, atr);
        assertEquals(2, size[0]);
    }
}
