/*
 * Keeps the SDK's identity values and app settings in the private SharedPreferences file
 * MATM.PREFERENCES, through static helpers that each take the configuration for its Context. GUID
 * values pass through CipherHelper.a before saving and CipherHelper.b after reading, and a failure
 * there becomes false or null rather than an exception. getAppState derives the registration state
 * from the stored GUID and MSISDN, importing both once from a legacy Cache.db SQLite file when no
 * GUID is found and then deleting that file.
 */
package com.lorberix.mrs.client.android.sdk.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;

import java.io.File;
import java.util.Hashtable;

import com.lorberix.mrs.client.android.sdk.common.crypto.CipherHelper;

/**
 * Stores common and shared keys and values
 */
public final class PersistentStorage {
    public static final String KEY_EMAIL = "mrs_client_sdk_email";
    public static final String KEY_MSISDN = "mrs_client_sdk_msisdn";
    public static final String KEY_GUID = "MATM.GUID";
    public static final String KEY_TEMP_GUID = "MATM.GUID.TEMP";
    public static final String KEY_ENCRYPTED_GUID = "MATM.ENCRYPTED.GUID";
    /**
     * Reassigned from the current configuration's Context at the start of every method, so no
     * method relies on an earlier call having set it.
     */
    private static SharedPreferences preferences = null;

    /**
     * Describes state of the current application. May be REGISTERED, ACTIVATED or UNKNOWN
     */
    public enum AppState {
        UNKNOWN,
        /**
         * getAppState reports REGISTERED when no GUID is stored but an MSISDN is, and ACTIVATED
         * whenever a GUID is found.
         */
        REGISTERED,
        ACTIVATED;
    }

    /**
     * Stores value under the given key after passing it through CipherHelper.a; if that step
     * throws, nothing is written and false is returned, otherwise commit writes synchronously.
     */
    public static boolean setGuid(MclConfiguration configuration, String key, String value) {
        boolean result = false;
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        try {
            String encryptedValue = CipherHelper.a(value, configuration.getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, encryptedValue);
            editor.commit();
            result = true;
        } catch (Exception ex) {
            // Encryption failed
            result = false;
        }
        return result;
    }

    /**
     * A missing value gives null, an empty string is returned unchanged without calling
     * CipherHelper.b, and an exception from b gives null.
     */
    public static String getTempGuid(MclConfiguration configuration) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        String guidTemp = preferences.getString(KEY_TEMP_GUID, null);

        if (!TextUtils.isEmpty(guidTemp)) {
            try {
                guidTemp = CipherHelper.b(guidTemp, configuration.getContext());
            }
            catch (Exception ex) {
                guidTemp = null;
            }
        }
        return guidTemp;
    }

    /**
     * Returns the decrypted GUID. A GUID stored in plain form is returned as is and
     * moved to the encrypted key. Gives back null if decryption or encryption fails.
     * @param configuration
     * @return
     */
    public static String getGuid(MclConfiguration configuration) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        // KEY_ENCRYPTED_GUID is checked first; the plain KEY_GUID is read only when it is empty.
        String guid = preferences.getString(KEY_ENCRYPTED_GUID, null);

        try{
            if (TextUtils.isEmpty(guid)) {
                guid = preferences.getString(KEY_GUID, null);

                // A plain GUID found here is rewritten under KEY_ENCRYPTED_GUID and the old key
                // removed in one commit, so later calls take the other branch; this call itself
                // returns the plain value.
                if (!TextUtils.isEmpty(guid)) {
                    String encryptedValue = CipherHelper.a(guid, configuration.getContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(KEY_ENCRYPTED_GUID, encryptedValue);
                    editor.remove(KEY_GUID);
                    editor.commit();
                }
            }
            else {
                guid = CipherHelper.b(guid, configuration.getContext());
            }
        }
        catch (Exception ex) {
            // An exception from CipherHelper in either branch makes the result null, which
            // getAppState treats the same as no GUID.
            guid = null;
        }

        return guid;
    }

    /**
     * A GUID from getGuid means ACTIVATED at once; otherwise the legacy database is imported first
     * and the stored values then decide. Example: no GUID in preferences and a Cache.db holding
     * only MATM-ANDROID-MSISDN leaves KEY_MSISDN set and gives REGISTERED.
     */
    public static AppState getAppState(MclConfiguration configuration) {
        AppState state = AppState.UNKNOWN;

        // 1) Look in SharedPreferences for GUID
        String guid = getGuid(configuration);
        boolean hasGuid = !TextUtils.isEmpty(guid);

        if (!hasGuid) {
            // 2) If not found, look in cache.db for GUID
            File cacheDatabasePath = configuration.getContext().getApplicationContext().getDatabasePath("Cache.db");
            // 3) If found GUID, import it to SharedPreferences
            if (cacheDatabasePath.exists()) {
                SQLiteDatabase cacheDatabase = null;
                Cursor cursor = null;

                try {
                    cacheDatabase = SQLiteDatabase.openDatabase(cacheDatabasePath.getAbsolutePath(), null,
                            SQLiteDatabase.OPEN_READONLY);

                    Hashtable<String, String> entries = new Hashtable<String, String>();

                    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                    builder.setTables("tbl_cache");

                    // Selects only the two legacy keys; rows are gathered into entries by key, so
                    // a key occurring twice keeps the _data of its last row.
                    cursor = builder.query(cacheDatabase, null, "key=? OR key=?", new String[] { "MATM-GUID", "MATM-ANDROID-MSISDN" }, null,
                            null, null, null);
                    if (cursor.moveToFirst()) {
                        int keyIndex = cursor.getColumnIndex("key");
                        int dataIndex = cursor.getColumnIndex("_data");

                        do {
                            entries.put(cursor.getString(keyIndex), cursor.getString(dataIndex));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();

                    if (entries.containsKey("MATM-GUID")) {
                        // Saved through setGuid, so the legacy GUID passes through CipherHelper.a
                        // like any other; if that fails nothing is written and the state falls
                        // back to the MSISDN check.
                        PersistentStorage.setGuid(configuration, KEY_ENCRYPTED_GUID, entries.get("MATM-GUID"));
                    }
                    if (entries.containsKey("MATM-ANDROID-MSISDN")) {
                        PersistentStorage.setValue(configuration, KEY_MSISDN, entries.get("MATM-ANDROID-MSISDN"));

                    }
                } catch (SQLiteException e) {
                    // Ignore exception to avoid application crash
                } finally {
                    // The finally block runs even after an SQLiteException, so Cache.db is deleted
                    // whether or not the import succeeded and is read at most once.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (cacheDatabase != null) {
                        cacheDatabase.close();
                    }
                    // 4) Delete the cache database
                    configuration.getContext().deleteDatabase("Cache.db");
                }
            }
            // Checks the raw stored string rather than calling getGuid, so any value under
            // KEY_ENCRYPTED_GUID counts as ACTIVATED without passing through CipherHelper.b.
            guid = getStringValue(configuration, KEY_ENCRYPTED_GUID);
            if (!TextUtils.isEmpty(guid)) {
                state = AppState.ACTIVATED;
            }
            else {
                String msisdn = getStringValue(configuration, KEY_MSISDN);
                if (!TextUtils.isEmpty(msisdn)) {
                    state = AppState.REGISTERED;
                }
            }
        } else {
            state = AppState.ACTIVATED;
        }

        return state;
    }

    /**
     * Each setValue overload writes one typed value and returns commit's result; a key should be
     * read back with the getter of the same type.
     */
    public static boolean setValue(MclConfiguration configuration, String key, int value) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return (preferences.edit().putInt(key, value).commit());
    }

    public static boolean setValue(MclConfiguration configuration, String key, boolean value) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return (preferences.edit().putBoolean(key, value).commit());
    }

    public static boolean setValue(MclConfiguration configuration, String key, String value) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return (preferences.edit().putString(key, value).commit());
    }

    public static boolean setValue(MclConfiguration configuration, String key, Float value) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return (preferences.edit().putFloat(key, value).commit());
    }

    /**
     * Missing keys read as defaults: 0 here, false for booleans, null for strings and 0 for
     * floats.
     */
    public static int getIntValue(MclConfiguration configuration, String key) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    public static boolean getBooleanValue(MclConfiguration configuration, String key) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static String getStringValue(MclConfiguration configuration, String key) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static float getFloatValue(MclConfiguration configuration, String key) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return preferences.getFloat(key, 0);
    }

    public static boolean clearPersistentStorageByKey(MclConfiguration configuration, String key) {
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        return preferences.edit().remove(key).commit();
    }

    /**
     * Removes only the five identity keys in a single commit; other values saved through setValue
     * stay in the file.
     */
    public static boolean clearAllPersistenceStorage (MclConfiguration configuration) {
        boolean result = false;
        PersistentStorage.preferences = configuration.getContext().getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_EMAIL);
        editor.remove(KEY_MSISDN);
        editor.remove(KEY_TEMP_GUID);
        editor.remove(KEY_GUID);
        editor.remove(KEY_ENCRYPTED_GUID);
        result = editor.commit();
        return result;
    }
}
