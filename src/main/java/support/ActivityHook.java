/*
 * Holds one Activity in a static field; each attach replaces the one kept before.
 */
package support;

import android.app.Activity;

public class ActivityHook {
    private static Activity activity;

    /**
     * Keeps the activity it is handed
     * @param appActivity the running activity
     */
    public static void attach(Activity appActivity) {
        activity = appActivity;
    }
}
