/*
 * Turns a click on a document alert dialog into the matching reply for the core, then asks the
 * fragment to show the next alert, so alerts are answered one at a time.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;

import com.artifex.mupdfdemo.MuPDFAlert;
import com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed;

final class AlertClickListener implements DialogInterface.OnClickListener {

    private AlertTask    task;
    private MuPDFAlert   alert;
    private ButtonPressed[] pressed;

    AlertClickListener(AlertTask task, MuPDFAlert alert, ButtonPressed[] pressed) {
        this.task = task;
        this.alert = alert;
        this.pressed = pressed;
    }

    public final void onClick(DialogInterface dialog, int which) {
        task.owner.alertDialog = null;
        if (task.owner.alertActive) {
            int index = 0;
            // Maps the dialog button to a slot of the pressed array filled by AlertTask: positive
            // 0, negative 1, neutral 2. Any other value keeps slot 0.
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    index = 2;
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    index = 1;
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    index = 0;
                    break;
            }
            alert.buttonPressed = pressed[index];
            task.owner.core.replyToAlert(alert);
            task.owner.showNextAlert();
        }
    }
}
