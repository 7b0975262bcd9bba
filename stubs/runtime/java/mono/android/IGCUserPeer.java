/*
 * Stand-in for the managed runtime's Java side (mono.android), which no registry serves: the
 * interface that every Java peer of a managed object implements.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
