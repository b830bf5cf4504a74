package com.dravinex.pdfscanner.activity;

import android.content.DialogInterface;

import com.dravinex.pdfscanner.util.SessionPrefs;

final class SettingsConfirmListener implements android.content.DialogInterface.OnClickListener
{
  private SettingsActivity activity;
  
  SettingsConfirmListener(SettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  public final void onClick(DialogInterface dialogInterface, int id)
  {
    // The password is cleared before the refresh, so the preference states reflect its removal.
    SessionPrefs.clearPassword();
    activity.updatePreferenceStates();
  }
}
