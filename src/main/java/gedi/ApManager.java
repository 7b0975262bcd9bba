/*
 * Carries out PmBase's package-management calls through DeviceFacade: installing updates from a
 * file, uninstalling apps, setting the default home app and reading certificate names.
 * UpdateFromFile validates the path and then dispatches on its extension to a certificate,
 * system-update, ADB-key or APK-install call. Numeric statuses from the facade become library
 * error codes through mapErrorCode and mapUpdateError. Failures are reported as GediException: the
 * checks here throw their own codes, and other exceptions caught in the public methods are wrapped
 * with PM_ERROR.
 */
package gedi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import br.com.alvonia.gedi.PmBase;
import br.com.alvonia.gedi.enums.GEDI_FS_e_Storage;
import br.com.alvonia.gedi.enums.GEDI_PM_e_TypeCrt;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApManager extends PmBase {

	private Context context;

	private DeviceFacade service;

	ApManager(DeviceFacade service, Context context) {
		this.service = service;
		this.context = context;
	}

	/**
	 * Status 1 from silentUninstall means success and becomes 0, -1 to -6 map in order to 12150 to
	 * 12155, and anything else falls back to 12100; for example -3 gives 12152.
	 */
	private int mapErrorCode(int i) {
		switch (i) {
		case 1:
			return 0;
		case -1:
			return 12150;
		case -2:
			return 12151;
		case -3:
			return 12152;
		case -4:
			return 12153;
		case -5:
			return 12154;
		case -6:
			return 12155;
		default:
			return 12100;
		}
	}

	/**
	 * Null or empty paths return false before new File is reached, since new File throws on null;
	 * a directory also counts as existing.
	 */
	private boolean fileExists(String path) {
		if (path == null || path.isEmpty())
			return false;

		File tmp = new File(path);
		return tmp.exists();
	}

	/**
	 * Status 1 becomes 0, and each listed negative maps to a fixed code that is not in sequence,
	 * for example -5 gives 12112 and -19 gives 12116; any unlisted value falls through the switch
	 * to 12100.
	 */
	private int mapUpdateError(int i) {
		switch (i) {
		case 1:
			return 0;
		case -1:
			return 12111;
		case -2:
			return 12114;
		case -3:
			return 12115;
		case -4:
			return 12123;
		case -5:
			return 12112;
		case -6:
			return 12132;
		case -7:
			return 12133;
		case -8:
			return 12134;
		case -9:
			return 12135;
		case -10:
			return 12136;
		case -11:
			return 12137;
		case -12:
			return 12138;
		case -13:
			return 12139;
		case -14:
			return 12140;
		case -15:
			return 12141;
		case -16:
			return 12142;
		case -17:
			return 12143;
		case -18:
			return 12144;
		case -19:
			return 12116;
		case -20:
			return 12117;
		case -21:
			return 12124;
		case -22:
			return 12125;
		case -23:
			return 12118;
		case -24:
			return 12126;
		case -25:
			return 12145;
		case -26:
			return 12119;
		case -100:
			return 12120;
		case -101:
			return 12121;
		case -102:
			return 12146;
		case -103:
			return 12127;
		case -104:
			return 12128;
		case -105:
			return 12129;
		case -106:
			return 12122;
		case -107:
			return 12147;
		case -108:
			return 12130;
		case -109:
			return 12131;
		case -110:
			return 12156;
		case -111:
			return 12148;
		case -112:
			return 12113;
		case -113:
			return 12149;
		case -114:
			return 12110;
		}
		return 12100;
	}

	/**
	 * The extension check is case-sensitive, so a name ending in .APK is rejected.
	 */
	private boolean isSupportedFile(String path) {
		if (path == null || path.isEmpty())
			return false;

		if (path.endsWith(".crt") || path.endsWith(".zip")
				|| path.endsWith(".apk") || path.endsWith(".ebin")
				|| path.endsWith(".pub"))
			return true;
		else
			return false;
	}

	/**
	 * Parses the file as a single X.509 certificate and picks the facade key slot from a two-digit
	 * OU in the subject name. The pattern needs a comma on both sides of the OU, so an OU that
	 * comes first or last, or that is not exactly two digits, raises PM_ERROR; for example
	 * 'CN=x,OU=22,O=y' yields 22 and calls setEnhancedKey.
	 */
	private void updateCertificate(String file) throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cert;
		try (InputStream fis = new FileInputStream(file)) {
			cert = (X509Certificate) cf.generateCertificate(fis);
		}
		String principal = cert.getSubjectX500Principal().getName();

		Pattern p = Pattern.compile(".*,OU=(\\d\\d),.*");
		Matcher m = p.matcher(principal);

		if (m.matches()) {
			int ou = Integer.parseInt(m.group(1));
			switch (ou) {
			case 33:
				service.setCustomerKey(file);
				break;
			case 22:
				service.setEnhancedKey(file);
				break;
			case 11:
				service.setFactoryKey(file);
				break;
			default:
				throw new GediException(GEDI_e_Ret.PM_ERROR,
						"[updateCrt] Invalid OU=" + ou);
			}
		} else
			throw new GediException(GEDI_e_Ret.PM_ERROR,
					"[updateCrt] Could not find OU: " + principal);
	}

	/**
	 * Searches activities that answer a MAIN intent with both HOME and DEFAULT categories for the
	 * first one in applicationName's package, then passes the package and activity class to the
	 * facade. An empty result throws PM_INVALID_APP, and no match, including a null name, throws
	 * 12101.
	 */
	@Override
	public void ApDefaultSet(String applicationName) throws GediException {
		try {
			PackageManager pm = context.getPackageManager();
			String deviceAppName = null;
			Intent homeIntent = new Intent("android.intent.action.MAIN", null);

			homeIntent.addCategory("android.intent.category.HOME");
			homeIntent.addCategory("android.intent.category.DEFAULT");
			List<ResolveInfo> listResolved = pm.queryIntentActivities(
					homeIntent, PackageManager.MATCH_DEFAULT_ONLY);

			if (listResolved == null || listResolved.isEmpty())
				throw new GediException(GEDI_e_Ret.PM_INVALID_APP,
						"There is no package with category HOME and DEFAULT installed.");

			for (ResolveInfo info : listResolved) {
				if (info.activityInfo.packageName.equals(applicationName)) {
					deviceAppName = info.activityInfo.name;
					break;
				}
			}

			if (deviceAppName == null) {
				throw new GediException(
						12101,
						"Could not find package or there is no activity with HOME and DEFAULT category for package: "
								+ applicationName);
			}
			service.setDefaultLauncher(applicationName, deviceAppName);
		} catch (GediException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new GediException(GEDI_e_Ret.PM_ERROR.getValue(), e);
		}
	}

	@Override
	public void ApDelete(String applicationName) throws GediException {
		// A blank name is rejected before the facade is called, and any uninstall status other
		// than 1 is thrown with its mapped code.
		try {
			if (applicationName == null || applicationName.trim().isEmpty()) {
				throw new GediException(GEDI_e_Ret.PM_INVALID_APP,
						"[ApDelete] Application Name is empty "
								+ applicationName);
			}
			int code = mapErrorCode(service.silentUninstall(applicationName));
			if (code != 0) {
				throw new GediException(code, "[ApDelete] Error: " + code
						+ " Delete failed: " + applicationName);
			}
		} catch (GediException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new GediException(GEDI_e_Ret.PM_ERROR);
		}
	}

	/**
	 * Each facade call is wrapped separately, so a failure becomes PM_ERROR with the cause
	 * attached; a null typeCrt makes the switch throw NullPointerException, which is not caught
	 * here.
	 */
	@Override
	public String GetNameCrt(GEDI_PM_e_TypeCrt typeCrt) throws GediException {

		switch (typeCrt) {
		case GEDI_CUSTOMER:
			try {
				return service.getCustomerCertName();
			} catch (Exception e) {
				e.printStackTrace();
				throw new GediException(GEDI_e_Ret.PM_ERROR.getValue(), e);
			}
		case GEDI_ENHANCED:
			try {
				return service.getEnhancedCertName();
			} catch (Exception e) {
				e.printStackTrace();
				throw new GediException(GEDI_e_Ret.PM_ERROR.getValue(), e);
			}
		case GEDI_FACTORY:
			try {
				return service.getFactoryCertName();
			} catch (Exception e) {
				e.printStackTrace();
				throw new GediException(GEDI_e_Ret.PM_ERROR.getValue(), e);
			}
		default:
			throw new GediException(GEDI_e_Ret.PM_ERROR,
					"[updateCrt] Invalid OU=");
		}
	}

	@Override
	public void UpdateFromFile(String updateFile,
			GEDI_FS_e_Storage peStoragePath) throws GediException {
		// The checks run in order: blank name, missing file, unsupported extension, then a null
		// service or context. Each one throws before any device work starts.
		try {
			if (updateFile == null || updateFile.trim().isEmpty()) {
				throw new GediException(GEDI_e_Ret.PM_FILE_NOT_FOUND,
						"[UpdateFromFile] Empty File Name" + updateFile);
			}
			if (!fileExists(updateFile)) {
				throw new GediException(GEDI_e_Ret.PM_FILE_NOT_FOUND,
						"[UpdateFromFile] File Not Exists " + updateFile);
			}
			if (!isSupportedFile(updateFile)) {
				throw new GediException(GEDI_e_Ret.PM_INVALID_APP,
						"[UpdateFromFile] Invalid file extension: "
								+ updateFile);
			}
			if (service == null || context == null) {
				throw new GediException(GEDI_e_Ret.CONTEXT_ERROR, "Context Error - Install Failed "
						+ "Update failed: " + updateFile);
			}

			// 1 is the success status, so branches that leave code unset (.crt, .zip, .ebin) pass
			// the final check and can report failure only by throwing.
			int code = 1;

			if (updateFile.endsWith(".crt")) {
				updateCertificate(updateFile);
			} else if (updateFile.endsWith(".zip")) {
				service.systemUpdate(updateFile);
			} else if (updateFile.endsWith(".ebin")) {
				// .ebin files pass validation but are not installed here
			} else if (updateFile.endsWith(".pub")) {
				// setPrivateAdbKey signals success with 0, so a non-zero value is thrown without
				// mapping. code is then reset to 1 so that the shared check below accepts the 0.
				code = service.setPrivateAdbKey(updateFile);
				if (code != 0) {
					throw new GediException(code,
							"[UpdateFromFile] setPrivateAdbKey Error: " + code
									+ " - Update failed: " + updateFile);
				}
				code = 1;
			} else if (updateFile.endsWith(".apk")) {
				code = service.silentInstallKeepUserdata(updateFile);
				if (1 == code) {
					mapUpdateError(code);
				}
			}
			// Only the APK branch can reach here with another value; for example a status of -2 is
			// mapped to 12114 and thrown.
			if (1 != code) {
				code = mapUpdateError(code);
				throw new GediException(code, "[UpdateFromFile] Error: " + code
						+ " - Update failed: " + updateFile);
			}
		} catch (GediException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new GediException(GEDI_e_Ret.PM_ERROR,
					"[UpdateFromFile] Error.", e);
		}
	}
}
