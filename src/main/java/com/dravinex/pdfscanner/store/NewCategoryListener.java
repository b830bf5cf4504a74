/*
 * Creates a folder from the typed name, registers it, moves the document into it and refreshes the
 * main menu drawer.
 */
package com.dravinex.pdfscanner.store;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;

final class NewCategoryListener implements DialogInterface.OnClickListener {
	private EditText nameField;
	private ScannedDocument document;
	private Handler handler;
	
	NewCategoryListener(EditText nameField, ScannedDocument document,
			Handler handler) {
		super();
		this.nameField = nameField;
		this.document = document;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EasyTracker.getTracker().sendEvent("ui_action", "history_action", "new_category", 0L);
		// Blank or whitespace-only names skip creation and leave the dialog open; a non-blank name
		// is stored untrimmed.
		if(nameField.getText().toString().trim().length() > 0) {
			Folder folder = Actions.getStore().createFolder(nameField.getText().toString());
			CategoryRepository.addCategory(folder);
			Actions.moveToFolder(document, folder, handler);
			NotificationController.getInstance().refreshMainMenu();
			dialog.dismiss();
		}
		// Sent on both paths, so the handler gets message 1 with the document whether or not a
		// folder was made.
		handler.sendMessage(Message.obtain(handler, 1, document));
	}
}
