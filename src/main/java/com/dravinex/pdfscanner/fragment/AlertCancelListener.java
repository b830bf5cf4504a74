/*
 * Answers a document alert that was cancelled rather than clicked, replying with no button chosen
 * and moving on to the next alert.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;

import com.artifex.mupdfdemo.MuPDFAlert;
import com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed;

final class AlertCancelListener implements DialogInterface.OnCancelListener {

    private AlertTask  task;
    private MuPDFAlert alert;

    AlertCancelListener(AlertTask task, MuPDFAlert alert) {
        this.task = task;
        this.alert = alert;
    }

    public final void onCancel(DialogInterface dialog) {
        // Cleared first so the fragment never keeps a reference to a dialog that is already gone.
        task.owner.alertDialog = null;
        if (task.owner.alertActive) {
            alert.buttonPressed = ButtonPressed.None;
            task.owner.core.replyToAlert(alert);
            task.owner.showNextAlert();
        }
    }
}
