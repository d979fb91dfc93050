/*
 * Keeps a per-game history of sent bullet comments in one static list, loads it from
 * SharedPreferences named by the game id, and writes it back after each add. Each entry is a
 * single string holding name, content, time and color, joined by a fixed separator token, and
 * getHistory splits these strings into maps. readSet and writeSet store the entries as a string
 * set, or below API 11 as one '|'-joined string. The list is loaded only while empty, so entries
 * from one game stay in it for another gameId until clearHistory empties it.
 */
package com.alnoVo.DanMuKu.Network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DanMuHistory {
	/**
	 * Raw joined entry strings shared by all games; an empty list means the entries have not been
	 * loaded from storage yet.
	 */
	private static ArrayList history = new ArrayList();

	public static ArrayList getHistory(Context context, int gameId) {
		ArrayList historyMap = new ArrayList();
		// Storage is read only when the cache is empty, so an empty stored history is read again
		// on every call.
		if (history.size() == 0) {
			Set default_set = new HashSet();
			history = new ArrayList(readSet(gameId, context, "danmu_history",
					default_set));
		}
		for (int i = 0; i < history.size(); i++) {
			HashMap map = parseEntry((String) history.get(i));
			historyMap.add(map);
		}
		return historyMap;
	}

	/**
	 * Missing trailing fields get fixed defaults, and pieces past the fourth are ignored; for
	 * example "a<sep>hi<sep>123" gives name a, content hi, time 123 and the default color.
	 */
	private static HashMap parseEntry(String content) {
		HashMap map = new HashMap();
		String content_array[] = content.split("spliter734129");
		if (content_array.length == 1) {
			map.put("name", content_array[0]);
			map.put("content", "数据异常");
			map.put("time", "1388505600");
			map.put("color", "-855638017");
		} else if (content_array.length == 2) {
			map.put("name", content_array[0]);
			map.put("content", content_array[1]);
			map.put("time", "1388505600");
			map.put("color", "-855638017");
		} else if (content_array.length == 3) {
			map.put("name", content_array[0]);
			map.put("content", content_array[1]);
			map.put("time", content_array[2]);
			map.put("color", "-855638017");
		} else {
			map.put("name", content_array[0]);
			map.put("content", content_array[1]);
			map.put("time", content_array[2]);
			map.put("color", content_array[3]);
		}

		return map;
	}

	@SuppressLint("NewApi")
	private static Set readSet(int gameId, Context context, String key,
			Set default_set) {
		// The caller's default is returned unchanged if the key is absent or anything below
		// throws.
		Set ret = default_set;
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					"danmu_history-" + gameId, Context.MODE_PRIVATE);
			if (Build.VERSION.SDK_INT < 11) {
				// before API 11 the set is stored as one "|"-separated string
				String set = preferences.getString(key, null);
				if (set != null) {
					// Empty pieces are skipped, so a stored value of "a||b|" yields the set {a,
					// b}.
					String[] str_set = set.split("\\|");
					ret = new HashSet(str_set.length);
					for (String str_set_item : str_set) {
						if (!TextUtils.isEmpty(str_set_item))
							ret.add(str_set_item);
					}
				}
			} else {
				// getHistory copies this set into a new list, so the set returned here is not
				// modified later.
				ret = preferences.getStringSet(key, default_set);
			}
		} catch (Throwable e) {
		}
		return ret;
	}

	public static void clearHistory() {
		history = new ArrayList();
	}

	public static void addHistory(Context context, int gameId, String userName,
			String content, String bornTime, String bornColor) {

		// The entry is built before the check below, which tests only the content for emptiness
		// and for the separator.
		String add_temp = userName + "spliter734129" + content
				+ "spliter734129" + bornTime + "spliter734129" + bornColor;

		if (content.length() == 0 || content.contains("spliter734129")) {
			return;
		}

		Log.e(add_temp.split("spliter734129")[0],
				add_temp.split("spliter734129")[1] + " "
						+ add_temp.split("spliter734129")[2]);
		// Stored entries are loaded first, so the new entry is appended to them instead of
		// replacing them when saved.
		if (history.size() == 0) {
			getHistory(context, gameId);
		}

		// keep at most 100 entries, dropping the oldest
		if (history.size() < 100) {
			history.add(add_temp);
		} else {
			// With 100 entries, removing index 0 leaves 99, so add(99, …) appends at the end.
			history.remove(0);
			history.add(99, add_temp);
		}

		saveHistory(context, gameId);
	}

	@SuppressLint("NewApi")
	private static void writeSet(int gameId, Context context, String key,
			Set set) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					"danmu_history-" + gameId, Context.MODE_PRIVATE);
			if (Build.VERSION.SDK_INT < 11) {
				// Each item is followed by '|', and readSet's split copes with that trailing
				// separator; an empty set writes nothing and leaves the old value in place.
				String set_temp = "";
				if (set != null && !set.isEmpty()) {
					Object[] set_item = set.toArray();
					for (Object item : set_item) {
						set_temp += item.toString();
						set_temp += "|";
					}
					preferences.edit().putString(key, set_temp).commit();
				}
			} else {
				preferences.edit().putStringSet(key, set).commit();
			}
		} catch (Throwable e) {
		}
	}

	public static void saveHistory(Context context, int gameId) {
		// Identical entry strings collapse into one here, and the stored set keeps no order.
		Set save_set = new HashSet(history);
		writeSet(gameId, context, "danmu_history", save_set);
	}

}
