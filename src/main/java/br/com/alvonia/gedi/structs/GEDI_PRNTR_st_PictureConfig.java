package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_Alignment;

/**
 * Picture to print: its left offset, the size to print it at, its alignment and whether it is
 * printed in colour.
 */
public class GEDI_PRNTR_st_PictureConfig implements Cloneable {
    public int offset;
    public int width;
    public int height;
    public GEDI_PRNTR_e_Alignment alignment;
    public boolean color;

    @Override
    public GEDI_PRNTR_st_PictureConfig clone() {
        try {
            return (GEDI_PRNTR_st_PictureConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
