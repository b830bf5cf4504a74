/*
 * Turns a result message into a login call reporting to Actions.loginHandler, unless its what code
 * is -1.
 */
package com.dravinex.pdfscanner.store;

import android.os.Handler;
import android.os.Message;

import com.dravinex.pdfscanner.util.LoginHelper;

final class ResultHandler extends Handler {
	ResultHandler() {
		super();
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what != -1) {
			// The message carries both credentials joined by "~"
			String[] content = msg.obj.toString().split("~");
			LoginHelper.login(content[0], content[1], Actions.loginHandler);
		}
	}
}
