/*
 * Answers connectivity questions from the legacy ConnectivityManager API: whether any network or
 * Wi-Fi is connected, whether logs may be sent under a NeloSendMode, a label for the active
 * network, and a local IPv4 address. The public methods pass the static boolean fields into
 * private WithParams variants, which return those values instead of literals. Each method copes
 * with a null Context or ConnectivityManager by logging a warning and returning its default.
 */
package com.navercorp.nelo2.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.navercorp.nelo2.android.NeloSendMode;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {

    /**
     * Interface name prefixes, matched with startsWith against NetworkInterface display names.
     * "eth" is in both lists, so an eth interface qualifies under either network type.
     */
    public static final String[] CELL_INTERFACES = new String[]{
            "rmnet", "ppp", "pdp", "pnp", "rmnet_sdio", "uwbr", "wimax", "vsnet", "usb", "ccmni", "eth"
    };

    public static final String[] WIFI_INTERFACES = new String[]{
            "wlan", "eth", "tiwlan", "athwlan", "ra"
    };

    private static final String TAG = "[NELO2] NetworkUtils";

    /**
     * These values equal Android's legacy ConnectivityManager TYPE constants; they are passed to
     * getNetworkInfo and compared with NetworkInfo.getType.
     */
    private static final int TYPE_MOBILE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE_MMS = 2;
    private static final int TYPE_MOBILE_SUPL = 3;
    private static final int TYPE_MOBILE_DUN = 4;
    private static final int TYPE_MOBILE_HIPRI = 5;
    private static final int TYPE_WIMAX = 6;
    private static final int TYPE_BLUETOOTH = 7;
    private static final int TYPE_DUMMY = 8;
    private static final int TYPE_ETHERNET = 9;

    /**
     * Not final: these are the values the public methods pass in as the true and false results, so
     * reassigning one changes what those methods return.
     */
    private static boolean NETWORK_CHECK_TRUE = true;
    private static boolean NETWORK_CHECK_FALSE = false;

    private static boolean WIFI_CHECK_TRUE = true;
    private static boolean WIFI_CHECK_FALSE = false;

    /**
     * True when any one of ten legacy network types is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkConnectedWithParams(context, NETWORK_CHECK_TRUE, NETWORK_CHECK_FALSE);
    }

    private static boolean isNetworkConnectedWithParams(Context context, boolean network_true,
                                                        boolean network_false) {
        if (context == null) {
            Log.w(TAG, "isNetworkConnected :  context is null ");
            return network_false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            Log.w(TAG, "isNetworkConnected :  connectivityManager is null ");
            return network_false;
        }

        // getNetworkInfo returns null for types the device does not support, which is why each
        // result is null-checked before isConnected.
        NetworkInfo niMobile = connectivityManager.getNetworkInfo(TYPE_MOBILE);
        NetworkInfo niWifi = connectivityManager.getNetworkInfo(TYPE_WIFI);

        NetworkInfo niMms;
        NetworkInfo niSupl;
        NetworkInfo niDun;
        NetworkInfo niHipri;

        NetworkInfo niWimax;
        NetworkInfo niBlueTooth;
        NetworkInfo niDummy;
        NetworkInfo niEthernet;

        niMms = connectivityManager.getNetworkInfo(TYPE_MOBILE_MMS);
        niSupl = connectivityManager.getNetworkInfo(TYPE_MOBILE_SUPL);
        niDun = connectivityManager.getNetworkInfo(TYPE_MOBILE_DUN);
        niHipri = connectivityManager.getNetworkInfo(TYPE_MOBILE_HIPRI);

        niWimax = connectivityManager.getNetworkInfo(TYPE_WIMAX);
        niBlueTooth = connectivityManager.getNetworkInfo(TYPE_BLUETOOTH);
        niDummy = connectivityManager.getNetworkInfo(TYPE_DUMMY);
        niEthernet = connectivityManager.getNetworkInfo(TYPE_ETHERNET);

        // A single connected type is enough, and isConnected does not count networks that are
        // still connecting.
        if ((niMobile != null && niMobile.isConnected())
                || (niWifi != null && niWifi.isConnected())
                || (niMms != null && niMms.isConnected())
                || (niSupl != null && niSupl.isConnected())
                || (niDun != null && niDun.isConnected())
                || (niHipri != null && niHipri.isConnected())
                || (niWimax != null && niWimax.isConnected())
                || (niBlueTooth != null && niBlueTooth.isConnected())
                || (niDummy != null && niDummy.isConnected())
                || (niEthernet != null && niEthernet.isConnected())) {

            return network_true;
        }

        return network_false;
    }


    /**
     * True only when the legacy Wi-Fi type is connected; Ethernet and other types do not count.
     */
    public static boolean isWIFIConnected(Context context) {
        return isWIFIConnectedWithParams(context, WIFI_CHECK_TRUE, WIFI_CHECK_FALSE);
    }

    private static boolean isWIFIConnectedWithParams(Context context, boolean wifi_true,
                                                     boolean wifi_false) {
        if (context == null) {
            Log.w(TAG, "isWIFIConnected :  context is null ");
            return wifi_false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.w(TAG, "isWIFIConnected :  connectivityManager is null ");
            return wifi_false;
        }

        NetworkInfo niWifi = connectivityManager.getNetworkInfo(TYPE_WIFI);

        if (niWifi != null && niWifi.isConnected()) {
            return wifi_true;
        }

        return wifi_false;
    }

    public static boolean checkNeloCanSendLog(Context androidContext, NeloSendMode neloSendMode) {
        return checkNeloCanSendLogWithParam(androidContext, neloSendMode, NETWORK_CHECK_TRUE, NETWORK_CHECK_FALSE);
    }

    /**
     * SESSION_BASE never sends, and otherwise a connected Wi-Fi network always sends. Without
     * Wi-Fi, only ALL falls back to any connected network, and every other mode gives false. For
     * example, ALL on cellular alone gives true, while another mode on cellular gives false.
     */
    private static boolean checkNeloCanSendLogWithParam(Context androidContext, NeloSendMode neloSendMode,
                                                        boolean network_true, boolean network_false) {
        boolean isSendable = false;

        if (neloSendMode == NeloSendMode.SESSION_BASE) {
            isSendable = false;
        } else {
            // This branch sets a literal true after the public isWIFIConnected check and does not
            // use the network_true argument.
            if (isWIFIConnected(androidContext)) {
                isSendable = true;
            } else {
                if (neloSendMode == NeloSendMode.ALL) {
                    isSendable = isNetworkConnectedWithParams(androidContext, network_true, network_false);
                }
            }
        }

        return isSendable;
    }


    /**
     * Starts from "No Connection", which is returned unchanged when the context, the manager or
     * the active network is missing.
     */
    public static String getCurrentNetwork(Context context) {
        String result = "No Connection";

        if (context == null) {
            Log.w(TAG, "getCurrentNetwork  context is null : " + result);
            return result;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            Log.w(TAG, "getCurrentNetwork  connectivityManager is null : " + result);
            return result;
        }


        NetworkInfo netList = connectivityManager.getActiveNetworkInfo();
        if (netList == null) {
            Log.w(TAG, "getCurrentNetwork  networlList is null : " + result);
            return result;
        }

        int type = netList.getType();

        // The three switches run in sequence, and a later match overwrites an earlier one; a type
        // that none of them labels keeps "No Connection". For example, type 9 on API 21 gives
        // "Ethernet" but on API 12 stays "No Connection", and type 8 always stays "No Connection".
        if (Build.VERSION.SDK_INT >= 13) {
            switch (type) {
                case TYPE_BLUETOOTH:
                    result = "Bluetooth";
                    break;
                case TYPE_DUMMY:
                    break;
                case TYPE_ETHERNET:
                    result = "Ethernet";
                    break;
                case TYPE_MOBILE:
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case TYPE_MOBILE_MMS:
            case TYPE_MOBILE_SUPL:
            case TYPE_MOBILE_DUN:
            case TYPE_MOBILE_HIPRI:
                result = "Cellular";
                break;
            case TYPE_WIMAX:
                result = "WIMAX";
                break;
            default:
                break;
        }


        switch (type) {
            case TYPE_MOBILE:
                result = "Cellular";
                break;
            case TYPE_WIFI:
                result = "Wi-Fi";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Scans every interface for a non-loopback IPv4 address whose interface name starts with a
     * prefix for the active network: Wi-Fi prefixes when the type name is WIFI, cellular prefixes
     * when it is MOBILE. For example, it returns wlan0's address while on Wi-Fi. Any other active
     * type, no active network or no match falls through to the host name.
     */
    public static String getCurrentNetworkIPAddress(Context context) {

        String result = "localhost";
        if (context == null) {
            Log.w(TAG, "getCurrentNetworkIPAddress  context is null: " + result);
            return result;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.w(TAG, "getCurrentNetworkIPAddress  connectivityManager is null: " + result);
            return "localhost";
        }

        // May be null; the checks below then match no interface and the method falls back to the
        // host name.
        NetworkInfo netList = connectivityManager.getActiveNetworkInfo();

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 addresses are skipped, so only IPv4 results are returned.
                    if (inetAddress instanceof Inet6Address) {
                        continue;
                    }
                    if (!inetAddress.isLoopbackAddress()) {
                        if (netList != null && netList.getTypeName() != null && netList.getTypeName().equalsIgnoreCase("WIFI")) {
                            for (String aInterface : WIFI_INTERFACES) {
                                if (intf.getDisplayName().startsWith(aInterface)) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        } else if (netList != null && netList.getTypeName() != null && netList.getTypeName().equalsIgnoreCase("MOBILE")) {
                            for (String aInterface : CELL_INTERFACES) {
                                if (intf.getDisplayName().startsWith(aInterface)) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }

                    }
                }
            }
        } catch (SocketException ex) {
            // A SocketException while listing interfaces is only logged, and the host-name
            // fallback below still runs.
            Log.w(TAG, "[getCurrentNetworkIPAddress] SocketException : " + ex.toString() + " / message : " + ex.getMessage());
        }

        // The fallback returns InetAddress.getLocalHost().getHostName(), a host name rather than
        // an address, or "localhost" if that lookup throws.
        try {
            result = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            Log.e(TAG, "[getCurrentNetworkIPAddress] error occur when get HostName : " + e.toString());
            result = "localhost";
        }

        return result;
    }
}
