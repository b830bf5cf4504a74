/*
 * Preference screen for account linking, rating the app, deleting local files, the app password
 * and bug reports. onCreate looks up each preference and registers this activity as its click
 * listener. onResume and the public refresh methods call updatePreferenceStates, which enables
 * link or unlink from the login state and sets the password item's title from whether a password
 * is set. Clicks are told apart by preference key. Destructive actions go through a yes/no dialog
 * whose yes listener does the work, and unlinkAllDocuments is the static step that turns sync off
 * on every document.
 */
package com.dravinex.pdfscanner.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.store.NotificationController;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.util.SessionPrefs;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    private Preference linkPreference;
    Preference unlinkPreference;
    private Preference rateUsPreference;
    private Preference versionPreference;
    private Preference passwordPreference;
    private Preference reportBugPreference;
    /**
     * Used in the version summary and in the bug-report subject; it is empty when the package
     * lookup fails.
     */
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        linkPreference = findPreference("pref_link");
        linkPreference.setOnPreferenceClickListener(this);

        unlinkPreference = findPreference("pref_unlink");
        unlinkPreference.setOnPreferenceClickListener(this);

        // Initialised before isLoggedIn and getLogin are read below.
        SessionPrefs.init(this);

        // updatePreferenceStates repeats this in onResume and also handles the link item and the
        // password title.
        if (SessionPrefs.isLoggedIn()) {
            unlinkPreference.setEnabled(true);
            unlinkPreference.setSummary(SessionPrefs.getLogin());
        } else {
            unlinkPreference.setEnabled(false);
        }

        rateUsPreference = findPreference("pref_rateus");
        rateUsPreference.setOnPreferenceClickListener(this);
        findPreference("pref_delete_local_files").setOnPreferenceClickListener(this);


        versionPreference = findPreference("pref_version");

        try {
            // The package info is read through the activity last registered with
            // NotificationController, so some activity must have registered before this screen
            // opens; MainActivityWithMenu does so in onResume.
            versionName = NotificationController.getInstance().getActivity().getPackageManager().getPackageInfo(NotificationController.getInstance().getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }

        // When the lookup fails, the summary shows just "v".
        versionPreference.setSummary("v" + versionName);
        passwordPreference =  findPreference("pref_password");
        passwordPreference.setOnPreferenceClickListener(this);
        reportBugPreference = findPreference("pref_report_bug");
        reportBugPreference.setOnPreferenceClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EasyTracker.getTracker().sendView("/Settings");
        // While this screen is in front, it is the activity that NotificationController holds.
        NotificationController.getInstance().setActivity(this);
        updatePreferenceStates();
    }


    /**
     * Link and unlink are never enabled together. The password item offers to turn the password on
     * when none is set and off otherwise.
     */
    final void updatePreferenceStates() {
        if (SessionPrefs.isLoggedIn()) {
            linkPreference.setEnabled(false);
            unlinkPreference.setEnabled(true);
            unlinkPreference.setSummary(SessionPrefs.getLogin());
        } else {
            linkPreference.setEnabled(true);
            unlinkPreference.setEnabled(false);
        }
        if (SessionPrefs.getPassword() == null) {
            passwordPreference.setTitle(R.string.TITLE_PASSWORDON);
        } else {
            passwordPreference.setTitle(R.string.TITLE_PASSWORDOFF);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys are compared with equals, and an unknown key falls through with no action.
        if (preference.getKey().equals("pref_unlink")) {
            EasyTracker.getTracker().sendEvent("ui_action", "settings_action", "mUnlink", 0L);
            // The negative button has no listener, so No only closes the dialog;
            // UnlinkConfirmListener receives this activity.
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                             .setTitle(R.string.TITLE_UNLINK)
                             .setMessage(R.string.INFO_SURE)
                             .setPositiveButton(R.string.INFO_YES, new UnlinkConfirmListener(this))
                             .setNegativeButton(R.string.INFO_NO, null).show();

        } else if (preference.getKey().equals("pref_rateus")) {
            EasyTracker.getTracker().sendEvent("ui_action", "settings_action", "rate", 0L);
            Actions.rateApp(this);

        } else if (preference.getKey().equals("pref_link")) {
            Actions.showAccountChoice(this);

        } else if (preference.getKey().equals("pref_delete_local_files")) {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                             .setTitle(R.string.ACTION_DELETE_ALL)
                             .setMessage(R.string.INFO_SURE)
                             .setPositiveButton(R.string.INFO_YES, new DeleteAllDocsListener())
                             .setNegativeButton(R.string.INFO_NO, null).show();

        } else if(preference.getKey().equals("pref_password")) {
            // Setting a password opens its dialog directly, while removing one asks for
            // confirmation first.
            if(SessionPrefs.getPassword() == null) {
                Actions.showSetPasswordDialog(this);
            } else {
                EasyTracker.getTracker().sendEvent("ui_action", "settings_action", "delete_password", 0L);
                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                                 .setTitle(R.string.TITLE_PASSWORDOFF)
                                 .setMessage(R.string.INFO_SURE)
                                 .setPositiveButton(R.string.INFO_YES, new RemovePasswordListener(this))
                                 .setNegativeButton(R.string.INFO_NO, null).show();
            }

        } else if(preference.getKey().equals("pref_report_bug")) {
            // The message/rfc822 type limits the chooser to mail apps, and the subject carries the
            // version name.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report - Version " + versionName);
            intent.putExtra(Intent.EXTRA_TEXT   , "");
            // An ActivityNotFoundException is caught and a short toast is shown instead.
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SettingsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }

        }
        // Returning false leaves every click unconsumed, so the preference's default handling
        // still runs.
        return false;
    }


    /**
     * Turns sync off and sets the sync status to 1 on every document before passing it to
     * saveDocumentAndRefresh.
     */
    static void unlinkAllDocuments() {
        // saveDocumentAndRefresh is called once per document, so a repository of n documents leads
        // to n saves and refreshes.
        for (ScannedDocument document : (List<ScannedDocument>) DocumentRepository.getDocuments()) {
            document.setSyncEnabled(false);
            document.setSyncStatus(1);
            NotificationController.getInstance().saveDocumentAndRefresh(document);
        }
    }

    /**
     * refreshPreferences and refreshSummaries both just re-run updatePreferenceStates.
     */
    public final void refreshPreferences() {
        updatePreferenceStates();
    }

    public final void refreshSummaries() {
        updatePreferenceStates();
    }
}
