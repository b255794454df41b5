/*
 * Stores the recently played list in the "recently" preferences as a JSON array of objects, each
 * shaped {"path": ...}, under the key "data". Every method reads the whole string, parses it (a
 * stored empty string counts as an empty array), builds or changes the array, and writes the whole
 * array back with commit. There is no in-memory copy, so each call sees what the previous call
 * wrote. readableFileSize is an unrelated size formatter.
 */
package com.brilevel.video_player_for_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static final String pref_recently = "recently";
    public static final String pref_recently_data = "data";
    public static final String pref_recently_data_path = "path";

    /**
     * Sizes of zero or less return "0" before Math.log10 is reached.
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        // Floor of log base 1024 picks the unit. For 1536, 3.186 / 3.010 gives 1, and 1536 / 1024
        // is shown as "1.5 kB". Units stop at TB, index 4.
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns false without writing when the path is already stored. Otherwise it returns true
     * after appending, so the array runs from oldest to newest.
     */
    public static boolean addToRecently(Context context, String strPath) {
        boolean result = false;
        JSONArray arr = null;

        // isExists parses the stored data separately from the parse below.
        if(isExists(context, strPath)) {
            return result;
        }

        final SharedPreferences recentlyPref = context.getSharedPreferences(pref_recently, Context.MODE_PRIVATE);
        String strData = recentlyPref.getString(pref_recently_data, "");
        try {
            if (!strData.equals("")) {
                arr = new JSONArray(strData);
            } else {
                arr = new JSONArray();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(pref_recently_data_path, strPath);
            arr.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Utils.addToRecently", e.toString());
        }

        final SharedPreferences.Editor editor = recentlyPref.edit();
        // Overwrites the whole stored array with the version that includes the new entry.
        editor.putString(pref_recently_data, arr.toString()).commit();
        result = true;
        return result;
    }

    /**
     * Returns true on the first exact path match. A parse error is logged and treated as not
     * found.
     */
    private static boolean isExists(Context context, String strPath) {
        boolean result = false;
        final SharedPreferences recentlyPref = context.getSharedPreferences(pref_recently, Context.MODE_PRIVATE);
        String strData = recentlyPref.getString(pref_recently_data, "");
        try {
            JSONArray arr = null;
            if (!strData.equals("")) {
                arr = new JSONArray(strData);
            } else {
                arr = new JSONArray();
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jobj = arr.getJSONObject(i);
                String filepath = jobj.getString(pref_recently_data_path);
                if(filepath.equals(strPath)) {
                    result = true;
                    return result;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Utils.isExists", e.toString());
        }

        return result;
    }

    public static void deleteFromRecently(Context context, String strPath) {
        JSONArray arr = null;
        // A fresh array collects the entries to keep and then replaces the stored one.
        arr = new JSONArray();

        final SharedPreferences recentlyPref = context.getSharedPreferences(pref_recently, Context.MODE_PRIVATE);
        String strData = recentlyPref.getString(pref_recently_data, "");
        try {
            JSONArray array;
            if (!strData.equals("")) {
                array = new JSONArray(strData);
            } else {
                array = new JSONArray();
            }
            // keep every entry except the one being removed
            for (int i = 0; i < array.length(); i++) {
                JSONObject jobj = array.getJSONObject(i);
                String filepath = jobj.getString(pref_recently_data_path);
                // Every entry with a matching path is dropped, not just the first.
                if(filepath.equals(strPath)== false) {
                    arr.put(jobj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Utils.deleteFromRecently", e.toString());
        }

        final SharedPreferences.Editor editor = recentlyPref.edit();
        editor.putString(pref_recently_data, arr.toString()).commit();
    }

    /**
     * Every entry with a matching path gets the new path and keeps its position in the list.
     */
    public static void renameFromRecently(Context context, String strPath, String strNewPath) {
        JSONArray arr = null;

        final SharedPreferences recentlyPref = context.getSharedPreferences(pref_recently, Context.MODE_PRIVATE);
        String strData = recentlyPref.getString(pref_recently_data, "");
        try {
            if (!strData.equals("")) {
                arr = new JSONArray(strData);
            } else {
                arr = new JSONArray();
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jobj = arr.getJSONObject(i);
                String filepath = jobj.getString(pref_recently_data_path);
                if(filepath.equals(strPath)) {
                    jobj.put(pref_recently_data_path, strNewPath);
                    // The object is written back at the same index, so the order of the list is
                    // unchanged.
                    arr.put(i, jobj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Utils.renameFromRecently", e.toString());
        }

        final SharedPreferences.Editor editor = recentlyPref.edit();
        editor.putString(pref_recently_data, arr.toString()).commit();
    }

    public static void emptyRecently(Context context) {
        JSONArray arr = new JSONArray();

        final SharedPreferences recentlyPref = context.getSharedPreferences(pref_recently, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = recentlyPref.edit();
        // Writes "[]" rather than removing the key, and the other methods parse this as an empty
        // array.
        editor.putString(pref_recently_data, arr.toString()).commit();
    }
}
