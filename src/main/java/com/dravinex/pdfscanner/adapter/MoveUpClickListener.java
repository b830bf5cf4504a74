/*
 * Swaps a page with the previous one in ScanListAdapter's list and redraws the list.
 */
package com.dravinex.pdfscanner.adapter;

import android.view.View;

import java.util.Collections;

final class MoveUpClickListener implements View.OnClickListener {

	private int position;
	private ScanListAdapter adapter;

	MoveUpClickListener(ScanListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The up button is hidden on row 0, keeping position - 1 in range.
		Collections.swap(adapter.pages, position, position - 1);
		adapter.notifyDataSetChanged();
	}
}
