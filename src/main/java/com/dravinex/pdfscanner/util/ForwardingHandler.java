/*
 * Relays login results to another Handler, keeping code 0 with its text and dropping the payload
 * for other codes.
 */
package com.dravinex.pdfscanner.util;

import android.os.Handler;
import android.os.Message;

final class ForwardingHandler extends Handler {
	private Handler target;
	
	ForwardingHandler(Handler target) {
		this.target = target;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		try {
			String response = msg.obj.toString();
		
			if(msg.what == 0) {
				target.sendMessage(target.obtainMessage(msg.what, response));
			} else {
				target.sendEmptyMessage(msg.what);
			}
			
		} catch (final NullPointerException e) {
    		// A message without a payload, such as LoginTask's -1, throws here and is forwarded as
    		// -1.
    		target.sendMessage(target.obtainMessage(-1));
    	}
	}
}
