/*
 * Confirm listener of the settings unlink dialog. It turns off sync on the stored documents,
 * unlinks the cloud service, drops the saved credentials and redraws the settings. CloudTest's
 * unlink test expects the server session gone, sync disabled and the link preference enabled
 * afterwards.
 */
package com.dravinex.pdfscanner.activity;

import android.content.DialogInterface;

import com.dravinex.pdfscanner.util.CloudService;
import com.dravinex.pdfscanner.util.SessionPrefs;

final class UnlinkConfirmListener implements DialogInterface.OnClickListener {

    private SettingsActivity settingsActivity;

    UnlinkConfirmListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Unlinks and clears credentials before refreshing the preference states, so the refreshed
        // states show the account as unlinked.
        SettingsActivity.unlinkAllDocuments();
        CloudService.unlink();
        SessionPrefs.clearCredentials();
        settingsActivity.updatePreferenceStates();
        // The summary is cleared after the refresh, so it ends empty whatever the refresh set
        // there.
        settingsActivity.unlinkPreference.setSummary("");
    }

}
