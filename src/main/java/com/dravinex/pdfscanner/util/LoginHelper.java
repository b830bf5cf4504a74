package com.dravinex.pdfscanner.util;

import android.os.Handler;

public class LoginHelper {
	public int count = 0;
	
	public static void login(String uname, String pass, Handler linkHandler) {
		CloudService.login(uname, pass, new ForwardingHandler(linkHandler));
	}
}
