/*
 * Stand-in for the managed runtime's Java side (mono.android), which no registry serves.
 * register binds each "n_name:signature:handler" line of a peer's method list as that class's
 * native method, through JNI RegisterNatives in the small C library monodroid (monodroid.c beside
 * this folder). The managed side it binds to is plain: invoke records the call, and the C side then
 * does what a managed override that only calls its base does, calling the Java base method of the
 * same name without "n_" non-virtually.
 */
package mono.android;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Runtime {

    static {
        System.loadLibrary("monodroid");
    }

    /**
     * One call that reached the managed side: the managed type, the method and its arguments.
     */
    public static final class Call {
        public final String type;
        public final String method;
        public final Object peer;
        public final Object[] args;

        Call(String type, String method, Object peer, Object[] args) {
            this.type = type;
            this.method = method;
            this.peer = peer;
            this.args = args;
        }

        @Override
        public String toString() {
            return type + " " + method + Arrays.toString(args);
        }
    }

    public static final Map<Class<?>, String> types = new ConcurrentHashMap<>();
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * The handler, the third field of each line, is ignored here. Xamarin.Android binds each
     * method to it, while here every method only records the call and runs the Java base method.
     */
    public static void register(String managedType, Class<?> type, String methods) {
        types.put(type, managedType);
        for (String line : methods.split("\n")) {
            if (!line.isEmpty()) {
                String[] entry = line.split(":");
                bind(type, entry[0], entry[1]);
            }
        }
    }

    private static native void bind(Class<?> type, String name, String signature);

    /**
     * Called by the bound native methods: records the call under the managed type of the class
     * that declares the method, and returns that class's superclass, whose method the C side
     * calls next.
     */
    static Class<?> invoke(Object peer, String method, Object[] args) {
        for (Class<?> c = peer.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && types.containsKey(c)) {
                    calls.add(new Call(types.get(c), method, peer, args));
                    return c.getSuperclass();
                }
            }
        }
        throw new IllegalStateException(method + " is not registered for " + peer.getClass());
    }
}
