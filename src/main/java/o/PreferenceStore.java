/*
 * Writes one string into the app's default shared preferences; a later put under the same key
 * replaces it.
 */
package o;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceStore {

    /**
     * Stores a string in the app's default preferences
     * @param context app context
     * @param key preference key
     * @param value value to store
     */
    public static void put(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and saves to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
