package com.dravinex.pdfscanner.fragment;

import android.view.View;
import android.widget.AdapterView;

final class DocumentLongClickListener implements AdapterView.OnItemLongClickListener {
   private DocumentsFragment fragment;

   DocumentLongClickListener(DocumentsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      // The menu is only offered when an open listener is attached. Returning false leaves the long
      // click unconsumed.
      if (this.fragment.openListener != null) {
         DocumentsFragment.showDocumentMenu(this.fragment, this.fragment.adapter.getDocument(position));
         return true;
      }
      return false;
   }
}
