/*
 * Uploads one file off the main thread and reports to the Handler stored by CloudService.sync.
 */
package com.dravinex.pdfscanner.util;

import android.os.AsyncTask;
import android.os.Message;

import java.io.File;

final class UploadTask extends AsyncTask {

    UploadTask() {}

    protected final Object doInBackground(Object[] files) {
    	return CloudService.uploadFile(((File[])files)[0]);
    }

    protected final void onPostExecute(Object obj) {
        String response = (String) obj;
        super.onPostExecute(response);
        
        // Replies starting with OK- send code 0. Anything else, such as FNF or !OK, sends -1. Both
        // carry the reply text.
        if(response.startsWith("OK-")) {
        	CloudService.syncHandler.sendMessage(CloudService.syncHandler.obtainMessage(0, response));
        } else {
        	Message m = Message.obtain(CloudService.syncHandler, -1, response);
        	CloudService.syncHandler.sendMessage(m);
        }
    }
}
