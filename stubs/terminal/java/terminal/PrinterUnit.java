/*
 * Part of the stand-in for the payment terminal's two system services (see Terminal): the
 * thermal printer, 384 dots wide. It prints only while open (calls 1 and 2 open it, 11 closes
 * it) and while it has paper; it keeps every item it printed with the alignment, left offset and
 * options it was given, and counts the paper used in dot rows.
 */
package terminal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterUnit extends Service {

    public static final int NOT_READY = 6;
    public static final int OUT_OF_PAPER = 138;
    public static final int BAD_ARGUMENT = -1;

    private static final String[] BARCODES = {"QR_CODE", "CODE_128", "PDF_417", "AZTEC", "CODABAR",
            "CODE_39", "CODE_93", "DATA_MATRIX", "EAN_8", "EAN_13", "ITF", "MAXICODE", "RSS_14",
            "RSS_EXPANDED", "UPC_A", "UPC_E", "UPC_EAN_EXTENSION"};

    /**
     * One printed item: a picture, or a barcode with its text.
     */
    public static final class Item {
        public final String kind;
        public final Bitmap bitmap;
        public final String text;
        public final int width;
        public final int height;
        public final int align;
        public final int offset;

        Item(String kind, Bitmap bitmap, String text, int width, int height, int align, int offset) {
            this.kind = kind;
            this.bitmap = bitmap;
            this.text = text;
            this.width = width;
            this.height = height;
            this.align = align;
            this.offset = offset;
        }

        @Override
        public String toString() {
            String where = " at offset " + offset + (align == 2 ? ", centred" : align == 4 ? ", right" : "");
            return kind + " " + width + "x" + height + (text == null ? "" : " \"" + text + "\"") + where;
        }
    }

    public final List<Item> printed = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean paper = true;
    public volatile int temperature = 40;
    public int density = 4;
    boolean open;
    int align = 1;
    int offset;
    int usage;
    int lastError;

    PrinterUnit() {
        super("com.ftpos.apiservice.aidl.printer.IPrinter");
    }

    private int print(Item item) {
        lastError = !open ? NOT_READY : !paper ? OUT_OF_PAPER : 0;
        if (lastError == 0) {
            printed.add(item);
            usage += item.height;
        }
        return lastError;
    }

    private static Bitmap readBitmap(Parcel in) {
        return in.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(in) : null;
    }

    private static Bundle readBundle(Parcel in) {
        return in.readInt() != 0 ? Bundle.CREATOR.createFromParcel(in) : new Bundle();
    }

    private int printBitmap(String kind, Bitmap bitmap) {
        if (bitmap == null) {
            return BAD_ARGUMENT;
        }
        return print(new Item(kind, bitmap, null, bitmap.getWidth(), bitmap.getHeight(), align, offset));
    }

    /**
     * EAN, UPC and ITF codes carry digits only.
     */
    private int printBarcode(String text, Bundle options) {
        int mode = options.getInt("mode");
        if (mode < 0 || mode >= BARCODES.length) {
            return BAD_ARGUMENT;
        }
        String kind = BARCODES[mode];
        if (kind.matches("EAN.*|UPC.*|ITF") && !text.matches("\\d+")) {
            return BAD_ARGUMENT;
        }
        return print(new Item("barcode " + kind, null, text, options.getInt("width"), options.getInt("height"), align, offset));
    }

    @Override
    boolean call(int code, Parcel in, Parcel out) {
        switch (code) {
            case 1:
                out.writeInt(0);
                return true;
            case 2:
                open = true;
                out.writeInt(0);
                return true;
            case 3: {
                int level = in.readInt();
                boolean valid = level >= 1 && level <= 8;
                if (valid) {
                    density = level;
                }
                out.writeInt(valid ? 0 : BAD_ARGUMENT);
                return true;
            }
            case 4: {
                int what = in.readInt();
                int length = in.readInt();
                if (what == 1) {
                    usage = 0;
                }
                out.writeInt(0);
                writeInts(out, new int[] {usage}, length);
                return true;
            }
            case 5: {
                int a = in.readInt();
                boolean valid = a == 1 || a == 2 || a == 4;
                if (valid) {
                    align = a;
                }
                out.writeInt(valid ? 0 : BAD_ARGUMENT);
                return true;
            }
            case 6: {
                int o = in.readInt();
                in.readInt();
                boolean valid = o >= 0 && o < 384;
                if (valid) {
                    offset = o;
                }
                out.writeInt(valid ? 0 : BAD_ARGUMENT);
                return true;
            }
            case 7: {
                Bitmap bitmap = readBitmap(in);
                Bundle options = readBundle(in);
                out.writeInt(printBitmap(options.getInt("isColor") == 1 ? "colour picture" : "picture", bitmap));
                return true;
            }
            case 8: {
                String text = new String(in.createByteArray());
                out.writeInt(printBarcode(text, readBundle(in)));
                return true;
            }
            case 9:
                out.writeInt(0);
                out.writeInt(1);
                out.writeValue(paper);
                out.writeInt(temperature);
                out.writeInt(printed.size());
                out.writeInt(0);
                return true;
            case 10:
                out.writeInt(lastError);
                return true;
            case 11:
                open = false;
                out.writeInt(0);
                return true;
            case 12:
                out.writeInt(printBitmap("picture", readBitmap(in)));
                return true;
            default:
                return false;
        }
    }
}
