/*
 * Handler that shows a long error toast about a picture that could not be converted, whatever
 * message it receives. The no-argument Handler constructor binds it to the Looper of the thread
 * that creates it, so it has to be built on a thread that has one.
 */
package com.dravinex.pdfscanner.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ErrorToastHandler extends Handler {
    private Context context;

    ErrorToastHandler(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        Toast.makeText(context, "Sorry, one of the pictures can't be converted in PDF. Please, retry.", Toast.LENGTH_LONG).show();
    }
}
