/*
 * Abstract base of the top-level device service. It holds one process-wide instance, always a
 * GediImpl, built either synchronously by getInstance(Context) or on a background thread by init,
 * and read back by getInstance(). Each module getter builds a default module on first use and
 * returns that same object afterwards. The default is an anonymous subclass of the matching *Base
 * class, and subclasses replace modules by overriding the getters. parseVersion splits the
 * VersionGet string into numbers for callers that want out-arrays.
 */
package br.com.alvonia.gedi;

import android.content.Context;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IAUDIO;
import br.com.alvonia.gedi.interfaces.ICL;
import br.com.alvonia.gedi.interfaces.ICLOCK;
import br.com.alvonia.gedi.interfaces.ICRYPT;
import br.com.alvonia.gedi.interfaces.IGEDI;
import br.com.alvonia.gedi.interfaces.IINFO;
import br.com.alvonia.gedi.interfaces.IKBD;
import br.com.alvonia.gedi.interfaces.IKMS;
import br.com.alvonia.gedi.interfaces.ILED;
import br.com.alvonia.gedi.interfaces.IMSR;
import br.com.alvonia.gedi.interfaces.IPM;
import br.com.alvonia.gedi.interfaces.IPRNTR;
import br.com.alvonia.gedi.interfaces.ISMART;
import br.com.alvonia.gedi.interfaces.ISYS;

import gedi.GediImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GEDI implements IGEDI {

    /**
     * Needed alongside the synchronized static methods because init's worker thread does not hold
     * the class monitor; this lock is what serializes creation.
     */
    static private final Object lock = new Object();
    /**
     * volatile so a GediImpl built on init's thread becomes visible to threads calling
     * getInstance().
     */
    private static volatile GEDI instance = null;

    protected GEDI() {}

    /**
     * Returns null until getInstance(Context) has run or init's thread has finished constructing
     * the instance.
     */
    public static synchronized IGEDI getInstance() {
        return instance;
    }

    public static synchronized IGEDI getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new GediImpl(context);
            }
        }
        return instance;
    }

    /**
     * Returns at once and builds the instance on a new thread, so an immediate getInstance() may
     * still see null. The outer null check only avoids starting a thread. The check repeated under
     * lock stops a concurrent getInstance(Context) from leading to a second GediImpl.
     */
    public static synchronized void init(final Context context) {
        if (instance == null) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (GEDI.lock) {
                        if (instance == null) {
                            instance = new GediImpl(context);
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void EnterEng(String password) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    private AudioBase audio;

    private ClBase cl;

    private ClockBase clock;

    private CryptBase crypt;

    private InfoBase info;

    private KbdBase kbd;

    private KmsBase kms;

    private LedBase led;

    private MsrBase msr;

    private PmBase pm;

    private PrntrBase prntr;

    private SmartBase smart;
    private SysBase sys;

    @Override
    public String VersionGet() {
        return "0.0.0.0";
    }

    int parseVersion(int[] major, int[] minor, int[] build, long[] revision) {
        Pattern p = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)$");
        Matcher m = p.matcher(VersionGet());
        if (m.matches()) {
            major[0] = Integer.parseInt(m.group(1));
            minor[0] = Integer.parseInt(m.group(2));
            build[0] = Integer.parseInt(m.group(3));
            revision[0] = Integer.parseInt(m.group(4));
        }
        return GEDI_e_Ret.OK.getValue();
    }

    @Override
    public IAUDIO getAUDIO() {
        if (audio == null) {
            audio = new AudioBase() {
            };
        }
        return audio;
    }

    @Override
    public ICL getCL() {
        if (cl == null) {
            cl = new ClBase() {
            };
        }
        return cl;
    }

    @Override
    public ICLOCK getCLOCK() {
        if (clock == null) {
            // Built with ClockBase's no-argument constructor, so this default clock has no
            // Context.
            clock = new ClockBase() {
            };
        }
        return clock;
    }

    @Override
    public ICRYPT getCRYPT() {
        if (crypt == null) {
            crypt = new CryptBase() {
            };
        }
        return crypt;
    }

    @Override
    public IINFO getINFO() {
        if (info == null) {
            info = new InfoBase() {
            };
        }
        return info;
    }

    @Override
    public IKBD getKBD() {
        if (kbd == null) {
            kbd = new KbdBase() {
            };
        }
        return kbd;
    }

    @Override
    public IKMS getKMS() {
        if (kms == null) {
            kms = new KmsBase() {
            };
        }
        return kms;
    }

    @Override
    public ILED getLED() {
        if (led == null) {
            led = new LedBase() {
            };
        }
        return led;
    }

    @Override
    public IMSR getMSR() {
        if (msr == null) {
            msr = new MsrBase() {
            };
        }
        return msr;
    }

    @Override
    public IPM getPM() {
        if (pm == null) {
            pm = new PmBase() {
            };
        }
        return pm;
    }

    @Override
    public IPRNTR getPRNTR() {
        if (prntr == null) {
            prntr = new PrntrBase() {
            };
        }
        return prntr;
    }

    @Override
    public ISMART getSMART() {
        if (smart == null) {
            smart = new SmartBase() {
            };
        }
        return smart;
    }
    public ISYS getSYS() {
        if (sys == null) {
            sys = new SysBase() {
            };
        }
        return sys;
    }
}
