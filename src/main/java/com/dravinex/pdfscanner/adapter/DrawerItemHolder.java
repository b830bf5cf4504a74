/*
 * Caches a drawer row's child views for reuse when DrawerAdapter recycles a row.
 */
package com.dravinex.pdfscanner.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DrawerItemHolder {
	LinearLayout colorBar;
	TextView firstLine;
	TextView secondLine;
	TextView count;
	ImageView icon;
}
