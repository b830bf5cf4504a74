/*
 * Hosts the documents screen as child fragments: a DocumentsFragment list and, when the layout has
 * a content pane, a viewer or placeholder beside it. Folder choices and refreshes are passed down
 * to the list, and each one clears the content pane. folderId and documentId come from saved state
 * first, then from arguments, and are saved again on save. A document opens in the pane when one
 * is visible; otherwise the hosting MainActivityWithMenu shows it.
 */
package com.dravinex.pdfscanner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.fragment.listener.DocumentListener;
import com.dravinex.pdfscanner.fragment.listener.DocumentOpenListener;
import com.dravinex.pdfscanner.fragment.listener.FolderItemListener;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.DocumentRepository;

public class FoldersFragment extends Fragment implements DocumentListener, DocumentOpenListener, FolderItemListener {

   /**
    * Package-visible so AddDocumentClickListener can read it when the add button is tapped.
    */
   long folderId = -1;
   private long documentId = -1;
   /**
    * Set only when the layout has a content pane; showEmptyDocument does nothing without it.
    */
   private boolean contentAttached = false;

   public static FoldersFragment newInstance(final long folderId, final long documentId) {
      FoldersFragment fragment = new FoldersFragment();
      Bundle args = new Bundle();
      args.putLong("folder_id", folderId);
      args.putLong("document_id", documentId);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Saved state wins over the arguments, so the folder and document chosen before a restart
      // are kept.
      if (savedInstanceState != null && savedInstanceState.containsKey("folder_id")) {
         folderId = savedInstanceState.getLong("folder_id");
      } else if (getArguments() != null) {
         folderId = getArguments().getLong("folder_id", -1l);
      }

      if (savedInstanceState != null && savedInstanceState.containsKey("document_id")) {
         documentId = savedInstanceState.getLong("document_id");
      } else if (getArguments() != null) {
         // With no default given, a missing key yields 0 here, not -1.
         documentId = getArguments().getLong("document_id");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View view = inflater.inflate(R.layout.fragment_folders_main, container, false);
      ViewGroup listContainer = (ViewGroup) view.findViewById(R.id.listview);
      ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.content);
      ImageButton addButton = (ImageButton) view.findViewById(R.id.add_document);
      addButton.setOnClickListener(new AddDocumentClickListener(this));
      
      // Each pane is added only if its container exists in the inflated layout.
      if (listContainer != null) {
         DocumentsFragment documentsFragment = DocumentsFragment.newInstance(folderId);
         FragmentTransaction t = getChildFragmentManager().beginTransaction();
         t.replace(listContainer.getId(), documentsFragment, DocumentsFragment.class.getName());
         t.commit();

      }

      if (contentContainer != null) {
         contentAttached = true;
         final FragmentTransaction t = getChildFragmentManager().beginTransaction();
         // With documentId -1, the pane shows the placeholder instead of a viewer.
         if (documentId == -1) {
            showEmptyDocument(t, contentContainer.getId());
         } else {
            final ScannedDocument document = DocumentRepository.findDocumentById(documentId);
            PdfViewerFragment df = PdfViewerFragment.newInstance(document.getFilePath(getActivity()), documentId, true,
                  android.support.v4.content.AppUtils.isTablet(getActivity()));
            t.replace(contentContainer.getId(), df, PdfViewerFragment.class.getName());
            t.commit();
         }
      }

      return view;
   }

   private void showEmptyDocument(final FragmentTransaction t, final int contentId) {
      if (contentAttached ) {
         // Reusing the viewer's tag lets getPagesFragment find the placeholder, so onOpenDocument
         // replaces it in place.
         t.replace(contentId, new EmptyDocumentFragment(), PdfViewerFragment.class.getName());
         t.commit();
      }
   }

   @Override
   public void onSaveInstanceState(final Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putLong("folder_id", folderId);
      outState.putLong("document_id", documentId);
   }

   /**
    * Finds the list by the class-name tag it was added with in onCreateView.
    */
   private DocumentsFragment getDocumentsFragment() {
      return (DocumentsFragment) getChildFragmentManager().findFragmentByTag(DocumentsFragment.class.getName());
   }

   private Fragment getPagesFragment() {
      return getChildFragmentManager().findFragmentByTag(PdfViewerFragment.class.getName());
   }

   @Override
   public final void onFolderRefresh() {
      folderId = -1;
      if (getDocumentsFragment() != null) {
         getDocumentsFragment().onFolderRefresh();
         // The pane is cleared because the shown document may not be in the new list.
         showEmptyDocument(getChildFragmentManager().beginTransaction(), R.id.content);
      }
   }

   @Override
   public final void onFolderItemSelected(final Folder item) {
      folderId = item.getFolderId();
      if (getDocumentsFragment() != null) {
         getDocumentsFragment().onFolderItemSelected(item);
         showEmptyDocument(getChildFragmentManager().beginTransaction(), R.id.content);
      }
   }

   @Override
   public final void onRefresh() {
      // The list is refreshed only while it is visible.
      if (getDocumentsFragment() != null && getDocumentsFragment().isVisible()) {
         getDocumentsFragment().onRefresh();
      }
   }

   @Override
   public final void onDocumentChanged(final ScannedDocument document) {
      if (getDocumentsFragment() != null && getDocumentsFragment().isVisible()) {
         getDocumentsFragment().onRefresh();
      }
      // If the affected document is the one shown in the content pane, the pane is cleared.
      if (this.documentId == document.getDocumentId()) {
         showEmptyDocument(getChildFragmentManager().beginTransaction(), R.id.content);
      }
   }

   @Override
   public final void onOpenDocument(final ScannedDocument document) {
      // A visible fragment under the viewer tag means a content pane is present. Otherwise the
      // document opens through the activity, which must be a MainActivityWithMenu.
      if (getPagesFragment() != null && getPagesFragment().isVisible()) {
         FragmentTransaction t = getChildFragmentManager().beginTransaction();
         PdfViewerFragment fragment = PdfViewerFragment.newInstance(document.getFilePath(getActivity()), document.getDocumentId(), false,
               android.support.v4.content.AppUtils.isTablet(getActivity()));
         t.replace(R.id.content, fragment, PdfViewerFragment.class.getName());
         t.commit();
         // This records the shown document, so onDocumentChanged can clear the pane when that
         // document changes.
         documentId = document.getDocumentId();
      } else {
         ((MainActivityWithMenu) getActivity()).showPdfViewer(document);
      }
   }

}
