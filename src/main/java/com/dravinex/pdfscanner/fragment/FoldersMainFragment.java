/*
 * Hosts the folder list and the document grid as child fragments and routes events between them
 * and the activity. onCreateView adds a FolderListFragment and a DocumentsFragment for whichever
 * of the two containers the layout provides, tagging each by class name so later lookups can find
 * them. The selected folder id lives in folderId: it is restored from saved state or arguments and
 * saved again in onSaveInstanceState. Selection and refresh events from the list update folderId
 * and go to the activity and the grid, while document and folder changes go to the child that
 * shows them.
 */
package com.dravinex.pdfscanner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.fragment.listener.DocumentListener;
import com.dravinex.pdfscanner.fragment.listener.DocumentOpenListener;
import com.dravinex.pdfscanner.fragment.listener.FolderItemListener;
import com.dravinex.pdfscanner.fragment.listener.FolderListener;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;

/**
 * Main fragment when viewing folders.
 * <p/>
 * Displays the list of categories/folders and the list of scanned
 * documents that exist inside them.
 */
public class FoldersMainFragment extends Fragment implements DocumentListener, DocumentOpenListener, FolderListener, FolderItemListener {
    // -1 when no folder is selected
    private long folderId = -1L;

    /**
     * Both are taken from the activity in onAttach, and only when it implements the matching
     * interface.
     */
    private FolderItemListener folderChangeListener;
    private DocumentOpenListener openListener;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Saved state wins over arguments. For example, if the state holds 7 and the arguments
        // hold 3, folderId becomes 7; with neither present it stays -1.
        if ( savedInstanceState != null && savedInstanceState.containsKey( "folder_id" ) ) {
            folderId = savedInstanceState.getLong( "folder_id" );
        } else if ( getArguments() != null ) {
            folderId = getArguments().getLong( "folder_id", -1L );
        }
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );

        if ( activity != null && activity instanceof FolderItemListener ) {
            folderChangeListener = (FolderItemListener) activity;
        }

        if ( activity != null && activity instanceof DocumentOpenListener ) {
            openListener = (DocumentOpenListener) activity;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_folders_main, container, false );

        ViewGroup leftView = (ViewGroup) view.findViewById( R.id.listview );
        ViewGroup content = (ViewGroup) view.findViewById( R.id.content );

        // Each container is optional in the layout, and only the containers present get a child.
        // replace puts a new child in the container each time the view is created.
        if ( leftView != null ) {
            //display left list
            FolderListFragment listing = FolderListFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace( leftView.getId(), listing, FolderListFragment.class.getName() );
            transaction.commit();
        }

        if ( content != null ) {
            //display documents content
            DocumentsFragment grid = DocumentsFragment.newInstance( folderId );
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace( content.getId(), grid, DocumentsFragment.class.getName() );
            transaction.commit();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

        //store category id
        outState.putLong( "folder_id", folderId );
    }

    /**
     * Looks up the child by the class-name tag used in onCreateView; returns null when that child
     * was not added. getFolderListFragment works the same way.
     */
    private DocumentsFragment getContentFragment() {
        return (DocumentsFragment) getChildFragmentManager().findFragmentByTag( DocumentsFragment.class.getName() );
    }

    private FolderListFragment getFolderListFragment() {
        return (FolderListFragment) getChildFragmentManager().findFragmentByTag( FolderListFragment.class.getName() );
    }

    @Override
    public final void onFolderItemSelected( Folder folder ) {
        this.folderId = folder.getFolderId();

        // When the grid is visible, the activity and the grid are told directly. Otherwise the
        // activity is asked to show the folder, and the cast requires it to be a
        // MainActivityWithMenu.
        if ( getContentFragment() != null && getContentFragment().isVisible() ) {
            folderChangeListener.onFolderItemSelected( folder );
            getContentFragment().onFolderItemSelected( folder );
        } else {
            //display folder view
            ( (MainActivityWithMenu) getActivity() ).showFolder( folderId );
        }
    }

    @Override
    public final void onFolderRefresh() {
        // -1 marks that no folder is selected, and that value is saved if the state is saved now.
        this.folderId = -1L;

        //propagate event
        folderChangeListener.onFolderRefresh();
        if ( getContentFragment() != null ) {
            getContentFragment().onFolderRefresh();
        }
    }

    @Override
    public final void onDocumentChanged( ScannedDocument document ) {
        // Document changes only affect the list rows, so only the list fragment is told.
        if ( getFolderListFragment() != null ) {
            getFolderListFragment().onDocumentChanged( document );
        }
    }

    @Override
    public final void onRefresh() {
        // Only children that are present and visible are refreshed.
        if ( getFolderListFragment() != null && getFolderListFragment().isVisible() ) {
            getFolderListFragment().onRefresh();
        }

        if ( getContentFragment() != null && getContentFragment().isVisible() ) {
            getContentFragment().onRefresh();
        }
    }

    @Override
    public final void onFolderChanged( Folder folder ) {
        // Only the grid is told, because the list refreshes itself before it forwards
        // onFolderChanged.
        if ( getContentFragment() != null ) {
            getContentFragment().onFolderChanged( folder );
        }
    }

    @Override
    public final void onOpenDocument( ScannedDocument document ) {
        // Nothing opens if the activity does not implement DocumentOpenListener.
        if ( openListener != null ) {
            openListener.onOpenDocument( document );
        }
    }
}
