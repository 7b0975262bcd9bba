/*
 * Drives the app's Java peer classes through Robolectric and checks that their callbacks and
 * constructors reach the managed runtime, which the mono.android stubs replace with recorders.
 * Runtime.calls gets one Call per forwarded callback, and TypeManager.activations gets one
 * Activation per created peer. Both lists are static and shared by every test, so they are emptied
 * before each one. Assertions read them by position, taking either the first entry or the newest.
 */
package prirodor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import elviza.ViewHolderMesa;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import talleno.MenuAdministrativoSitefPosActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagedPeerTest {

    @Before
    public void forgetEarlierCalls() {
        Runtime.calls.clear();
        TypeManager.activations.clear();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was recorded, so it is only called after an
     * action that must forward a call.
     */
    private static Runtime.Call lastCall() {
        return Runtime.calls.get(Runtime.calls.size() - 1);
    }

    @Test
    public void createReachesTheManagedPeerWithItsBundle() {
        Bundle state = new Bundle();
        state.putString("mesa", "12");
        List<Object[]> created = new ArrayList<>();
        // The lifecycle callback fires from the base Activity.onCreate. One recorded creation with
        // the same activity and Bundle therefore shows that the managed n_onCreate handed control
        // on to the Java base method.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.add(new Object[] {activity, savedInstanceState});
            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        ActivityController<StonePosPagamentoActivity> controller = Robolectric.buildActivity(StonePosPagamentoActivity.class);
        StonePosPagamentoActivity activity = controller.create(state).start().resume().get();

        // Index 0 is read rather than the newest call, because start and resume run after create
        // and may record calls of their own.
        Runtime.Call call = Runtime.calls.get(0);
        assertEquals("GourmetDroid.Assets.activitys.StonePosPagamentoActivity, GourmetDroid", call.type);
        assertEquals("n_onCreate", call.method);
        assertSame(state, call.args[0]);
        assertSame(activity, call.peer);
        // Construction must activate exactly one managed type, the same one that received
        // n_onCreate.
        assertEquals(1, TypeManager.activations.size());
        assertEquals("a subclass does not activate its parent's type", call.type, TypeManager.activations.get(0).type);
        assertEquals("Activity.onCreate ran once", 1, created.size());
        assertArrayEquals(new Object[] {activity, state}, created.get(0));
    }

    @Test
    public void newIntentBackAndResultReachTheirHandlers() {
        Intent intent = new Intent("reprint");
        // setup runs the activity through create, start and resume, so the handlers below act on a
        // resumed activity.
        ActivityController<StonePosReimpressaoComprovanteActivity> reprint = Robolectric.buildActivity(StonePosReimpressaoComprovanteActivity.class).setup();
        reprint.newIntent(intent);
        assertEquals("n_onNewIntent", lastCall().method);
        assertSame(intent, lastCall().args[0]);

        TotaisMovimentoActivity totals = Robolectric.buildActivity(TotaisMovimentoActivity.class).setup().get();
        // isFinishing shows that the forwarded call went on to the base onBackPressed.
        totals.onBackPressed();
        assertEquals("n_onBackPressed", lastCall().method);
        assertTrue("the base onBackPressed finishes the activity", totals.isFinishing());

        MenuAdministrativoSitefPosActivity menu = Robolectric.buildActivity(MenuAdministrativoSitefPosActivity.class).setup().get();
        Intent request = new Intent("sitef");
        Intent data = new Intent().putExtra("ret", "0");
        // receiveResult matches the request intent to request code 7, so onActivityResult gets 7,
        // RESULT_OK (-1) and the same data Intent. The int arguments arrive boxed, and
        // assertArrayEquals compares them with equals.
        menu.startActivityForResult(request, 7);
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, data);
        assertEquals("GourmetDroid.Assets.activitys.Pos.SitefPos.MenuAdministrativoSitefPosActivity, GourmetDroid", lastCall().type);
        assertArrayEquals(new Object[] {7, Activity.RESULT_OK, data}, lastCall().args);
    }

    @Test
    public void viewHolderIsActivatedOnceAndKeepsReferences() throws Exception {
        // Creating the holder directly, without any Android lifecycle, must activate its managed
        // peer once, with the holder itself as the peer.
        ViewHolderMesa holder = new ViewHolderMesa();
        assertEquals(1, TypeManager.activations.size());
        assertSame(holder, TypeManager.activations.get(0).peer);
        assertEquals("GourmetDroid.Assets.entitys.ViewHolderMesa, GourmetDroid", TypeManager.activations.get(0).type);

        // refList is private, so reflection reads it to check that each added reference is kept
        // and that clearing drops them all.
        Field refs = ViewHolderMesa.class.getDeclaredField("refList");
        refs.setAccessible(true);
        holder.monodroidAddReference("a");
        holder.monodroidAddReference("b");
        assertEquals(2, ((List<?>) refs.get(holder)).size());
        holder.monodroidClearReferences();
        assertTrue(((List<?>) refs.get(holder)).isEmpty());
    }
}
