/*
 * Prints a short receipt through the device API while the services it binds to are answered by a
 * Terminal object. Both services are registered with the shadow Application before GEDI.init, and
 * the main looper is run until GEDI.getInstance returns the built instance. The printer module is
 * then driven in order: Init, a text block, a blank gap, a QR code, and Output. Finally the API
 * version, printer status, paper usage and each item the terminal's printer recorded are written
 * to standard output.
 */
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.enums.GEDI_PRNTR_e_BarCodeType;
import br.com.alvonia.gedi.interfaces.IGEDI;
import br.com.alvonia.gedi.interfaces.IPRNTR;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import terminal.Terminal;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the device API against the terminal stand-in and prints a short receipt.
 * Run: mvn -B test -Dtest=DeviceApiExample
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceApiExample {

    @Test
    public void printReceipt() throws Exception {
        // The host's part: the terminal's two services answer the intents the API binds to.
        Application app = RuntimeEnvironment.getApplication();
        Terminal terminal = new Terminal();
        // A bind whose Intent matches this action and package connects to the binder from
        // posService under this ComponentName, and the second registration does the same for
        // sysapiService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.pos.aidl.remote.service").setPackage("com.ftpos.apiservice"),
                new ComponentName("com.ftpos.apiservice", "PosService"), terminal.posService());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.ft.possystemapi.server.PosSysapiService").setPackage("com.ft.possystemapi.server"),
                new ComponentName("com.ft.possystemapi.server", "PosSysapiService"), terminal.sysapiService());

        // The API is built off the main thread; the service connections arrive on the main looper.
        GEDI.init(app);
        // There is no timeout: each pass runs queued main-thread tasks, such as the service
        // connection callbacks, then sleeps 10 ms, until the instance exists.
        while (GEDI.getInstance() == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        IGEDI gedi = GEDI.getInstance();

        IPRNTR printer = gedi.getPRNTR();
        printer.Init();
        Paint paint = new Paint();
        paint.setTextSize(24);
        printer.DrawStringExt(new GEDI_PRNTR_st_StringConfig(paint), "GOURMET - MESA 12\n2 x Cafe       9,00\nTOTAL          9,00");
        printer.DrawBlankLine(20);
        GEDI_PRNTR_st_BarCodeConfig qr = new GEDI_PRNTR_st_BarCodeConfig();
        qr.barCodeType = GEDI_PRNTR_e_BarCodeType.QR_CODE;
        qr.width = 240;
        qr.height = 240;
        printer.DrawBarCode(qr, "https://example.org/nfce/12");
        printer.Output();

        System.out.println("GEDI version " + gedi.VersionGet());
        System.out.println("printer status " + printer.Status() + ", paper used " + printer.GetPaperUsage() + " dot rows");
        terminal.printer.printed.forEach(item -> System.out.println("printed: " + item));
    }
}
