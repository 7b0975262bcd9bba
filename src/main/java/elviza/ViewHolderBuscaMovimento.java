/*
 * Java peer whose static block registers it with the Mono runtime and whose constructor activates
 * the matching managed object; it forwards no Java methods to managed code.
 */
package elviza;

public class ViewHolderBuscaMovimento
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty, so the registration lists no Java methods that call into managed code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.entitys.ViewHolderBuscaMovimento, GourmetDroid", ViewHolderBuscaMovimento.class, __md_methods);
	}


	public ViewHolderBuscaMovimento ()
	{
		super ();
		if (getClass () == ViewHolderBuscaMovimento.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.entitys.ViewHolderBuscaMovimento, GourmetDroid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
