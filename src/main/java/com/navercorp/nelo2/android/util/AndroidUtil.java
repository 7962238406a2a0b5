/*
 * Supplies device facts for log events: the country prefers the network country ISO, then the
 * default locale's country, then "Unknown", which is also returned for a null manager. The locale
 * is the default language, and root status comes from one shared RootChecker.
 */
package com.navercorp.nelo2.android.util;

import android.telephony.TelephonyManager;

import java.util.Locale;

public class AndroidUtil {

	private static RootChecker rootChecker = new RootChecker();

	public static String getCountry(TelephonyManager manager){
		if(manager == null)
			return "Unknown";
		return StringUtils.defaultIsNull(manager.getNetworkCountryIso(), StringUtils.defaultIsNull(Locale.getDefault().getCountry(), "Unknown"));
	}

	public static String getLocale(){
		Locale locale = Locale.getDefault();
		return StringUtils.defaultIsNull(locale.getLanguage(), "Unknown");
	}

	public static boolean isRooted(){
		return rootChecker.isRootAvailable();
	}
}
