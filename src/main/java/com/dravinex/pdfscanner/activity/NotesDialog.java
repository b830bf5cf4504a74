/*
 * Dialog for viewing and editing a document's notes. The constructor inflates the layout and finds
 * its views. setDocument must run before the dialog is useful: it fills the title and notes field
 * and attaches the save and cancel listeners, which read document and notesField directly.
 */
package com.dravinex.pdfscanner.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.model.ScannedDocument;

public final class NotesDialog extends Dialog
{
  /**
   * Package-visible so the save listener can write the edited notes back to it.
   */
  ScannedDocument document;
  private Button cancelButton;
  EditText notesField;
  private Button saveButton;
  
  public NotesDialog(Context context)
  {
    super(context);
    setContentView(R.layout.dialog_notes);
    saveButton = ((Button) findViewById(R.id.bt_save));
    cancelButton = ((Button) findViewById(R.id.bt_cancel));
    notesField = ((EditText) findViewById(R.id.et_notes));
  }
  
  public final void setDocument(ScannedDocument scannedDocument)
  {
    document = scannedDocument;
    // The title comes from the label when set, otherwise from the file name.
    if (document.hasLabel()) {
      setTitle(document.getLabel());
    } else {
      setTitle(document.getFileName());
    }
    notesField.setText(document.getNotes());
    // The listeners are attached here rather than in the constructor, so the buttons do nothing
    // until setDocument runs.
    saveButton.setOnClickListener(new NotesSaveClickListener(this));
    cancelButton.setOnClickListener(new NotesCancelClickListener(this));
  }
}
