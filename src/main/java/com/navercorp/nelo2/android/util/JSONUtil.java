/*
 * Converts a NeloEvent to and from a JSON string so events can be stored as text and rebuilt
 * later. Serializing writes a fixed set of keys and parsing reads the same keys back, so a key
 * renamed in one method must be renamed in the other. ndkDump bytes travel as a JSON array of
 * numbers, and jsonArrToByteArr narrows them back to bytes.
 */
package com.navercorp.nelo2.android.util;

import com.navercorp.nelo2.android.NeloEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public static String neloEvent2Json(NeloEvent neloEvent) throws JSONException{
		if (neloEvent != null) {

			JSONObject jsonObject = new JSONObject();

			// org.json removes the mapping when put is given a null value. A null ndkDump or any
			// other null getter result therefore leaves that key out, and json2NeloEvent then
			// reads the missing key as null or skips that setter.
			jsonObject
					.put("host",
							neloEvent.getHost())
					.put("body",
							neloEvent.getBody())
					.put("projectVersion",
							neloEvent.getProjectVersion())
					.put("projectName",
							neloEvent.getProjectName())
					.put("instanceName",
							neloEvent.getInstanceName())
					.put("logSource",
							neloEvent.getLogSource())
					.put("logType",
							neloEvent.getLogType())
					.put("ndkDump",
							neloEvent.getNdkDump() == null ? null : new JSONArray(neloEvent.getNdkDump()))
					.put("sendTime",
							neloEvent.getSendTime())
					.put("fields",
							new JSONObject(neloEvent.getFields()));

			return jsonObject.toString();
		}
		return null;
	}

	/**
	 * this function is json body to NeloEvent Object
	 */
	public static NeloEvent json2NeloEvent(String jsonBody) throws JSONException {
		// Returns null when StringUtils.isEmpty reports the body empty. Malformed text makes the
		// JSONObject constructor throw JSONException.
		if (!StringUtils.isEmpty(jsonBody)) {
			JSONObject jsonObject = new JSONObject(jsonBody);

			NeloEvent neloEvent = new NeloEvent();

			neloEvent.setHost(
					getStringOr(jsonObject, "host", null)
			);
			neloEvent.setBody(
					getStringOr(jsonObject, "body", null)
			);
			neloEvent.setProjectVersion(
					getStringOr(jsonObject, "projectVersion", null)
			);
			neloEvent.setProjectName(
					getStringOr(jsonObject, "projectName", null)
			);
			neloEvent.setInstanceName(
					getStringOr(jsonObject, "instanceName", null)
			);
			neloEvent.setLogSource(
					getStringOr(jsonObject, "logSource", null)
			);
			neloEvent.setLogType(
					getStringOr(jsonObject, "logType", null)
			);

			// ndkDump, sendTime and fields are set only when their keys are present, so an absent
			// key leaves whatever the new NeloEvent holds by default.
			if (jsonObject.has("ndkDump")) {
				JSONArray ndkBytesJsonArr = jsonObject.getJSONArray("ndkDump");
				neloEvent.setNdkDump(jsonArrToByteArr(ndkBytesJsonArr));
			}

			if (jsonObject.has("sendTime")) {
				neloEvent.setSendTime(
					jsonObject.getLong("sendTime")
				);
			}

			if (jsonObject.has("fields")) {
				HashMap<String,String> fieldMap = new HashMap<String,String>();

				final JSONObject fieldObj = jsonObject.getJSONObject("fields");

				Iterator<String> itr = fieldObj.keys();
				while (itr.hasNext()) {
					String key = itr.next();
					// Each field value is read with getString, so a numeric value such as 5 comes
					// back as the string "5".
					fieldMap.put(key, fieldObj.getString(key));
				}
				neloEvent.setFields(fieldMap);
			}

			return neloEvent;
		}
		return null;
	}


	/*
	 * if JSONObject has fieldName, return jsonObject.getString(fieldName)
	 * else, return default value;
	 */
	public static String getStringOr(JSONObject jsonObject, String fieldName, String defaultValue) throws JSONException {
		if (jsonObject.has(fieldName)) {
			return jsonObject.getString(fieldName);
		}
		return defaultValue;
	}



	/**
	 * JSONArray to byte[]
	 */
	public static byte[] jsonArrToByteArr(JSONArray jsonArr) throws JSONException{
		// Each element is read as a number and narrowed to a byte.
		// An empty array gives an empty byte array.
		byte[] returnBytes = new byte[jsonArr.length()];

		for(int i=0; i<jsonArr.length(); i++){
			// Values outside -128..127 wrap: 300 becomes 44 and 200 becomes -56. Bytes written by
			// neloEvent2Json are already in range and come back unchanged.
			returnBytes[i] = (byte) jsonArr.getInt(i);
		}

		return returnBytes;
	}
}
