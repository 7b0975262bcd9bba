/*
 * Activity peer extending PosBaseActivity that forwards onCreate and onActivityResult to native
 * methods bound to managed code. The static block registers both methods with the Mono runtime
 * under the managed name in the string, and the constructor activates that managed activity.
 */
package talleno;

public class MenuAdministrativoSitefPosActivity
	extends crc6478be54bee4bba665.PosBaseActivity
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// The signature (IILandroid/content/Intent;)V means two ints and an Intent, matching
		// requestCode, resultCode and data.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("GourmetDroid.Assets.activitys.Pos.SitefPos.MenuAdministrativoSitefPosActivity, GourmetDroid", MenuAdministrativoSitefPosActivity.class, __md_methods);
	}


	public MenuAdministrativoSitefPosActivity ()
	{
		super ();
		if (getClass () == MenuAdministrativoSitefPosActivity.class)
			mono.android.TypeManager.Activate ("GourmetDroid.Assets.activitys.Pos.SitefPos.MenuAdministrativoSitefPosActivity, GourmetDroid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		// All three values pass through unchanged; this Java method does not inspect the request
		// or result code.
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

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
