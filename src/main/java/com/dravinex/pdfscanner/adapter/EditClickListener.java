/*
 * Opens EditActivity for one page of a ScanListAdapter, passing the page file's absolute path and
 * its list position.
 */
package com.dravinex.pdfscanner.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravinex.pdfscanner.activity.EditActivity;

final class EditClickListener implements View.OnClickListener {

	private int position;
	private ScanListAdapter adapter;

	EditClickListener(ScanListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, EditActivity.class);
		Bundle bundle = new Bundle(2);
		bundle.putString("file", adapter.getPage(position).getAbsolutePath());
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		// The activity is started for a result with request code 4, so the result reaches the
		// adapter's activity.
		adapter.activity.startActivityForResult(intent, 4);
	}
}
