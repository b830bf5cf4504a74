/*
 * Shows a scan's ordered page files, each row with a thumbnail and edit, move and delete buttons.
 * The click listeners in this package edit the package-visible pages list directly and call
 * notifyDataSetChanged, which rebinds the rows; each bind attaches fresh listeners holding the
 * row's current position.
 */
package com.dravinex.pdfscanner.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.RootActivity;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class ScanListAdapter extends BaseAdapter {

	final RootActivity activity;
	/**
	 * Holds File objects, since getPage casts each element to File. The constructor and setPages
	 * replace the whole list.
	 */
	List pages = new LinkedList();

	@Override
	public Object getItem(int position) {
		return getPage(position);
	}

	public ScanListAdapter(RootActivity activity, List pages) {
		this.activity = activity;
		this.pages = pages;
	}

	public void setPages(List pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public File getPage(int index) {
		return (File) pages.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanItemHolder scanItemHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.builder_item, parent, false);
			scanItemHolder = new ScanItemHolder();
			scanItemHolder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
			scanItemHolder.editButton = (ImageButton) convertView.findViewById(R.id.edit);
			scanItemHolder.upButton = (ImageButton) convertView.findViewById(R.id.up);
			scanItemHolder.downButton = (ImageButton) convertView.findViewById(R.id.down);
			scanItemHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
			convertView.setTag(scanItemHolder);
		} else {
			scanItemHolder = (ScanItemHolder) convertView.getTag();
		}

		scanItemHolder.editButton.setOnClickListener(new EditClickListener(this, position));
		// Both buttons are reset to visible first, because a recycled row may have had one hidden.
		scanItemHolder.upButton.setVisibility(View.VISIBLE);
		scanItemHolder.downButton.setVisibility(View.VISIBLE);

		// A single page hides both arrows; otherwise row 0 hides up and the last row hides down,
		// so with two pages row 0 shows only down.
		if (getCount() == 1) {
			scanItemHolder.upButton.setVisibility(View.INVISIBLE);
			scanItemHolder.downButton.setVisibility(View.INVISIBLE);
		} else if (position == 0) {
			scanItemHolder.upButton.setVisibility(View.INVISIBLE);
		} else if (position == (getCount() - 1)) {
			scanItemHolder.downButton.setVisibility(View.INVISIBLE);
		}

		scanItemHolder.upButton.setOnClickListener(new MoveUpClickListener(this, position));
		scanItemHolder.downButton.setOnClickListener(new MoveDownClickListener(this, position));
		scanItemHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

		File f = getPage(position);
		// Half the screen width is passed as both size arguments of the decode, which runs on
		// every bind.
		int maxSize = android.support.v4.content.AppUtils.getScreenWidth(activity) / 2;
		Bitmap image = android.support.v4.b.BitmapUtils.decodeSampledBitmap(f.getAbsolutePath(), maxSize, maxSize);
		scanItemHolder.thumbnail.setImageBitmap(image);

		return convertView;
	}
}
