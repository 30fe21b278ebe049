/*
 * Reads the in-app billing configuration from a JSON asset into a Data object holding the public
 * key and the items keyed by name.
 */
package dev.obbetra.jhz.lovelotus.InAppBilling;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigurationLoader {
	public class ItemData {
		String id;
		ItemType type;
	}

	public class Data {
		String key;
		Map<String, ItemData> items = new HashMap<>(10);
	}

	public enum ItemType {
		CONSUMABLE,
		NON_CONSUMABLE
	}

	public ConfigurationLoader.Data load(Context context, String fileName)
			throws IOException, JSONException {
		InputStream in = context.getAssets().open(fileName);
		String jsonString = null;
		try {
			jsonString = loadJsonString(in);
		} finally {
			// The asset stream is closed even when reading it throws.
			in.close();
		}

		return loadConfigFromJson(new JSONObject(jsonString));
	}

	private String loadJsonString(InputStream is) throws IOException {
		int size = is.available();
		byte[] buffer = new byte[size];
		is.read(buffer);

		return new String(buffer, "UTF-8");
	}

	private ConfigurationLoader.Data loadConfigFromJson(JSONObject jsonObject) throws IOException, JSONException {
		Data config = new Data();

		// Expects {"android":{"iap":{"key":..., "items":{name:{"id":..., "type":...}}}}}; a
		// missing key or object throws JSONException out of load.
		JSONObject configJson = jsonObject.getJSONObject("android").getJSONObject("iap");
		config.key = configJson.getString("key");

		JSONObject itemsJson = configJson.getJSONObject("items");
		for (Iterator<String> it = itemsJson.keys(); it.hasNext(); ) {
			String name = it.next();
			JSONObject itemJson = itemsJson.getJSONObject(name);
			ItemData itemData = new ItemData();
			itemData.id = itemJson.getString("id");
			// Only an explicit "non_consumable" type gives NON_CONSUMABLE; a missing or any other
			// value counts as CONSUMABLE.
			itemData.type = itemJson.has("type") && "non_consumable".equals(itemJson.getString("type")) ?
					ItemType.NON_CONSUMABLE : ItemType.CONSUMABLE;
			config.items.put(name, itemData);
		}

		return config;
	}
}
