/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
