/*
 * Log-sharing callbacks: two receive a prepared share Intent, three show, update or dismiss a
 * progress dialog, and one shares several logs between formatted times.
 */
package com.cymevel.hannalab;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public interface DBListener {
    void shareLogspdf();
    void onpdfShareIntentPrepared(Intent shareIntent);
    void dismissDialog();
    void onShareIntentPrepared(Intent shareIntent);
    void showDialog(Activity activity);

    void updateDialogProgress(int progress);
    void shareMultipleLogs(ArrayList<Integer> logs, int start, String formattedStartTime, String formattedEndTime);
}
