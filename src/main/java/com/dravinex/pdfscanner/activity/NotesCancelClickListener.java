/*
 * On click, closes the notes dialog; only the save listener writes the typed text anywhere.
 */
package com.dravinex.pdfscanner.activity;

import android.view.View;

final class NotesCancelClickListener implements View.OnClickListener
{
  private NotesDialog dialog;
  
  NotesCancelClickListener(NotesDialog notesDialog)
  {
    dialog = notesDialog;
  }
  
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
