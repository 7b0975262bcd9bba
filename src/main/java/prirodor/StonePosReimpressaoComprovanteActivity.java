/*
 * Activity peer extending StonePosBaseActivity whose onCreate and onNewIntent run in managed code
 * through native methods registered in the static block. The constructor activates the managed
 * activity only for this exact class, and the reference list keeps runtime-added objects reachable
 * until cleared.
 */
package prirodor;

public class StonePosReimpressaoComprovanteActivity
	extends prirodor.StonePosBaseActivity
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// The signature (Landroid/content/Intent;)V matches onNewIntent taking an Intent and
		// returning void.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onNewIntent:(Landroid/content/Intent;)V:GetOnNewIntent_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.activitys.StonePosReimpressaoComprovanteActivity, GourmetDroid", StonePosReimpressaoComprovanteActivity.class, __md_methods);
	}


	public StonePosReimpressaoComprovanteActivity ()
	{
		super ();
		if (getClass () == StonePosReimpressaoComprovanteActivity.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.activitys.StonePosReimpressaoComprovanteActivity, GourmetDroid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		// No Java-side super call is made; the bundle goes straight to the native method.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public void onNewIntent (android.content.Intent intent)
	{
		// The intent is forwarded exactly as received.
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
