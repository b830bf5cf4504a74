/*
 * Deletes one page from the ScanListAdapter's page list on click, then redraws the list.
 */
package com.dravinex.pdfscanner.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	private int position;
	private ScanListAdapter adapter;

	DeleteClickListener(ScanListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.pages.remove(position);
		// Rebinding gives each row a listener with its new index.
		adapter.notifyDataSetChanged();
	}
}
