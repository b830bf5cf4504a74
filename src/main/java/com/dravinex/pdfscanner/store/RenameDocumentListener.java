/*
 * Button listener of the rename dialog; it ignores which button was pressed. For non-empty text it
 * updates the document, tells the cloud and the handler, saves the document and closes the dialog.
 * With empty or blank input the dialog stays open, since dismiss runs only inside the check.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.util.CloudService;
import com.dravinex.pdfscanner.util.SessionPrefs;

final class RenameDocumentListener implements DialogInterface.OnClickListener {
	private EditText nameField;		
	private ScannedDocument document;
	private Handler handler;
	
	RenameDocumentListener(EditText nameField, ScannedDocument document,
			Handler handler) {
		super();
		this.nameField = nameField;
		this.document = document;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The trimmed field text becomes the document's label. Empty input does nothing.
		String name = nameField.getText().toString().trim();
		if(name.length() > 0) {
			Actions.hideKeyboard(nameField);
			// The label is set before the remote rename, which reads it back through getLabel.
			document.setLabel(name);
			// The remote rename happens only when a session challenge exists. The local update
			// below runs either way.
			if(SessionPrefs.hasChallenge()) {		
				CloudService.renameDocument(document.getRemoteId(), document.getLabel());
			}
			// The handler is notified before the store is updated.
			handler.sendMessage(Message.obtain(handler));
			Actions.getStore().updateDocument(document);
			dialog.dismiss();
		}
	}
}
