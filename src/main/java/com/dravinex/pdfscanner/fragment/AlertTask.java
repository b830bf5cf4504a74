/*
 * Waits on a background thread for the document core to raise an alert, then builds and shows a
 * dialog for it on the main thread. All buttons share one AlertClickListener, which reads the
 * pressed array filled here to learn which reply each button stands for; cancelling goes through
 * AlertCancelListener. Both listeners reply to the core and call showNextAlert, which keeps the
 * wait-and-show cycle going while the owner's alertActive flag is set.
 */
package com.dravinex.pdfscanner.fragment;

import android.content.DialogInterface;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.MuPDFAlert;
import com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed;
import com.dravinex.pdfscanner.R;

final class AlertTask extends AsyncTask {

    final PdfViewerFragment owner;

    AlertTask(PdfViewerFragment fragment) {
        owner = fragment;
    }

    protected final Object doInBackground(Object[] unused) {
        // When alerts are inactive it returns null at once, and onPostExecute then shows nothing.
        return !owner.alertActive ? null : owner.core.waitForAlert();
    }

    protected final void onPostExecute(Object result) {
        MuPDFAlert alert = (MuPDFAlert) result;
        if (alert != null) {
            // Slots follow the dialog buttons: positive 0, negative 1, neutral 2. Unused slots
            // stay None.
            ButtonPressed pressed[] = new ButtonPressed[3];
            for (int i = 0; i < 3; i++) {
                pressed[i] = ButtonPressed.None;
            }

            AlertClickListener clickListener = new AlertClickListener(this, alert, pressed);
            owner.alertDialog = owner.alertBuilder.create();
            owner.alertDialog.setTitle(alert.title);
            owner.alertDialog.setMessage(alert.message);

            // The fall-throughs build up the groups. OkCancel adds Cancel on the negative button
            // and then shares Ok's positive button. YesNoCancel adds a neutral Cancel and then
            // shares YesNo's two buttons.
            switch (alert.buttonGroupType) {
                case OkCancel:
                    owner.alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, owner.getString(R.string.cancel), clickListener);
                    pressed[1] = ButtonPressed.Cancel;
                    // fall through

                case Ok:
                    owner.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.getString(R.string.INFO_OK), clickListener);
                    pressed[0] = ButtonPressed.Ok;
                    break;

                case YesNoCancel:
                    owner.alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, owner.getString(R.string.cancel), clickListener);
                    pressed[2] = ButtonPressed.Cancel;
                    // fall through

                case YesNo:
                    owner.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.getString(R.string.INFO_YES), clickListener);
                    pressed[0] = ButtonPressed.Yes;
                    owner.alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, owner.getString(R.string.INFO_NO), clickListener);
                    pressed[1] = ButtonPressed.No;
                    break;
            }

            AlertCancelListener cancelListener = new AlertCancelListener(this, alert);
            owner.alertDialog.setOnCancelListener(cancelListener);
            owner.alertDialog.show();
        }
    }
}
