/*
 * Enumerates block formats with one-byte codes and finds the format for a code by scanning all
 * constants in valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

public enum GEDI_KMS_e_BLOCKTYPE implements IEnums {


    /**
     * The high nibble groups the related formats: 0x0_ ANSI, 0x1_ ISO, 0x2_ VISA, 0x3_ ECI, 0xE_
     * ALVONIA.
     */
    ANSI_0(0x00),

    ANSI_1(0x01),

    ISO_0(0x10),

    ISO_1(0x11),

    ISO_2(0x12),

    ISO_3(0x13),

    ISO_4(0x14),

    VISA_1(0x21),

    VISA_2(0x22),

    VISA_3(0x23),

    VISA_4(0x24),

    ECI_1(0x31),

    ECI_2(0x32),

    ECI_3(0x33),

    ECI_4(0x34),

    /**
     * From here on the codes use high nibbles 0x4, 0x5, 0xA, 0xC and 0xD, which the grouping note
     * above does not name.
     */
    BBB_16(0x40),

    IBM_3621(0x41),

    IBM_3624(0x42),

    IBM_5906(0x43),

    IBM_4704(0x44),

    BANKSYS(0x50),

    DIEBOLD(0x51),

    DIEBOLD_CN(0x52),

    NCR(0x54),

    OEM_1(0x55),

    AS2805_1(0xA1),

    AS2805_8(0xA8),

    CEF_0(0xC0),

    CEF_1(0xC1),

    CEF_PWR(0xCA),

    CEF_CID(0xCC),

    DOCUTEL(0xD1),

    DOCUTEL_2(0xD2),

    ALVONIA_0(0xE0),

    ALVONIA_1(0xE1);

    private final int code;

    GEDI_KMS_e_BLOCKTYPE(int code) {
        this.code = code;
    }

    public static GEDI_KMS_e_BLOCKTYPE valueOf(int code) {
        for (GEDI_KMS_e_BLOCKTYPE blocktype : GEDI_KMS_e_BLOCKTYPE.values()) {
            if (blocktype.getValue() == code) {
                return blocktype;
            }
        }

        // Gaps in the numbering, such as 0x20 or 0x53, match no constant and give null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
