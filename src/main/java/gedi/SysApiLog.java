/*
 * Static logging helpers: debugLog writes "className.methodName: msg" at debug level under one tag
 * when enabled, and the stack helpers name the code that called into them.
 */
package gedi;

import android.os.SystemProperties;
import android.util.Log;

public class SysApiLog {
    public static SysApiLog instance = null;
    public static String TAG = "PosSysApi";

    /**
     * Read once when the class loads, from a system property that defaults to true when unset.
     */
    public static boolean logEnabled = SystemProperties.getBoolean("debug.enable_sysapi_log", true);

    public static String getCallerLocation() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        return getStackLocation(stackTraceElements, 0);
    }

    public static String getStackLocation(StackTraceElement[] stackTraceElements, int level) {
        // skip the frames of the stack trace calls and of this class to reach the caller

        String caller = "<bottom of call stack>";
        // The frame at index 4 + level is taken as the caller; a trace with no frame there yields
        // the placeholder text.
        if( stackTraceElements.length > 4 + level){
            StackTraceElement caller_frame = stackTraceElements[4 + level];
            caller = caller_frame.getClassName() + "." + caller_frame.getMethodName() + ":" + caller_frame.getLineNumber();
        }
        return caller;
    }

    public static void debugLog(String className, String methodName, String msg) {
        if (logEnabled) {
            Log.d(TAG, className + "." +methodName+": "+msg);
        }
    }

    public static SysApiLog getInstance() {
        if (instance == null) {
            synchronized (SysApiLog.class) {
                if (instance == null)
                    instance = new SysApiLog();
            }
        }
        return instance;
    }
}
