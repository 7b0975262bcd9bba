package br.com.alvonia.gedi.structs;

import android.graphics.Paint;

/**
 * Text to print: the paint gives font, size and alignment; offset is the left margin and
 * lineSpace the extra space between lines, both in pixels.
 */
public class GEDI_PRNTR_st_StringConfig implements Cloneable {
    public Paint paint;
    public int offset;
    public int lineSpace;

    /**
     * paint is kept by reference, not copied, so later changes to it show in this config; it may
     * be null.
     */
    public GEDI_PRNTR_st_StringConfig(Paint paint) {
        this.paint = paint;
    }

    /**
     * The copy has a paint of its own, so a later change to either paint leaves the other alone.
     */
    @Override
    public GEDI_PRNTR_st_StringConfig clone() {
        try {
            GEDI_PRNTR_st_StringConfig copy = (GEDI_PRNTR_st_StringConfig) super.clone();
            copy.paint = paint == null ? null : new Paint(paint);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
