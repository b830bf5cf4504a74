/*
 * Caches a document row's child views so DocumentAdapter's getView binds without repeated lookups.
 */
package com.dravinex.pdfscanner.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DocumentItemHolder {
	LinearLayout colorBar;
	TextView name;
	TextView folder;
	ImageView syncLogo;
	ImageView errorLogo;
	ProgressBar progressBar;
}
