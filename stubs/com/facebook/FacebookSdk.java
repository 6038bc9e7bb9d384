// Stand-in for the Facebook SDK (sign-in and analytics service, not rebuilt): it keeps the app id.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;

    /**
     * Empty here, unlike the SDK, which initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
