/*
 * Static wrappers over SharedPreferences. Each call opens the named private preference file, then
 * writes, reads, removes or clears keys in it. Writes use apply, which updates memory at once and
 * writes to disk in the background, with no result. Reads return a fixed default when a key is
 * missing: an empty string, 0, false, or the caller's boolean.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreUtils {

    /**
     * The overloads choose the put method by the value's type; a key must be read back with the
     * getter of the same type, or SharedPreferences throws ClassCastException, for example when an
     * int is read with GetLong.
     */
    public static void Save(Context context,String SharedPreerenceName,String key,String value){

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // Because apply updates the in-memory copy at once, a Get that follows in the same process
        // sees the new value.
        editor.apply();

    }

    public static void Save(Context context,String SharedPreerenceName,String key,boolean value){

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    public static void Save(Context context,String SharedPreerenceName,String key,long value){

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();

    }

    public static void Save(Context context,String SharedPreerenceName,String key,int value){

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();

    }

    public static String Get(Context context,String SharedPreerenceName,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE);

        // A missing key returns an empty string.
        return sharedPreferences.getString(key, "");

    }

    public static long GetLong(Context context,String SharedPreerenceName,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE);

        // A missing key returns 0, so a stored 0 cannot be told apart from an absent key.
        return sharedPreferences.getLong(key, 0);

    }

    public static Map<String, ?> GetAll(Context context,String SharedPreerenceName){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE);

        // Holds every entry in the file, keyed by name; callers must not modify this map.
        return sharedPreferences.getAll();

    }

    public static boolean GetBoolean(Context context,String SharedPreerenceName,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE);

        // A missing key returns false.
        return sharedPreferences.getBoolean(key, false);


    }

    /**
     * Returns defaultV when the key is missing.
     */
    public static boolean GetBoolean(Context context,String SharedPreerenceName,String key, boolean defaultV){

        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, defaultV);


    }
    public static void Clean(Context context,String SharedPreerenceName,String key){

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE).edit();
        // Removing a key that is absent leaves the file unchanged.
        editor.remove(key);
        editor.apply();

    }

    public static void CleanAll(Context context,String SharedPreerenceName){

        SharedPreferences.Editor editor = context.getSharedPreferences(SharedPreerenceName, Context.MODE_PRIVATE).edit();
        // Removes every key in this named file; other preference files are untouched.
        editor.clear();
        editor.apply();

    }

}
