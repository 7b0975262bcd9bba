/*
 * Builds the GEDI entry point: one DeviceFacade on the application context is shared by all
 * modules, and each getter returns the module created once in the constructor. VersionGet is the
 * only call that goes to the native layer instead of a module.
 */
package gedi;

import android.content.Context;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.GediNative;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IAUDIO;
import br.com.alvonia.gedi.interfaces.IPM;
import br.com.alvonia.gedi.interfaces.IPRNTR;
import br.com.alvonia.gedi.interfaces.ISYS;

public class GediImpl extends GEDI {

    private Context appContext;
    private GediNative gediNative;
    private DeviceFacade facade;

    private SystemModule sysModule;
    private KeypadImpl kbdModule;
    private ClockController clockModule;
    private MsrReader msrModule;

    private AudioDevice audioModule;
    private DeviceInfoImpl infoModule;
    private ApManager pmModule;
    private PrinterDriver printerModule;
    private LedController ledModule;
    private PinPadKeyManager kmsModule;
    private ContactlessImpl clModule;
    private SmartCardReader smartModule;
    private RngService cryptModule;

    public GediImpl(Context context) {
        // The application context lives as long as the process, so keeping it avoids holding on to
        // an Activity that might be passed in.
        this.appContext = context.getApplicationContext();
        gediNative = GediNative.getInstance(this);
        facade = new DeviceFacade(appContext);

        ledModule = new LedController(facade);
        kbdModule = new KeypadImpl();
        cryptModule = new RngService(facade);
        msrModule = new MsrReader(facade, appContext);
        smartModule = new SmartCardReader(facade, appContext);
        clModule = new ContactlessImpl(facade, appContext);
        // kbdModule and cryptModule must already exist here because this constructor receives
        // their references; moving this line above them would pass null.
        kmsModule = new PinPadKeyManager(facade, kbdModule, cryptModule);
        audioModule = new AudioDevice(facade);
        printerModule = new PrinterDriver(facade);
        clockModule = new ClockController(facade, appContext);
        pmModule = new ApManager(facade, appContext);
        infoModule = new DeviceInfoImpl(facade, appContext);
        sysModule = new SystemModule(facade);

        // The facade constructor already ran initModules, so this second call fetches every handle
        // again after all modules are built.
        facade.initModules();
    }

    @Override
    public void EnterEng(String pwd) throws GediException { }

    @Override
    public String VersionGet() {
        // One-element arrays act as out-parameters that the native call fills; any element it
        // leaves alone stays 0.
        int[] major = new int[1];
        int[] minor = new int[1];
        int[] build = new int[1];
        int[] rev = new int[1];

        gediNative.VersionGet(major, minor, build, rev);

        return String.format("%d.%d.%d.%d", major[0], minor[0], build[0], rev[0]);
    }

    @Override
    public br.com.alvonia.gedi.ClBase getCL() {
        return clModule;
    }

    @Override
    public br.com.alvonia.gedi.ClockBase getCLOCK() {
        return clockModule;
    }

    @Override
    public br.com.alvonia.gedi.CryptBase getCRYPT() {
        return cryptModule;
    }

    @Override
    public br.com.alvonia.gedi.InfoBase getINFO() {
        return infoModule;
    }

    @Override
    public br.com.alvonia.gedi.KbdBase getKBD() {
        return kbdModule;
    }

    @Override
    public IAUDIO getAUDIO() { return audioModule; }

    @Override
    public IPM getPM() {
        return pmModule;
    }

    @Override
    public IPRNTR getPRNTR() {
        return printerModule;
    }

    @Override
    public ISYS getSYS() {
        return sysModule;
    }

    @Override
    public br.com.alvonia.gedi.KmsBase getKMS() {
        return kmsModule;
    }

    @Override
    public br.com.alvonia.gedi.LedBase getLED() {
        return ledModule;
    }

    @Override
    public br.com.alvonia.gedi.MsrBase getMSR() {
        return msrModule;
    }

    @Override
    public br.com.alvonia.gedi.SmartBase getSMART() { return smartModule; }
}
