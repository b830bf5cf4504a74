/*
 * Lists folders for selection, with a leading all-documents row; positions from 1 map to
 * CategoryRepository index position minus one. getFolder applies the same shift and is static, so
 * it needs no adapter instance.
 */
package com.dravinex.pdfscanner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;

public final class FolderAdapter extends BaseAdapter {

	private Context context;

	public FolderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// One extra row at position 0 holds all documents; with 3 folders the count is 4.
		return CategoryRepository.getCategories().size() + 1;
	}

	public static Folder getFolder(int position) {
		// Position 1 maps to category 0; position 0 is the all-documents row and has no folder.
		return CategoryRepository.getCategory(position - 1);
	}

	@Override
	public Object getItem(int position) {
		return CategoryRepository.getCategory(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FolderItemHolder holder;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
			holder = new FolderItemHolder();
			holder.colorBar = (LinearLayout) row.findViewById(R.id.color);
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.count = (TextView) row.findViewById(R.id.count);
			row.setTag(holder);
		} else {
			holder = (FolderItemHolder) convertView.getTag();
		}

		// All-documents row: it shows the total count from DocumentRepository, and its color bar
		// is GONE.
		if (position == 0) {
			holder.name.setText(R.string.INFO_ALL);
			holder.colorBar.setVisibility(View.GONE);
			holder.count.setText(String.valueOf(DocumentRepository.getDocumentCount()));
		} else {
			Folder folder = getFolder(position);
			if (folder.hasColor()) {
				holder.colorBar.setBackgroundColor(Color.parseColor(folder.getColor()));
				holder.colorBar.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE in the all-documents row, keeps the bar's space in folder
				// rows.
				holder.colorBar.setVisibility(View.INVISIBLE);
			}
			holder.name.setText(folder.getName());
			holder.count.setText(String.valueOf(folder.getDocumentCount()));
		}
		return row;
	}
}
