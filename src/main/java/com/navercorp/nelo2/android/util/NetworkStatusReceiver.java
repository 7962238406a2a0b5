/*
 * Reacts to connectivity broadcasts by flushing stored logs. When the action is
 * CONNECTIVITY_ACTION and the active network is connected or connecting, each initialized NeloLog
 * instance whose send mode NetworkUtil.checkNeloCanSendLog allows starts an asynchronous send of
 * its existing log files.
 */
package com.navercorp.nelo2.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.navercorp.nelo2.android.JSONLogFilesHandler;
import com.navercorp.nelo2.android.NeloLog;
import com.navercorp.nelo2.android.NeloLogInstance;
import com.navercorp.nelo2.android.NeloSendMode;

import java.util.Map;

public class NetworkStatusReceiver extends BroadcastReceiver {

	private static final String TAG = "[NELO2]";

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean debug = NeloLog.getDebug();

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) && networkInfo != null) {
			if (networkInfo.isConnectedOrConnecting()) {
				try {

					LogUtil.printDebugLog(
							debug,
							TAG,
							"Network " + networkInfo.getTypeName() + " connected"
					);

					Map<String, NeloLogInstance> instanceList = NeloLog.getInstanceList();

					for (Map.Entry<String, NeloLogInstance> entry : instanceList.entrySet()) {
						String instanceName = entry.getKey();
						NeloLogInstance neloLogInstance = entry.getValue();

						if (neloLogInstance != null && neloLogInstance.isInit()) {
							JSONLogFilesHandler fileHandler = neloLogInstance.getFileHandler();

							NeloSendMode sendMode = neloLogInstance.getNeloSendMode();

							// checkNeloCanSendLog tests isConnected rather than connecting, so a
							// network that is still only connecting here can yield false and
							// nothing is sent.
							if (NetworkUtil.checkNeloCanSendLog(context, sendMode)) {
								fileHandler.sendExistingLogAsync();
							}
						}
					}
				} catch (Exception connectivityException) {
					// A failure anywhere in the loop skips the remaining instances and is logged
					// only in debug mode.
					LogUtil.printDebugLog(
							debug,
							TAG,
							"Network check error occur : " + connectivityException.toString() + " / message : " + connectivityException.getMessage()
					);
				}
			}
		}
	}
}
