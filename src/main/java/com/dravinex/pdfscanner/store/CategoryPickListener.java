/*
 * Handles a choice in a category picker dialog: the final label opens the new-category dialog for
 * the document, and any other index moves the document into the matching folder through Actions.
 */
package com.dravinex.pdfscanner.store;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;

import java.util.List;

final class CategoryPickListener implements DialogInterface.OnClickListener {
	private CharSequence[] labels;
	private ScannedDocument document;
	private Context context;
	private Handler handler;
	private List categories;
	
	CategoryPickListener(CharSequence[] labels, ScannedDocument document,
			Context context, Handler handler, List categories) {
		super();
		this.labels = labels;
		this.document = document;
		this.context = context;
		this.handler = handler;
		this.categories = categories;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The last entry opens the dialog for a new category
		if(which == labels.length-1) {
			Actions.showNewFolderDialog(document, context, handler);
		} else {
			// Index which lines up with categories only because labels holds one name per
			// category, in the same order, plus one trailing extra entry; with three categories,
			// labels has four entries and index 3 opens the dialog.
			Folder selected = (Folder) categories.get(which);
			Actions.moveToFolder(document, selected, handler);
		}
	}
}
