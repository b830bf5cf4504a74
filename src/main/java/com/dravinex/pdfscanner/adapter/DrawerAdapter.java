/*
 * Builds the navigation drawer list: a header row, an all-documents row, one row per folder from
 * CategoryRepository, and a final manage-folders row. getCount adds three fixed rows to the folder
 * count, and folder rows map to category index position minus two. Each branch of getView sets
 * every visibility it relies on, because rows are recycled across positions.
 */
package com.dravinex.pdfscanner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.util.SessionPrefs;

public final class DrawerAdapter extends BaseAdapter {
	private Context context;

	private DrawerAdapter() {}

	public DrawerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// There are three fixed rows: the header at 0, all-documents at 1 and manage-folders last.
		// With 4 folders the count is 7 and the folders sit at positions 2 to 5.
		return CategoryRepository.getCategoryCount() + 3;
	}

	@Override
	public Object getItem(int index) {
		// Shifts past the two leading fixed rows, so position 2 maps to category 0.
		return CategoryRepository.getCategory(index - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		DrawerItemHolder holder;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
			holder = new DrawerItemHolder();
			holder.colorBar = (LinearLayout) row.findViewById(R.id.color);
			holder.firstLine = (TextView) row.findViewById(R.id.firstline);
			holder.secondLine = (TextView) row.findViewById(R.id.secondline);
			holder.count = (TextView) row.findViewById(R.id.count);
			holder.icon = (ImageView) row.findViewById(R.id.icon);
			row.setTag(holder);
		} else {
			holder = (DrawerItemHolder) row.getTag();
		}

		// Header row: shows the signed-in login and document count, or the settings and link
		// titles when not logged in.
		if (position == 0) {
			holder.count.setVisibility(View.GONE);
			if (SessionPrefs.isLoggedIn()) {
				holder.firstLine.setText(SessionPrefs.getLogin());
				// INVISIBLE_DOC_NUMBER is not involved here; INFO_DOC_NUMBER is used as a format
				// string filled with the repository's document count.
				holder.secondLine.setText(String.format(context.getString(R.string.INFO_DOC_NUMBER),
						Integer.valueOf(DocumentRepository.getDocumentCount())));
				holder.secondLine.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.firstLine.setText(context.getString(R.string.TITLE_SETTINGS));
				holder.secondLine.setText(context.getString(R.string.TITLE_LINK));
				holder.secondLine.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.VISIBLE);
			}
			// The settings icon is set in both login cases.
			holder.colorBar.setVisibility(View.INVISIBLE);
			holder.firstLine.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.ic_action_settings);
		} else if (position == 1) {
			holder.icon.setVisibility(View.GONE);
			holder.secondLine.setVisibility(View.GONE);
			holder.colorBar.setVisibility(View.INVISIBLE);
			holder.firstLine.setVisibility(View.VISIBLE);
			holder.firstLine.setText(context.getString(R.string.INFO_ALL));
			holder.count.setText(String.valueOf(DocumentRepository.getDocumentCount()));
			holder.count.setVisibility(View.VISIBLE);
		} else if (position == getCount() - 1) {
			holder.icon.setVisibility(View.GONE);
			holder.colorBar.setVisibility(View.INVISIBLE);
			holder.secondLine.setVisibility(View.GONE);
			holder.count.setVisibility(View.GONE);
			holder.firstLine.setText(context.getString(R.string.TITLE_MANAGE_FOLDERS));
			holder.firstLine.setVisibility(View.VISIBLE);
		} else {
			// Remaining positions are folders, offset by the two leading rows.
			Folder folder = CategoryRepository.getCategory(position - 2);
			holder.icon.setVisibility(View.GONE);
			holder.secondLine.setVisibility(View.GONE);
			holder.firstLine.setText(folder.getName());
			holder.count.setText(String.valueOf(folder.getDocumentCount()));
			if (folder.hasColor()) {
				holder.colorBar.setBackgroundColor(Color.parseColor(folder.getColor()));
				holder.colorBar.setVisibility(View.VISIBLE);
			} else {
				holder.colorBar.setVisibility(View.INVISIBLE);
			}

			holder.firstLine.setVisibility(View.VISIBLE);
			holder.count.setVisibility(View.VISIBLE);
		}
		return row;
	}
}
