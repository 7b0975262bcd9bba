/*
 * Java peer for the managed type named in its registration string. The static block registers the
 * class before any instance exists, and the constructor activates the managed object.
 */
package elviza;

public class ViewHolderClassicicacaoMercadologica
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.entitys.ViewHolderClassicicacaoMercadologica, GourmetDroid", ViewHolderClassicicacaoMercadologica.class, __md_methods);
	}


	public ViewHolderClassicicacaoMercadologica ()
	{
		super ();
		if (getClass () == ViewHolderClassicicacaoMercadologica.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.entitys.ViewHolderClassicicacaoMercadologica, GourmetDroid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Appends without checking for duplicates, keeping each object reachable until the list is
		// cleared.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
