/*
 * Lazily created singleton over the app's private SharedPreferences file named by PREFERENCE_NAME,
 * caching one SharedPreferences and one Editor for typed reads and writes. getInstance re-runs
 * init on every call, which reopens the file only when destroy cleared the fields or an earlier
 * open failed. Every save commits synchronously, and JSON objects are stored as their string form.
 */
package com.daldelor.d10210.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceHelper {
    public static final String PREFERENCE_NAME = "preference_main";

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        init(context);
    }

    public void init(Context context) {
        if(preferences == null || editor == null) {
            // Failures are swallowed and leave the fields null; most getters and savers then throw
            // NullPointerException, except saveInt, which skips the write, and the Context
            // overload of getString, which reopens the file.
            try {
                preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                editor = preferences.edit();
            } catch (Exception e) {
            }
        }
    }

    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance(Context context) {
        if(instance == null) {
            instance = new PreferenceHelper(context);
        }
        instance.init(context);
        return instance;
    }

    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // discarded.
        editor.commit();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void saveInt(String key, int value) {
        if(editor!=null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /**
     * Unlike getString(key, def), this overload reopens the file itself when the fields are null.
     */
    public String getString(Context context, String key, String def) {
        if(preferences == null || editor == null) {
            preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return preferences!=null? preferences.getString(key, def) : def;
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void saveJSONObject(String key, JSONObject object) {
        saveString(key, object.toString());
    }

    public JSONObject getJsonObject(String key) {
        JSONObject object = null;
        // A missing key defaults to "{}", giving an empty JSONObject; stored text that is not
        // valid JSON yields null.
        String str = getString(key, "{}");
        try {
            object = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Also clears the static instance, so the next getInstance builds a fresh helper; stored
     * values stay on disk.
     */
    public void destroy() {
        preferences = null;
        editor = null;
        instance = null;
    }
}
