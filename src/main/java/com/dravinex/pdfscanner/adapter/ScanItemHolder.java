/*
 * Caches a page row's thumbnail and its edit, move and delete buttons for ScanListAdapter.
 */
package com.dravinex.pdfscanner.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;

final class ScanItemHolder {
    ImageView thumbnail;
    ImageButton editButton;
    ImageButton upButton;
    ImageButton downButton;
    ImageButton deleteButton;
}
