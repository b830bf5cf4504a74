/*
 * Caches a folder row's views between FolderAdapter getView calls.
 */
package com.dravinex.pdfscanner.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class FolderItemHolder {
    LinearLayout colorBar;
    TextView name;
    TextView count;
}
