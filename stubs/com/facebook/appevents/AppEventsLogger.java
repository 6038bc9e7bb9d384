// Stand-in for the Facebook SDK's analytics logger (not rebuilt): it records and sends nothing.
package com.facebook.appevents;

import android.content.Context;

/**
 * activateApp is empty here, while the real SDK logs an app activation event.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
