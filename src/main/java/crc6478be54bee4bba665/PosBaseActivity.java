/*
 * Java peer of an Activity implemented in managed code under the Mono for Android runtime. The
 * static block registers the class with mono.android.Runtime, and the constructor asks TypeManager
 * to create the managed object only when the object is exactly this class.
 */
package crc6478be54bee4bba665;


public abstract class PosBaseActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.activitys.Pos.PosBaseActivity, GourmetDroid", PosBaseActivity.class, __md_methods);
	}


	public PosBaseActivity ()
	{
		super ();
		if (getClass () == PosBaseActivity.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.activitys.Pos.PosBaseActivity, GourmetDroid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	/**
	 * refList keeps the added objects reachable from Java until monodroidClearReferences empties
	 * it; the list is created on the first add.
	 */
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
