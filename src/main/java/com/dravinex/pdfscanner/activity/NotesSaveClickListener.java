package com.dravinex.pdfscanner.activity;

import android.view.View;

import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.util.CloudService;

final class NotesSaveClickListener implements View.OnClickListener
{
  private NotesDialog dialog;
    
  NotesSaveClickListener(NotesDialog notesDialog)
  {
    dialog = notesDialog;
  }
  
  public final void onClick(View view)
  {
	String notes = dialog.notesField.getText().toString();
    // The notes are stored on the document first, so updateNotes sends the new text.
    dialog.document.setNotes(notes);
    Actions.getStore().updateDocument(dialog.document);
    CloudService.updateNotes(dialog.document);
    dialog.dismiss();
  }
}
