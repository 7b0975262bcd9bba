/*
 * Assigns each barcode symbology a code from 0x00 to 0x10 and resolves a code by scanning all
 * seventeen constants in valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Tipo de código de barras
 *
 */
public enum GEDI_PRNTR_e_BarCodeType implements IEnums {
    AZTEC(0x00),
    CODABAR(0x01),
    CODE_39(0x02),
    CODE_93(0x03),
    CODE_128(0x04),
    DATA_MATRIX(0x05),
    EAN_8(0x06),
    EAN_13(0x07),
    ITF(0x08),
    MAXICODE(0x09),
    PDF_417(0x0A),
    QR_CODE(0x0B),
    RSS_14(0x0C),
    RSS_EXPANDED(0x0D),
    UPC_A(0x0E),
    UPC_E(0x0F),
    UPC_EAN_EXTENSION(0x10);

    private int code;

    GEDI_PRNTR_e_BarCodeType(int val) {
        code = val;
    }

    public static GEDI_PRNTR_e_BarCodeType valueOf(int code) {
        for (GEDI_PRNTR_e_BarCodeType type : GEDI_PRNTR_e_BarCodeType.values()) {
            if (type.getValue() == code) {
                return type;
            }
        }

        // A code with no symbology, such as 0x11, returns null, so callers must check the result
        // before use.
        return null;
    }

    public int getValue() {
        return code;
    }
}
