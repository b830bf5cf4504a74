package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;

import com.artifex.mupdfdemo.MuPDFAlert;
import com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed;

final class AlertClickListener implements android.content.DialogInterface.OnClickListener {

    private AlertTask    task;
    private MuPDFAlert   alert;
    private ButtonPressed[] pressed;

    AlertClickListener(AlertTask task, MuPDFAlert alert, ButtonPressed[] pressed) {
        this.task = task;
        this.alert = alert;
        this.pressed = pressed;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        task.owner.alertDialog = null;
        if (task.owner.alertActive) {
            int j = 0;
            switch (i) {
                case -3:
                    j = 2;
                    break;

                case -2:
                    j = 1;
                    break;

                case -1:
                    j = 0;
                    break;
            }
            alert.buttonPressed = pressed[j];
            task.owner.core.replyToAlert(alert);
            task.owner.showNextAlert();
        }
    }
}
