/*
 * Each method opens the named preferences file in private mode and reads or writes one key. A key
 * that is absent gives back the caller's default.
 */
package com.rentalia.duomiyunyyb.Utils;

import android.content.Context;

/**
 * Reads and writes single values of a named SharedPreferences file.
 */
public class SharedPreferencesUtil {

    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // commit() writes to disk before it returns, so a read right after sees the new value. Its
        // boolean result is not used.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // Written to disk before returning, as in putInt.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
