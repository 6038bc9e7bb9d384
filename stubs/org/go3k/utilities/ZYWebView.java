// Stand-in for the game engine's web-view plug-in; it only keeps the activity it is handed.
package org.go3k.utilities;

import android.app.Activity;

public class ZYWebView {
    private static Activity activity;

    public static void setActivity(Activity appActivity) {
        activity = appActivity;
    }
}
