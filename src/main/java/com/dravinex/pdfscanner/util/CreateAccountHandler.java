/*
 * Turns the account-creation reply into a message for the caller's Handler.
 */
package com.dravinex.pdfscanner.util;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class CreateAccountHandler extends AsyncHttpResponseHandler {
    private Handler handler;
    private String email;
    private String password;

    CreateAccountHandler(Handler callbackHandler, String email, String password) {
        handler = callbackHandler;
        this.email = email;
        this.password = password;
    }

    public final void onSuccess(String response) {
        // An EXISTS reply sends -1. Any other reply sends 0 carrying the email and password joined
        // by a tilde: email a and password b give a~b.
        if(response.equals("EXISTS")) {
        	handler.sendEmptyMessage(-1);
        } else {
	        Message m = Message.obtain(handler, 0, new StringBuilder().append(email).append("~").append(password).toString());
	        handler.sendMessage(m);
        }
    }
}
