/*
 * Activity peer extending DroidActivity that hands onCreate and onBackPressed to native methods
 * bound to managed code. The static block registers both methods with the Mono runtime, and the
 * constructor activates the managed activity for exact instances.
 */
package prirodor;

public class TotaisMovimentoActivity
	extends pelvovik.DroidActivity
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// The ()V signature marks onBackPressed as taking no arguments and returning void.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.activitys.TotaisMovimentoActivity, GourmetDroid", TotaisMovimentoActivity.class, __md_methods);
	}


	public TotaisMovimentoActivity ()
	{
		super ();
		if (getClass () == TotaisMovimentoActivity.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.activitys.TotaisMovimentoActivity, GourmetDroid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public void onBackPressed ()
	{
		// Back presses go only to the native handler; no Java-side super call runs here.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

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
