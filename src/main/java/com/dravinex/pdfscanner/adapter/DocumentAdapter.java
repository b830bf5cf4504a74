/*
 * Binds scanned documents to list rows, reading from DocumentRepository or, once setDocuments
 * installs a list, from that list. getCount and getDocument both check the filtered flag, so the
 * count and the items come from the same source. A document whose id equals selectedId gets a
 * highlight background.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.DocumentRepository;

import java.util.List;

public final class DocumentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The initial value -1 is compared against each document's id in getView to pick the
	 * highlighted row.
	 */
	private long selectedId = -1L;
	/**
	 * True while documents holds a filtered list; getCount and getDocument switch their source on
	 * it.
	 */
	private boolean filtered = false;
	private List<ScannedDocument> documents;

	private DocumentAdapter() {}

	public DocumentAdapter(Context context) {
		this.context = context;
	}
	
	public void setSelectedId(long id) {
		this.selectedId = id;
	}

	@Override
	public int getCount() {
		return filtered ? documents.size() : DocumentRepository.getDocuments().size();
	}

	public ScannedDocument getDocument(int index) {
		return filtered ? documents.get(index) : DocumentRepository.getDocument(index);
	}

	@Override
	public Object getItem(int position) {
		return getDocument(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		DocumentItemHolder holder;
		// Views are looked up once per inflated row and cached in a holder stored as the tag, so
		// recycled rows skip findViewById.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_document, parent, false);
			holder = new DocumentItemHolder();
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.folder = (TextView) row.findViewById(R.id.folder);
			holder.syncLogo = (ImageView) row.findViewById(R.id.sync_logo);
			holder.errorLogo = (ImageView) row.findViewById(R.id.error_logo);
			holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);
			holder.colorBar = (LinearLayout) row.findViewById(R.id.color);
			row.setTag(holder);
		} else {
			holder = (DocumentItemHolder) row.getTag();
		}

		ScannedDocument document = getDocument(position);

		// A label, when present, takes the place of the file name.
		String fileName = document.hasLabel() ? document.getLabel() : document.getFileName();
		holder.name.setText(fileName);
		holder.folder.setText(document.hasFolder() ? document.getFolder().getName() : "");

		// Each status view is set on every bind, because a recycled row keeps the previous
		// document's state. Sync status 3 shows the sync logo, 2 the progress bar and 4 the error
		// logo.
		holder.syncLogo.setVisibility(document.getSyncStatus() == 3 ? View.VISIBLE : View.GONE);
		holder.progressBar.setVisibility(document.getSyncStatus() == 2 ? View.VISIBLE : View.GONE);

		// When unused, the color bar is INVISIBLE rather than GONE, so it keeps its space and
		// names line up across rows.
		if (document.hasFolder()) {
			if (document.getFolder().hasColor()) {
				holder.colorBar.setBackgroundColor(Color.parseColor(document.getFolder().getColor()));
				holder.colorBar.setVisibility(View.VISIBLE);
			} else {
				holder.colorBar.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.colorBar.setVisibility(View.INVISIBLE);
		}

		holder.errorLogo.setVisibility(document.getSyncStatus() == 4 ? View.VISIBLE : View.GONE);

		// The background is set in both branches so a recycled row does not keep an old highlight.
		if (document.getDocumentId() == selectedId) {
			row.setBackgroundColor(context.getResources().getColor(R.color.selected_row));
		} else {
			row.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
		return row;
	}
	
	public void setDocuments(List<ScannedDocument> inputDocuments) {
		this.documents = inputDocuments;
		this.filtered = true;
	}
	
	/**
	 * Returns to the repository's full list and drops the filtered list.
	 */
	public void clearFilter() {
		this.filtered = false;
		this.documents = null;
	}
	
	public boolean isFiltered() {
		return filtered;
	}

	/**
	 * Removes from the filtered list only; the repository is not touched.
	 */
	public void removeDocument(ScannedDocument document) {
		documents.remove(document);
	}
}
