/*
 * Dialog listener that ignores which button was pressed. Each call clears the stored password
 * through SessionPrefs and refreshes the settings screen it was built with.
 */
package com.dravinex.pdfscanner.activity;

import android.content.DialogInterface;

import com.dravinex.pdfscanner.util.SessionPrefs;

final class RemovePasswordListener implements DialogInterface.OnClickListener
{
  private SettingsActivity activity;
  
  RemovePasswordListener(SettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The password is cleared before the refresh, so the preference states reflect its removal.
    SessionPrefs.clearPassword();
    activity.updatePreferenceStates();
  }
}
