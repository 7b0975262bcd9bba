/*
 * Java-side activity peer of a managed Mono for Android type: the static block registers the class
 * with the runtime, and the constructor activates the managed counterpart.
 */
package prirodor;


public abstract class StonePosBaseActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.activitys.StonePosBaseActivity, GourmetDroid", StonePosBaseActivity.class, __md_methods);
	}


	public StonePosBaseActivity ()
	{
		super ();
		// Activation happens here only when the object is exactly this class; an instance of a
		// subclass skips it.
		if (getClass () == StonePosBaseActivity.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.activitys.StonePosBaseActivity, GourmetDroid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
