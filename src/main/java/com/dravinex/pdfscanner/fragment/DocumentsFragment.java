package com.dravinex.pdfscanner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.adapter.DocumentAdapter;
import com.dravinex.pdfscanner.fragment.listener.DocumentListener;
import com.dravinex.pdfscanner.fragment.listener.DocumentOpenListener;
import com.dravinex.pdfscanner.fragment.listener.FolderItemListener;
import com.dravinex.pdfscanner.fragment.listener.FolderListener;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;

import java.io.File;
import java.util.List;

/**
 * Shows a list of scanned documents, either for one folder or, with folderId -1, for the whole
 * unfiltered set. It takes folder choices through FolderListener and FolderItemListener. It passes
 * changes and opens up to whichever parent fragment or activity implements the listener
 * interfaces, which are bound in onAttach and cleared in onDetach. Taps open a document when its
 * file exists, and long presses show the action menu that DocumentMenuListener handles.
 */
public class DocumentsFragment extends BaseListFragment implements DocumentListener, DocumentOpenListener, FolderListener, FolderItemListener {

   /**
    * Package-visible because the menu handlers and listeners in this package refresh this adapter
    * directly.
    */
   DocumentAdapter adapter;
   /**
    * -1 means no folder: the adapter is unfiltered and the title is "All".
    */
   long folderId;
   private ListView listView;
   private LinearLayout emptyView;
   private DocumentListener changeListener;
   /**
    * Null while detached or when no host implements DocumentOpenListener; long presses then show
    * no menu.
    */
   DocumentOpenListener openListener;

   /**
    * Static and package-visible so DocumentLongClickListener can open the menu for the pressed
    * row.
    */
   static void showDocumentMenu(final DocumentsFragment fragment, final ScannedDocument document) {
      EasyTracker.getTracker().sendEvent("ui_action", "long_press", "history_document", 0l);
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
      builder.setItems(R.array.history_context_menu, new DocumentMenuListener(fragment, document));
      builder.create().show();
   }

   public static DocumentsFragment newInstance(final long folderId) {
      DocumentsFragment fragment = new DocumentsFragment();
      Bundle args = new Bundle();
      // FoldersFragment passes its own folderId here; -1 gives the all-documents list.
      args.putLong("folder_id", folderId);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
      if (getArguments() != null) {
         folderId = getArguments().getLong("folder_id", -1);
      } else {
         folderId = -1;
      }
      // When nested, this uses the parent fragment's activity as the adapter's context.
      adapter = new DocumentAdapter(getParentFragment() != null ? getParentFragment().getActivity() : getActivity());
      // With no folder, clearFilter shows every document rather than loading a category.
      if (folderId != -1) {
         adapter.setDocuments(DocumentRepository.getDocumentsInCategory(CategoryRepository.findCategoryById(folderId)));
      } else {
         adapter.clearFilter();
      }
      setListAdapter(adapter);

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View view = inflater.inflate(R.layout.fragment_documents, container, false);
      listView = (ListView) view.findViewById(android.R.id.list);
      emptyView = (LinearLayout) view.findViewById(R.id.empty);
      return view;
   }

   @Override
   public void onActivityCreated(final Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      getListView().setOnItemLongClickListener(new DocumentLongClickListener(this));
   }

   @Override
   public void onResume() {
      super.onResume();
      // Reloads from the repository, so changes made while paused appear on return. A folder
      // deleted meanwhile gives way to the all-documents list.
      if (folderId != -1 && CategoryRepository.findCategoryById(folderId) == null) {
         onFolderRefresh();
      }
      if (folderId != -1) {
         adapter.setDocuments(DocumentRepository.getDocumentsInCategory(CategoryRepository.findCategoryById(folderId)));
      }
      adapter.notifyDataSetChanged();
      updateEmptyState();
      adapter.notifyDataSetChanged();
      if (getActivity() instanceof MainActivityWithMenu) {
         // This is reached after the refresh above, so a folderId other than -1 here belongs to a
         // folder that exists.
         final String title = (folderId != -1) ? CategoryRepository.findCategoryById(folderId).getName() : "All";
         ((MainActivityWithMenu) getActivity()).setTitle(title);
      }
   }

   /**
    * The list and the empty view are swapped by visibility; this needs onCreateView to have run,
    * since it uses both views.
    */
   final void updateEmptyState() {
      if (adapter.getCount() > 0) {
         listView.setVisibility(ListView.VISIBLE);
         emptyView.setVisibility(LinearLayout.GONE);
      } else {
         listView.setVisibility(ListView.GONE);
         emptyView.setVisibility(LinearLayout.VISIBLE);
      }
   }

   @Override
   public void onAttach(final Activity activity) {
      super.onAttach(activity);

      // A parent fragment takes priority over the activity. When neither implements an interface,
      // that listener keeps its earlier value.
      Fragment parentFragment = getParentFragment();
      if (parentFragment != null && parentFragment instanceof DocumentListener) {
         changeListener = (DocumentListener) parentFragment;
      } else if (activity != null && activity instanceof DocumentListener) {
         changeListener = (DocumentListener) activity;
      }

      if (parentFragment != null && parentFragment instanceof DocumentOpenListener) {
         openListener = (DocumentOpenListener) parentFragment;
      } else if (activity != null && activity instanceof DocumentOpenListener) {
         openListener = (DocumentOpenListener) activity;
      }
   }

   @Override
   public void onDetach() {
      super.onDetach();

      // Clearing both listeners stops callbacks from reaching a host the fragment has left.
      changeListener = null;
      openListener = null;
   }

   @Override
   public void onListItemClick(final ListView l, final View v, final int position, final long id) {
      super.onListItemClick(l, v, position, id);
      ScannedDocument document = adapter.getDocument(position);
      String path = document.getFilePath(getActivity());
      if(new File(path).exists()) {
         if (openListener != null) {
            openListener.onOpenDocument(document);
         }
         // The row is marked as selected even when no open listener is attached.
         adapter.setSelectedId(adapter.getDocument(position).getDocumentId());
         adapter.notifyDataSetChanged();
         EasyTracker.getTracker().sendEvent("ui_action", "document", "open", 0l);
      } else {
         EasyTracker.getTracker().sendEvent("logs", "document_!exists", path, 0l);
         String message = String.format(getString(R.string.cannot_open_file_Path), document.hasLabel() ? document.getLabel() : document.getFileName());
         Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
      }
   }

   @Override
   public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
      inflater.inflate(R.menu.documents_menu, menu);
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   /**
    * Reloads from the repository for the chosen folder and drops the selection, because the
    * selected document may not belong to the new folder.
    */
   @Override
   public final void onFolderItemSelected(final Folder item) {
      folderId = item.getFolderId();
      adapter.setSelectedId(-1);
      List<ScannedDocument> documentsInCategory = DocumentRepository.getDocumentsInCategory(item);
      adapter.setDocuments(documentsInCategory);
      adapter.notifyDataSetChanged();
      updateEmptyState();
   }

   @Override
   public final void onFolderRefresh() {
      // Goes back to the all-documents view: the folder is cleared, the selection is dropped and
      // the filter is removed.
      folderId = -1;
      adapter.setSelectedId(-1);
      adapter.clearFilter();
      adapter.notifyDataSetChanged();
      updateEmptyState();
   }

   @Override
   public final void onDocumentChanged(final ScannedDocument document) {
      // Forwards to the host found in onAttach; used by DeleteHandler and MoveHandler after they
      // change the list.
      changeListener.onDocumentChanged(document);
   }

   @Override
   public final void onRefresh() {
      adapter.notifyDataSetChanged();
   }

   @Override
   public final void onFolderChanged(Folder currentFolder) {
      adapter.notifyDataSetChanged();
      updateEmptyState();
   }

   @Override
   public final void onOpenDocument(ScannedDocument document) {
      // Only valid while attached to a DocumentOpenListener host.
      openListener.onOpenDocument(document);
   }
}
