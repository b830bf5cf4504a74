/*
 * Swaps a page with the next one in ScanListAdapter's list and redraws the list.
 */
package com.dravinex.pdfscanner.adapter;

import android.view.View;

import java.util.Collections;

final class MoveDownClickListener implements View.OnClickListener {

	private int position;
	private ScanListAdapter adapter;

	MoveDownClickListener(ScanListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The down button is hidden on the last row, keeping position + 1 in range.
		Collections.swap(adapter.pages, position + 1, position);
		adapter.notifyDataSetChanged();
	}
}
