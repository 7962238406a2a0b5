/*
 * Sends each NeloEvent to the configured host as a JSON POST over HTTPS. sendMessage opens a new
 * HttpsURLConnection into the shared field, turns the event into JSON, writes it and reads the
 * status, disconnecting after every send; any status other than 200 becomes a Nelo2Exception.
 * close does not shut down at once: it schedules dispose on a daemon timer after a delay, and the
 * closed flag lets the timer task dispose at most once.
 */
package com.navercorp.nelo2.android;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.util.IOUtils;
import com.navercorp.nelo2.android.util.LogUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpsConnector implements Nelo2Connector {

	private static final String TAG = "[NELO2] HttpsConnector";

	private boolean debug = false;

	/**
	 * Transport is closed;
	 */
	AtomicBoolean closed = new AtomicBoolean(false);

	/**
	 * Daemon timer used only to delay dispose; dispose cancels it and sets it to null, after which
	 * close only logs.
	 */
	private Timer timer = null;

	private TimerTask closer = null;

	/**
	 * Delay in milliseconds between the last close call and dispose.
	 */
	private int waitClosedTime = 10000;

	/**
	 * Replaced by a fresh connection on every sendMessage; also read by isValid and dispose.
	 */
	HttpsURLConnection httpsURLConnection = null;

	private final String requestHost;

	public HttpsConnector( String host ) throws Exception {
		this.requestHost = host;
		LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] host : " + host);
		timer = new Timer(true);
		closed.set(false);
	}
	private String convertHttpToHttps(String url) {
		return url.replace("http://", "https://");
	}

	private boolean checkUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		Pattern p = Patterns.WEB_URL;
		Matcher m = p.matcher(convertHttpToHttps(url));
		if(m.matches())
			return true;
		else
			return false;
	}


	/**
	 * Init to make http client factory
	 */
	private void initHttpsClientFactory(){

		try {
			// requestHost is used as the complete request URL; a malformed URL or IO failure is
			// only logged and leaves the field as it was.
			URL httpsUrl = new URL(requestHost);

			httpsURLConnection = (HttpsURLConnection)httpsUrl.openConnection();
			httpsURLConnection.setRequestMethod("POST");
			httpsURLConnection.setConnectTimeout(5000);
			httpsURLConnection.setReadTimeout(5000);
			httpsURLConnection.setDoOutput(true);
			// Chunk length 0 selects the default chunk size, so the body streams without a known
			// length; connect and read timeouts are 5 seconds each.
			httpsURLConnection.setChunkedStreamingMode(0);
			// use api format information
			httpsURLConnection
					.setRequestProperty(
							"Accept",
							"application/json");
			httpsURLConnection
					.setRequestProperty(
							"Content-type",
							"application/json");


		} catch (MalformedURLException e) {
			Log.e(TAG, "[initHttpsClientFactory] MalformedURLException occur : " +  e.getMessage());

		} catch (IOException e) {
			Log.e(TAG, "[initHttpsClientFactory] IOException occur : " +  e.getMessage());

		}
	}

	/**
	 * change neloEvent join json String
	 * @param evt
	 * @return
	 */
	private String thriftEventToJSONString(NeloEvent evt) {
		HashMap<String, String> jstr = new HashMap<String, String>();
		JSONObject jsonobject = null;

		try {		
			jstr.put("projectName", evt.getProjectName());
			jstr.put("projectVersion", evt.getProjectVersion());	
			jstr.put("sendTime", String.valueOf(evt.getSendTime()));			
			jstr.put("body", evt.getBody());	
			jstr.put("host", evt.getHost());	
			jstr.put("logSource", evt.getLogSource());	
			jstr.put("logType", evt.getLogType());

			// Extra fields are added after the fixed keys, so a field with the same name, e.g.
			// body, replaces the event's own value.
			for (Map.Entry<String, String> entry : evt.getFields().entrySet()) {
				jstr.put(entry.getKey(), entry.getValue());
			}
			jsonobject =  new JSONObject(jstr);

			// The native dump is binary, so it is Base64-encoded on one line (NO_WRAP) under
			// DmpData.
			if(evt.getNdkDump() != null) {
				jsonobject.put("DmpData", Base64.encodeToString(evt.getNdkDump(), Base64.NO_WRAP));	
			}	

		} catch (Exception e) {
			Log.e(TAG, "[thriftEventToJSONString] error occur : " + e.getMessage());
			// On any failure the partial map is dropped and an empty object, {}, is sent instead.
			jstr.clear();
			jsonobject =  new JSONObject(jstr);
		}
		return jsonobject.toString();
	}


	/**
	 * request to server by https method 
	 * @param requestData
	 * @return
	 */
	private int sendMessageByHttps(String requestData) {
		// 500 is returned when writing or reading fails, which sendMessage treats as a failed
		// send.
		int responseCode = 500;
		OutputStream os =  null;
		OutputStreamWriter outputStreamWriter =  null;
		BufferedWriter bufferedWriter =  null;

		try {

			// Opening the output stream starts the connection, so the later connect() call has no
			// further effect; the UTF-8 body is fully written before the status is read.
			os = httpsURLConnection.getOutputStream();
			outputStreamWriter = new OutputStreamWriter(os, "UTF-8");
			bufferedWriter = new BufferedWriter(outputStreamWriter);

			bufferedWriter.write(requestData);
			bufferedWriter.flush();
			httpsURLConnection.connect();
			responseCode = httpsURLConnection.getResponseCode();
		} catch (IOException e) {
			Log.e(TAG, Thread.currentThread().getName() + "[sendMessageByHttps] IOException occur : " + e.getMessage());
			e.printStackTrace();

		} finally {
			// Writers close outermost first, then the connection is disconnected even after an
			// error, so each connection serves one request.
			IOUtils.closeQuietly(bufferedWriter);
			IOUtils.closeQuietly(outputStreamWriter);
			IOUtils.closeQuietly(os);
			httpsURLConnection.disconnect();
		}
		return responseCode;
	}

	/* (non-Javadoc)
	 * @see com.navercorp.nelo2.android.Nelo2Connector#sendMessage(com.navercorp.nelo2.android.NeloEvent, boolean)
	 */
	@Override
	public void sendMessage(NeloEvent evt, boolean useLoadBalancing) throws Nelo2Exception {
		int resultCode = 500;
		try {
			LogUtil.printDebugLog(debug, TAG, "[ThriftConnector] sendMessage start");
			// A new connection is built on every call because the previous one was disconnected at
			// the end of the last send.
			initHttpsClientFactory();	
			String requestJsonString =  thriftEventToJSONString(evt);
			resultCode = sendMessageByHttps(requestJsonString);

			// Only 200 counts as success; e.g. a 204 or 500 status also ends in Nelo2Exception.
			if (resultCode == 200) {
				LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send succeed..");
			} else {
				if (!useLoadBalancing) {
					Log.e(TAG, "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Error occur : " + resultCode);
				}
				// The handler below logs this exception and passes it on to the caller.
				throw new Nelo2Exception("[HttpsConnector] sendMessage Send failed..   throw Nelo2Exception : Error occur : " + resultCode);
			}		
		} catch (Exception e) {
			Log.e(TAG, "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   Exception : " + e.toString() + " / " + "message : " + e.getMessage());
			// A Nelo2Exception passes through unchanged; any other exception is wrapped using its
			// toString().
			throw e instanceof Nelo2Exception ? (Nelo2Exception) e : new Nelo2Exception(e.toString());
		}
	}


	/* (non-Javadoc)
	 * @see com.navercorp.nelo2.android.Nelo2Connector#isValid()
	 */
	@Override
	public boolean isValid() {
		// True once any sendMessage has created a connection object; disconnecting does not clear
		// the field.
		return httpsURLConnection != null;
	}

	/* (non-Javadoc)
	 * @see com.navercorp.nelo2.android.Nelo2Connector#dispose()
	 */    
	@Override
	public synchronized void dispose() {
		// Disconnects the latest connection and stops the timer, so no later close can schedule
		// more work.
		if(httpsURLConnection != null) {
			httpsURLConnection.disconnect();
		}	
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.navercorp.nelo2.android.Nelo2Connector#isOpen()
	 */
	@Override
	public synchronized boolean isOpen() {
		return isValid();
	}

	/* (non-Javadoc)
	 * @see com.navercorp.nelo2.android.Nelo2Connector#close()
	 */
	@Override
	public synchronized void close() {
		try {	
			// Calls after the timer task has run, or after dispose cleared the timer, only log.
			if(!closed.get() && (timer != null)) {
				LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] close (" + System.currentTimeMillis() + ") called close");

				// A repeated close cancels the pending task and starts a new one, so the 10-second
				// delay restarts from the latest call.
				if (closer != null) {
					closer.cancel();	
					closer = null;
				}
				closer = new TimerTask() {

					@Override
					public void run() {
						try {
							// compareAndSet lets only the first run mark the transport closed and
							// dispose it.
							if (closed.compareAndSet(false, true)) {
								LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] TimerTask run : dispose()");
								dispose();
							}
						} catch (Exception e) {
							Log.e(TAG, "[HttpsConnector] Close http error occur : " + e.getMessage());
						}
					}
				};
				timer.schedule(closer, waitClosedTime);
			} else {
				LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] close (" + System.currentTimeMillis() + ") called close  : already Closed");
			}
		} catch (Exception e) {
			Log.e(TAG, "[HttpsConnector] close occur error : " + e.toString() + " / " + e.getMessage());
			Log.e(TAG, "[HttpsConnector] force close transport");
			// If scheduling throws, the connection is disposed at once instead of after the delay.
			dispose();
		}
	}
}
