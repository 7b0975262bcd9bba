/*
 * Decides, once per process, how privileged the running app is and whether that matters on this
 * device. A lazily built singleton records the app's package name and scores it two ways: by
 * hashing its signing certificates and comparing the result with a fixed value, and by looking the
 * package up in three comma-separated system settings lists. It also reads the product model and
 * customer from system properties. A settings observer on the main looper rescores the app
 * whenever one of the three lists changes. meetsLevel then compares that score with a required
 * level, but only on the device and customer that isF20 and isAlvonia recognise, and only while
 * enabled.
 */
package gedi;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceConfig {

	/**
	 * Chosen once at class load from the hardware name through isMediatek, so it never changes
	 * while the process runs.
	 */
	public static final String customerCertsPath = isMediatek() ?  
			"/mnt/vendor/nvcfg/customer_certs/" : "/mnt/vendor/persist/customer_certs/";
	
	/**
	 * Static and bound to the main looper, so the observer's onChange runs on the main thread.
	 */
	private static Handler handler;
	private boolean signatureValid; // 签名是否合规
	/**
	 * Holds -1 when computeLevel matches none of the rules.
	 */
	private int level; // 1: 客户应用; 2: 增强应用; 4: 工厂应用; 8: 通过签名检查应用
	private String packageName;
	private Context context;
	private final SettingsObserver observer;
	private static String customer;
	private static String productModel;
	private static boolean enabled = true;
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile DeviceConfig instance = null;
	
	/**
	 * The order matters: packageName must be set before checkSignature and computeLevel, which
	 * read it. productModel and customer are static and stay null until the first instance is
	 * built, so isF20 and isAlvonia throw NullPointerException before getInstance runs.
	 */
	private DeviceConfig(Context ctx) {
		context = ctx.getApplicationContext();
		packageName = context.getPackageName();
		checkSignature();
		level = computeLevel();
		handler = new Handler(Looper.getMainLooper());
		observer = new SettingsObserver(handler);
		observer.register();
		productModel = getProductModel();
		customer = getCustomer();
	}
	
	/**
	 * The unlocked read skips the lock once the instance exists, and the locked re-check stops two
	 * racing threads from both constructing it. The Context passed on any later call is ignored.
	 */
	public static DeviceConfig getInstance(Context ctx) {
	    if (instance == null) {
	        synchronized (DeviceConfig.class) {
	            if (instance == null) {
	            	instance = new DeviceConfig(ctx);
	            }
	        }
	    }
	    return instance;
	}

	/**
	 * Watches the three app-list settings and keeps level in step with them.
	 */
	private class SettingsObserver extends ContentObserver {
		private final Uri factoryAppUri = Settings.System.getUriFor("alvonia_factory_app");
		private final Uri enhancedAppUri = Settings.System.getUriFor("alvonia_enhanced_app");
		private final Uri customerAppUri = Settings.System.getUriFor("alvonia_customer_app");

		public SettingsObserver(Handler handler) {
			super(handler);
		}

		public void register() {
			try {
				ContentResolver res = context.getContentResolver();
				// Unregistering first means a repeated register call does not stack duplicate
				// registrations of this observer.
				res.unregisterContentObserver(this);
				// Passing false limits notifications to these exact setting URIs, not their
				// descendants.
				res.registerContentObserver(factoryAppUri, false, this);
				res.registerContentObserver(enhancedAppUri, false, this);
				res.registerContentObserver(customerAppUri, false, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				// Failures are only logged, so the previous level stays in effect.
				signatureValid = checkSignature();
				level = computeLevel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Renders the SHA-1 of the certificate bytes as 40 uppercase hex digits. Each byte is masked
	 * to 0..255 and zero-padded, so 0x0A becomes "0A" rather than "A". Returns null if the digest
	 * cannot be computed.
	 */
	public static String hashSignature(Signature sign) {
		String result = null;
		byte[] signatureBytes = sign.toByteArray();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			if (messageDigest != null) {
				byte[] digest = messageDigest.digest(signatureBytes);
				StringBuilder sb = new StringBuilder();
				for (byte b : digest) {
					String val = Integer.toHexString(b & 0xFF).toUpperCase(
							Locale.US);
					if (val.length() == 1) {
						sb.append("0");
					}
					sb.append(val);
				}
				result = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads a hidden platform property through reflection. An empty value, a missing class or any
	 * reflective failure all yield defaultValue.
	 */
	public static String getSystemProperty(String prop, String defaultValue) {
		String val = null;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method_get = clazz.getDeclaredMethod("get",String.class);
			val = (String) method_get.invoke(null, prop);
			if (!TextUtils.isEmpty(val)) {
				return val;
			}
		} catch (Exception e) {
			Log.e("Utils","getSystemProperty: Unable to read system properties");
		}
		return defaultValue;
	}

	/**
	 * The substring test is only a quick filter; the split then requires an exact entry. For
	 * example, with setting "com.ab,x" and val "com.a", contains passes, but the set {com.ab, x}
	 * has no "com.a", so the result is false. An empty key, value or setting gives false.
	 */
	public static boolean containsSettingValue(Context context, String key, String val) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) return false;
		ArraySet<String> set = new ArraySet<>();
		String tmp = Settings.System.getString(context.getContentResolver(), key);
		if (!TextUtils.isEmpty(tmp) && tmp.contains(val)) {
			for (String s : tmp.split(",")) {
				if (!TextUtils.isEmpty(s)) set.add(s);
			}
			return set.contains(val);
		}
		return false;
	}

	/**
	 * Returns null, with the error printed, when the package is not installed or the lookup fails.
	 */
	public static Signature[] getSignatures(Context context, String pName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(pName, PackageManager.GET_SIGNATURES);
			return packageInfo.signatures;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Falls back to "ALP" when the property is unset or empty.
	 */
	public static String getCustomer() {
		// 读取系统属性 ro.ft.customer
		String customer = getSystemProperty("ro.ft.customer", "ALP");
		if (!TextUtils.isEmpty(customer)) {
			return customer;
		}
		return "ALP";
	}
	
	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Maps an empty model to "unknown" so that isF20 always compares against a non-null string.
	 */
	public static String getProductModel() {
		String model = readProductModel();
		if (TextUtils.isEmpty(model)) {
			model = "unknown";
		} 
		return model;
	}
	
	/**
	 * Prefers the vendor property, then the generic model property. It uses Build.MODEL when both
	 * are empty or when reflection fails.
	 */
	public static String readProductModel() {
		String ret = null;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method_get = clazz.getDeclaredMethod("get", String.class);
			ret = (String) method_get.invoke(null, "ro.ft.product.model");
			if (!TextUtils.isEmpty(ret)) {
				return ret;
			}
			ret = (String) method_get.invoke(null, "ro.product.model");
			if (!TextUtils.isEmpty(ret)) {
				return ret;
			}
		} catch (Exception e) {
			Log.e("SDK","getSystemProperty: Unable to read system properties");
		}
		return Build.MODEL;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static boolean isF20() {
		return productModel.equals("F20");
	}
	
	public static boolean isAlvonia() {
		return customer.equals("ALVONIA");
	}
	
	public static boolean isMediatek() {
		// Matches the whole hardware name: "mt6765" matches, while "mt6765a" and "MT6765" do not.
		if(Build.HARDWARE.matches("mt[0-9]*")) return true;
		return false;
	}

	/**
	 * Returns the highest tier that matches, checked in priority order. A matching signature gives
	 * 8 even if the package is also listed, and a package listed as both a factory and a customer
	 * app gets 4. Returns -1 when nothing matches, so any positive required level then fails in
	 * meetsLevel.
	 */
	public int computeLevel() {
		if (checkSignature()) {
			return 8;
		}
		if (isFactoryApp(packageName)) {
			return 4;
		}
		if (isEnhancedApp(packageName)) {
			return 2;
		}
		if (isCustomerApp(packageName)) {
			return 1;
		}
		return -1;
	}
	
	/**
	 * The level is enforced only on an F20 with customer ALVONIA while enabled; every other device
	 * passes any level.
	 */
	public boolean meetsLevel(int level) {
		if (!isF20()) 
			return true;
		if(!isAlvonia())
			return true;
		if (!isEnabled())
			return true;
		return this.level >= level;
	}
	
	public boolean isCustomerApp(String pName) {
		return containsSettingValue(context, "alvonia_customer_app", pName);
	}
	public boolean isEnhancedApp(String pName) {
		return containsSettingValue(context, "alvonia_enhanced_app", pName);
	}
	public boolean isFactoryApp(String pName) {
		return containsSettingValue(context, "alvonia_factory_app", pName);
	}
	
	/**
	 * True if any signing certificate of the package hashes to the fixed value. An empty package
	 * name, missing signatures or an error all give false.
	 */
	public boolean checkSignature() {
		if (!TextUtils.isEmpty(packageName)) {
			try {
				Signature[] signatures = getSignatures(context, packageName);
				if (signatures != null) {
					for (Signature signature : signatures) {
						String sign = hashSignature(signature);
						if (!TextUtils.isEmpty(sign) && "073E6719D5F82E6A60E2679CE9CF632517086B15".equals(sign)) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
