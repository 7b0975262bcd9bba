/*
 * Routes log calls either to SLF4J or to android.util.Log. A static flag records whether SLF4J
 * classes could be loaded. The first NoClassDefFoundError from LoggerFactory clears it, and from
 * then on instances get no delegate and the static log methods skip the lookup. Instance methods
 * check their delegate on each call. On the fallback path, "{}" placeholders are filled by format,
 * while SLF4J formats its own arguments.
 */
package br.com.alvonia;

import android.util.Log;

import java.nio.charset.Charset;

import org.slf4j.LoggerFactory;

// Logs through SLF4J when it is on the classpath, otherwise through android.util.Log.
public class Logger {

    /**
     * Starts true and is only ever set to false, so once SLF4J is found missing it is never tried
     * again in this process.
     */
    static private boolean slf4jAvailable = true;

    private Logger(String tag) {
        this.tag = tag;
        // Stays null when SLF4J is missing, which sends every instance method to android.util.Log
        // with this tag.
        this.delegate = null;
        if (!slf4jAvailable) return;
        try {
            this.delegate = LoggerFactory.getLogger(tag);
        } catch (NoClassDefFoundError e) {
            slf4jAvailable = false;
        }
    }

    /**
     * Replaces each "{}" from the left with the next argument's String.valueOf text. Extra
     * arguments are dropped and unfilled placeholders stay as written, so ("a={} b={}", 1) gives
     * "a=1 b={}".
     */
    private String format(String message, Object... args) {
        StringBuffer ret = new StringBuffer(message);
        for (Object o : args) {
            int i = ret.indexOf("{}");
            if (i >= 0) {
                ret.replace(i, i+2, String.valueOf(o));
            }
        }
        return ret.toString();
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    /**
     * Looks up the SLF4J logger for the tag on every call. Priority 4 logs at info, 5 at warn, 6
     * at error and any other value at debug, on whichever backend is in use.
     */
    public static void log(int priority, String tag, String str) {
        org.slf4j.Logger LOG = null;
        if (slf4jAvailable) {
            try {
                LOG = LoggerFactory.getLogger(tag);
            } catch (NoClassDefFoundError e) {
                slf4jAvailable = false;
            }
        }

        if (LOG == null) {
            switch (priority) {
                case 4:
                    Log.i(tag, str);
                    break;
                case 5:
                    Log.w(tag, str);
                    break;
                case 6:
                    Log.e(tag, str);
                    break;
                default:
                    Log.d(tag, str);
                    break;
            }
        } else {
            switch (priority) {
                case 4:
                    LOG.info(str);
                    break;
                case 5:
                    LOG.warn(str);
                    break;
                case 6:
                    LOG.error(str);
                    break;
                default:
                    LOG.debug(str);
                    break;
            }
        }
    }

    /**
     * Both arrays are decoded as UTF-8, so malformed byte sequences become replacement characters
     * rather than an error.
     */
    public static void log(int priority, byte[] tag, byte[] str) {
        log(priority, new String(tag, Charset.forName("UTF-8")), new String(str, Charset.forName("UTF-8")));
    }

    private String tag;
    private org.slf4j.Logger delegate;

    public void debug(String string) {
        if (delegate != null) {
            delegate.debug(string);
        } else {
            Log.d(tag, string);
        }
    }

    public void debug(String string, Object... args) {
        if (delegate != null) {
            delegate.debug(string, args);
        } else {
            Log.d(tag, format(string, args));
        }
    }

    public void error(String string) {
        if (delegate != null) {
            delegate.error(string);
        } else {
            Log.e(tag, string);
        }
    }

    /**
     * Without SLF4J the throwable does not reach Log.e; its stack trace goes to standard error
     * through printStackTrace.
     */
    public void error(String string, Throwable t) {
        if (delegate != null) {
            delegate.error(string, t);
        } else {
            Log.e(tag, string);
            t.printStackTrace();
        }
    }

    public void error(String string, Object... args) {
        if (delegate != null) {
            delegate.error(string, args);
        } else {
            Log.e(tag, format(string, args));
        }
    }

    public void info(String string) {
        if (delegate != null) {
            delegate.info(string);
        } else {
            Log.i(tag, string);
        }
    }

    public void info(String string, Object... args) {
        if (delegate != null) {
            delegate.info(string, args);
        } else {
            Log.i(tag, format(string, args));
        }
    }

    public void warn(String string) {
        if (delegate != null) {
            delegate.warn(string);
        } else {
            Log.w(tag, string);
        }
    }

    public void warn(String string, Object... args) {
        if (delegate != null) {
            delegate.warn(string, args);
        } else {
            Log.w(tag, format(string, args));
        }
    }
}
