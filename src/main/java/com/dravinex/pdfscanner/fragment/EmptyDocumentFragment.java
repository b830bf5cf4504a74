/*
 * Placeholder for the content pane that inflates R.layout.empty_document; FoldersFragment adds it
 * under the PdfViewerFragment tag so it takes a viewer's place.
 */
package com.dravinex.pdfscanner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravinex.pdfscanner.R;

public final class EmptyDocumentFragment extends Fragment {

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      final View view = inflater.inflate(R.layout.empty_document, container, false);
      return view;
   }
}
