package com.ixtera.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the server's JSON answers.
 */
public class Json {
	/**
	 * One map per element of the array arrayName, holding each key's value; null when content is
	 * not such JSON.
	 */
	public ArrayList<HashMap<String, Object>> getJSONArray(String content, String[] keys, String arrayName) {
		try {
			JSONArray array = new JSONObject(content).getJSONArray(arrayName);
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (String key : keys) {
					map.put(key, item.get(key));
				}
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The values of keys in one JSON object, in the order of keys; null when content is not such
	 * JSON.
	 */
	public String[] getJSON(String content, String[] keys) {
		try {
			JSONObject object = new JSONObject(content);
			String[] values = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				values[i] = object.getString(keys[i]);
			}
			return values;
		} catch (JSONException e) {
			return null;
		}
	}
}
