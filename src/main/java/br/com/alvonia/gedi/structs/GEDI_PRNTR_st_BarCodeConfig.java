package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_BarCodeType;

/**
 * Barcode to print: its type, its size and the white space left of it.
 */
public class GEDI_PRNTR_st_BarCodeConfig implements Cloneable {
    public GEDI_PRNTR_e_BarCodeType barCodeType;
    public int width;
    public int height;
    public int white_Space;

    @Override
    public GEDI_PRNTR_st_BarCodeConfig clone() {
        try {
            return (GEDI_PRNTR_st_BarCodeConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
