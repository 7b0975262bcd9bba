/*
 * Activity peer extending StonePosBaseActivity whose onCreate and onNewIntent are handed to native
 * methods bound to managed code. The static block registers both methods with the Mono runtime,
 * and the constructor activates the managed activity. The reference list keeps runtime-added
 * objects reachable.
 */
package prirodor;

public class StonePosPagamentoActivity
	extends prirodor.StonePosBaseActivity
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds the native name, the JNI signature and the managed handler, separated
		// by colons, one entry per line; each entry must match a native method below.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onNewIntent:(Landroid/content/Intent;)V:GetOnNewIntent_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.activitys.StonePosPagamentoActivity, GourmetDroid", StonePosPagamentoActivity.class, __md_methods);
	}


	public StonePosPagamentoActivity ()
	{
		super ();
		if (getClass () == StonePosPagamentoActivity.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.activitys.StonePosPagamentoActivity, GourmetDroid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public void onNewIntent (android.content.Intent intent)
	{
		n_onNewIntent (intent);
	}

	private native void n_onNewIntent (android.content.Intent intent);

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
