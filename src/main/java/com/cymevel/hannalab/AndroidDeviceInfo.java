package com.cymevel.hannalab;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells tablets from phones by the smallest screen width of the current configuration: 600 dp
 * or more is a tablet. The answer does not change with orientation.
 */
public class AndroidDeviceInfo {

    private static AndroidDeviceInfo instance;
    private final Context context;

    private AndroidDeviceInfo(Context context) {
        // The application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AndroidDeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidDeviceInfo(context);
        }
        return instance;
    }

    public boolean isTablet() {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
