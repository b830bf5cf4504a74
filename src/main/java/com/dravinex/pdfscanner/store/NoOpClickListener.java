/*
 * Click listener that does nothing; showSignUpDialog later replaces the positive button's click
 * handling.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
