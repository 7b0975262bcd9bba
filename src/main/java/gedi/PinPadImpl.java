/*
 * Measures on-screen rectangles for a PIN pad's buttons: two edge helpers read each view's screen
 * position and size, and buildKeyRegions puts three control buttons into a primary list and ten
 * other buttons into a secondary list, then adds one enclosing region. initKeyRegions passes its
 * buttons through in a reordered position and reports only whether measuring threw. The views need
 * to be laid out before the call, since positions and sizes come from the live view hierarchy.
 */
package gedi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class PinPadImpl implements IPinPad {
    private static PinPadImpl instance = null;
    private PinPadImpl(Context context) {
        context = context.getApplicationContext();
    }

    /**
     * getLocationOnScreen overwrites the window position just read, so edges are in screen
     * coordinates; a view at x=40 with width 100 gives left 40 and right 140, and any other edge
     * name gives 0.
     */
    private static int getHorizontalEdge(View param, String edge) {
        int[] local_pos = {0, 0};
        param.getLocationInWindow(local_pos);
        param.getLocationOnScreen(local_pos);
        int width = param.getWidth();

        if (edge.equals("left")) {
            return local_pos[0];
        } else if (edge.equals("right")) {
            return local_pos[0] + width;
        }

        return 0;
    }

    /**
     * Vertical counterpart of getHorizontalEdge: top is the screen y and bottom adds the height,
     * so y=500 with height 80 gives 500 and 580; other names give 0.
     */
    private static int getVerticalEdge(View param, String edge) {
        int[] local_pos = {0, 0};
        param.getLocationInWindow(local_pos);
        param.getLocationOnScreen(local_pos);
        int height = param.getHeight();

        if (edge.equals("top")) {
            return local_pos[1];
        } else if (edge.equals("bottom")) {
            return local_pos[1] + height;
        }

        return 0;
    }

    /**
     * v1 to v10 go to the secondary list with code 5, v11 to v13 go to the primary list, and v14
     * optionally supplies the enclosing region.
     */
    private static ReaderResponse buildKeyRegions(View v1, View v2, View v3, View v4,
                                           View v5, View v6, View v7, View v8,
                                           View v9, View v10, View v11, View v12,
                                           View v13, View v14) {
        ReaderResponse resp = new ReaderResponse();
        List<KeyRegion> keyList = new ArrayList<KeyRegion>();

        // The primary order is v13, v11, v12 with codes 2, 3 and 1; both the codes and the list
        // order are part of the result, so reordering these calls changes what readers of the list
        // see.
        KeyRegion primaryKey1 = new KeyRegion(getHorizontalEdge(v13, "left"),
                getVerticalEdge(v13, "top"),
                getHorizontalEdge(v13, "right"),
                getVerticalEdge(v13, "bottom"),
                2);
        keyList.add(primaryKey1);
        KeyRegion primaryKey2 = new KeyRegion(getHorizontalEdge(v11, "left"),
                getVerticalEdge(v11, "top"),
                getHorizontalEdge(v11, "right"),
                getVerticalEdge(v11, "bottom"),
                3);
        keyList.add(primaryKey2);
        KeyRegion primaryKey3 = new KeyRegion(getHorizontalEdge(v12, "left"),
                getVerticalEdge(v12, "top"),
                getHorizontalEdge(v12, "right"),
                getVerticalEdge(v12, "bottom"),
                1);
        keyList.add(primaryKey3);
        resp.setPrimaryList(keyList);

        List<KeyRegion> secondaryList = new ArrayList<KeyRegion>();

        // Every secondary key gets the same code 5, so the keys are told apart only by their
        // position in the list.
        KeyRegion key1 = new KeyRegion(getHorizontalEdge(v1, "left"),
                                       getVerticalEdge(v1, "top"),
                                       getHorizontalEdge(v1, "right"),
                                       getVerticalEdge(v1, "bottom"),
                                       5);
        secondaryList.add(key1);

        KeyRegion key2 = new KeyRegion(getHorizontalEdge(v2, "left"),
                                       getVerticalEdge(v2, "top"),
                                       getHorizontalEdge(v2, "right"),
                                       getVerticalEdge(v2, "bottom"),
                                       5);
        secondaryList.add(key2);

        KeyRegion key3 = new KeyRegion(getHorizontalEdge(v3, "left"),
                                       getVerticalEdge(v3, "top"),
                                       getHorizontalEdge(v3, "right"),
                                       getVerticalEdge(v3, "bottom"),
                                       5);
        secondaryList.add(key3);

        KeyRegion key4 = new KeyRegion(getHorizontalEdge(v4, "left"),
                                       getVerticalEdge(v4, "top"),
                                       getHorizontalEdge(v4, "right"),
                                       getVerticalEdge(v4, "bottom"),
                                       5);
        secondaryList.add(key4);

        KeyRegion key5 = new KeyRegion(getHorizontalEdge(v5, "left"),
                                       getVerticalEdge(v5, "top"),
                                       getHorizontalEdge(v5, "right"),
                                       getVerticalEdge(v5, "bottom"),
                                       5);
        secondaryList.add(key5);

        KeyRegion key6 = new KeyRegion(getHorizontalEdge(v6, "left"),
                                       getVerticalEdge(v6, "top"),
                                       getHorizontalEdge(v6, "right"),
                                       getVerticalEdge(v6, "bottom"),
                                       5);
        secondaryList.add(key6);

        KeyRegion key7 = new KeyRegion(getHorizontalEdge(v7, "left"),
                                       getVerticalEdge(v7, "top"),
                                       getHorizontalEdge(v7, "right"),
                                       getVerticalEdge(v7, "bottom"),
                                       5);
        secondaryList.add(key7);

        KeyRegion key8 = new KeyRegion(getHorizontalEdge(v8, "left"),
                                       getVerticalEdge(v8, "top"),
                                       getHorizontalEdge(v8, "right"),
                                       getVerticalEdge(v8, "bottom"),
                                       5);
        secondaryList.add(key8);

        KeyRegion key9 = new KeyRegion(getHorizontalEdge(v9, "left"),
                                       getVerticalEdge(v9, "top"),
                                       getHorizontalEdge(v9, "right"),
                                       getVerticalEdge(v9, "bottom"),
                                       5);
        secondaryList.add(key9);

        KeyRegion key10 = new KeyRegion(getHorizontalEdge(v10, "left"),
                                       getVerticalEdge(v10, "top"),
                                       getHorizontalEdge(v10, "right"),
                                       getVerticalEdge(v10, "bottom"),
                                       5);
        secondaryList.add(key10);
        resp.setSecondaryList(secondaryList);

        // When a keyboard view is given, its own rectangle becomes the primary region with code 0,
        // and its bounds are logged in hex.
        if (v14 != null) {
            KeyRegion total = new KeyRegion(getHorizontalEdge(v14, "left"),
                    getVerticalEdge(v14, "top"),
                    getHorizontalEdge(v14, "right"),
                    getVerticalEdge(v14, "bottom"),
                    0);
            Log.e("PIN", "KeyboardRegion " + Integer.toHexString(getHorizontalEdge(v14, "left")) + " " + Integer.toHexString(getVerticalEdge(v14, "top")) + " " + Integer.toHexString(getHorizontalEdge(v14, "right")) + " " + Integer.toHexString(getVerticalEdge(v14, "bottom")));
            resp.setPrimary(total);
        } else {
            // no keyboard view given: use the bounding box of the number keys
            KeyRegion total;
            // The start values are chosen so the first key replaces them: left and top shrink from
            // 10000, right and bottom grow from 0.
            int left = 10000;
            int top = 10000;
            int right = 0;
            int bottom = 0;

            // Only the ten secondary keys are scanned, so the primary keys can lie outside this
            // box; keys spanning x 20 to 300 and y 500 to 900 give the region (20, 500, 300, 900).
            for (int i = 0; i < secondaryList.size(); ++i) {
                total = secondaryList.get(i);

                int cl = total.getLeft();
                int cr = total.getRight();
                int ct = total.getTop();
                int cb = total.getBottom();

                if (cl < left) {
                    left = cl;
                }
                if (cr > right) {
                    right = cr;
                }
                if (ct < top) {
                    top = ct;
                }
                if (cb > bottom) {
                    bottom = cb;
                }
            }

            total = new KeyRegion(left, top, right, bottom, 0);
            resp.setPrimary(total);
        }

        return resp;
    }

    /**
     * Creates the shared instance once under the class lock; later calls return it unchanged.
     */
    protected static PinPadImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (PinPadImpl.class) {
                if (instance == null)
                    instance = new PinPadImpl(context);
            }
        }
        return instance;
    }

    @Override
    public int initKeyRegions(byte[] title, Button v1, Button v2, Button v3,
                              Button v4, Button v5, Button v6, Button v7,
                              Button v8, Button v9, Button v10, Button cancel,
                              Button v11, Button v12, Activity activity) {
        // Starts at 1 so any exception while measuring returns 1; 0 means all thirteen buttons
        // were measured.
        int status = 1;

        try {
            // The cancel button goes in the v11 slot and the last two buttons shift to v12 and
            // v13, so cancel gets code 3, v11 gets code 1 and v12 gets code 2; null for v14 forces
            // the bounding-box primary region.
            buildKeyRegions(v1, v2, v3, v4, v5, v6, v7, v8, v9,
                            v10, cancel, v11, v12, null);

            status = 0;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return status;
    }
}
