/*
 * Activity that binds itself to a managed runtime type. Registration runs once at class load, and
 * the constructor activates the managed peer only for this exact class.
 */
package pelvovik;


public abstract class DroidActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.utils.DroidActivity, GourmetDroid", DroidActivity.class, __md_methods);
	}


	public DroidActivity ()
	{
		super ();
		if (getClass () == DroidActivity.class) {
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.utils.DroidActivity, GourmetDroid", "", this, new java.lang.Object[] {  });
		}
	}

	/**
	 * Keeps added objects reachable until monodroidClearReferences empties the list.
	 */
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
