/*
 * Stand-in for the managed runtime's Java side (mono.android), which no registry serves.
 * Activate records that the managed peer of a Java object was created.
 */
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypeManager {

    /**
     * One activation: the managed type, the constructor signature and the Java peer.
     */
    public static final class Activation {
        public final String type;
        public final String signature;
        public final Object peer;
        public final Object[] args;

        Activation(String type, String signature, Object peer, Object[] args) {
            this.type = type;
            this.signature = signature;
            this.peer = peer;
            this.args = args;
        }

        @Override
        public String toString() {
            return "activate " + type + " for " + peer.getClass().getName();
        }
    }

    public static final List<Activation> activations = Collections.synchronizedList(new ArrayList<>());

    /**
     * Only records. Xamarin.Android's Activate creates the managed object for the instance.
     */
    public static void Activate(String type, String signature, Object instance, Object[] args) {
        activations.add(new Activation(type, signature, instance, args));
    }
}
