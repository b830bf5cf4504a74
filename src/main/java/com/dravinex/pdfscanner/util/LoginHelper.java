/*
 * Starts a login whose result reaches the caller through a ForwardingHandler.
 */
package com.dravinex.pdfscanner.util;

import android.os.Handler;

public class LoginHelper {
	public static void login(String email, String password, Handler linkHandler) {
		CloudService.login(email, password, new ForwardingHandler(linkHandler));
	}
}
