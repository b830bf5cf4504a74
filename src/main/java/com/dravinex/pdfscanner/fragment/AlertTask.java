package com.dravinex.pdfscanner.fragment;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.MuPDFAlert;
import com.dravinex.pdfscanner.R;

final class AlertTask extends AsyncTask {

    final PdfViewerFragment owner;

    AlertTask(PdfViewerFragment fragment) {
        owner = fragment;
    }

    protected final Object doInBackground(Object[] unused) {
        return !owner.alertActive ? null : owner.core.waitForAlert();
    }

    protected final void onPostExecute(Object result) {
        MuPDFAlert alert = (MuPDFAlert) result;
        if (alert != null) {
            com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed aButtonPressed[] = new com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed[3];
            for (int i = 0; i < 3; i++) {
                aButtonPressed[i] = com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed.None;
            }

            AlertClickListener alertclicklistener = new AlertClickListener(this, alert, aButtonPressed);
            owner.alertDialog = owner.alertBuilder.create();
            owner.alertDialog.setTitle(alert.title);
            owner.alertDialog.setMessage(alert.message);
            switch (alert.iconType.ordinal()) {
                default:
                    break;
            }

            switch (alert.buttonGroupType) {
                case OkCancel:
                    owner.alertDialog.setButton(-2, owner.getString(R.string.cancel), alertclicklistener);
                    aButtonPressed[1] = com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed.Cancel;
                    // fall through

                case Ok:
                    owner.alertDialog.setButton(-1, owner.getString(R.string.INFO_OK), alertclicklistener);
                    aButtonPressed[0] = com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed.Ok;
                    break;

                case YesNoCancel:
                    owner.alertDialog.setButton(-3, owner.getString(R.string.cancel), alertclicklistener);
                    aButtonPressed[2] = com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed.Cancel;
                    // fall through

                case YesNo:
                    owner.alertDialog.setButton(-1, owner.getString(R.string.INFO_YES), alertclicklistener);
                    aButtonPressed[0] = com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed.Yes;
                    owner.alertDialog.setButton(-2, owner.getString(R.string.INFO_NO), alertclicklistener);
                    aButtonPressed[1] = com.artifex.mupdfdemo.MuPDFAlert.ButtonPressed.No;
                    break;
            }

            AlertCancelListener alertcancellistener = new AlertCancelListener(this, alert);
            owner.alertDialog.setOnCancelListener(alertcancellistener);
            owner.alertDialog.show();
        }
    }
}
