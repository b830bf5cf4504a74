/*
 * Dialog button handler with an empty body, so pressing its button only lets the dialog close.
 */
package com.dravinex.pdfscanner.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
