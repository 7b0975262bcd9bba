/*
 * Checks how PinPadImpl turns on-screen key views into key regions, without the TerminalHost
 * setup. keys lays out 13 buttons in a grid inside a real activity. One test calls the private
 * static buildKeyRegions by reflection and reads the keypad region back out of the parcel of its
 * ReaderResponse; the other calls initKeyRegions with all keys and with one missing.
 */
package gedi;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PinPadTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and content
     * view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout screen = new FrameLayout(activity);

    /**
     * The keys of a 3-column keypad shown in the activity, 100 pixels a key, from (50, 400).
     */
    private Button[] keys() {
        // The buttons are added to the shown content view and the looper is idled before layout,
        // so the layout calls that follow set their final positions.
        activity.setContentView(screen);
        Button[] keys = new Button[13];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = new Button(activity);
            screen.addView(keys[i]);
        }
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < keys.length; i++) {
            // Key i sits in column i % 3 and row i / 3: key 4 spans x 150 to 250 and y 500 to 600,
            // and key 12 starts a fifth row at y 800.
            int left = 50 + 100 * (i % 3);
            int top = 400 + 100 * (i / 3);
            keys[i].layout(left, top, left + 100, top + 100);
        }
        return keys;
    }

    @Test
    public void keypadRegionIsTheBoundingBoxOfTheDigitKeys() throws Exception {
        Button[] keys = keys();
        int[] origin = new int[2];
        // Regions are in screen coordinates, so the expected edges are offset by the content
        // view's origin.
        screen.getLocationOnScreen(origin);
        Method build = PinPadImpl.class.getDeclaredMethod("buildKeyRegions", View.class, View.class, View.class, View.class,
                View.class, View.class, View.class, View.class, View.class, View.class, View.class, View.class, View.class, View.class);
        build.setAccessible(true);
        // Copying to a 14-element Object[] leaves a null last element and makes the array the
        // argument list for invoke.
        Object[] views = Arrays.copyOf(keys, 14, Object[].class);
        // The null receiver works because buildKeyRegions is static.
        ReaderResponse response = (ReaderResponse) build.invoke(null, views);

        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // The position is rewound so reading starts at the beginning of what was written; the
        // first parcelable read is the keypad region.
        parcel.setDataPosition(0);
        KeyRegion keypad = parcel.readParcelable(KeyRegion.class.getClassLoader(), KeyRegion.class);
        // Keys 0 to 11 form three columns and four rows: left 50, right 50 + 3 × 100 = 350, top
        // 400, bottom 400 + 4 × 100 = 800, leaving key 12 outside.
        assertEquals(origin[0] + 50, keypad.getLeft());
        assertEquals(origin[1] + 400, keypad.getTop());
        assertEquals(origin[0] + 350, keypad.getRight());
        assertEquals(origin[1] + 800, keypad.getBottom());
    }

    @Test
    public void keyRegionsNeedEveryKey() {
        Button[] k = keys();
        PinPadImpl pinPad = PinPadImpl.getInstance(RuntimeEnvironment.getApplication());
        // 0 when all 13 keys are given, 1 when a key, here k[4], is null.
        assertEquals(0, pinPad.initKeyRegions(new byte[0], k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], k[8], k[9], k[10], k[11], k[12], activity));
        assertEquals(1, pinPad.initKeyRegions(new byte[0], k[0], k[1], k[2], k[3], null, k[5], k[6], k[7], k[8], k[9], k[10], k[11], k[12], activity));
    }
}
