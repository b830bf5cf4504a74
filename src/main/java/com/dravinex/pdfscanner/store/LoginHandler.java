/*
 * Handles login replies: what -1, or any reply that is not what 0 with at least three
 * "~"-separated fields, shows a warning toast, and otherwise the fields are saved as credentials
 * and the current activity is refreshed.
 */
package com.dravinex.pdfscanner.store;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.util.SessionPrefs;

final class LoginHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == -1) {
            Toast.makeText(NotificationController.getInstance().getActivity().getBaseContext(), R.string.INFO_WRONGBEHAVIOR, Toast.LENGTH_LONG).show();
        } else if ((msg.obj.toString().split("~").length >= 3) && (msg.what == 0)) {
            String info[] = msg.obj.toString().split("~");
            // Field order is rotated: "a~b~c" gives saveCredentials("c", "a", "b").
            SessionPrefs.saveCredentials(info[2], info[0], info[1]);
            NotificationController.getInstance().refreshCurrentActivity();
        } else {
            Toast.makeText(NotificationController.getInstance().getActivity().getBaseContext(), R.string.INFO_WRONGBEHAVIOR, Toast.LENGTH_LONG).show();
        }
    }
}
