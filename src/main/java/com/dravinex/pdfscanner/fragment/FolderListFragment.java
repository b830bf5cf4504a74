/*
 * Shows the folder list with an empty-state placeholder and lets the user create, edit and delete
 * folders. The adapter is built in onCreate and the two views are looked up in onCreateView, so
 * updateEmptyState works only after both have run. Create comes from the options menu and edit
 * from a long-press menu; both open FolderDialogFragment with this fragment as its callback, and
 * onFolderSaved writes the result to the store and the category repository. Row clicks and folder
 * changes are not handled here but forwarded to listeners that onAttach takes from the parent
 * fragment or, failing that, from the activity.
 */
package com.dravinex.pdfscanner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.MainActivityWithMenu;
import com.dravinex.pdfscanner.adapter.FolderAdapter;
import com.dravinex.pdfscanner.dialog.FolderDialogFragment;
import com.dravinex.pdfscanner.dialog.FolderSaveListener;
import com.dravinex.pdfscanner.fragment.listener.DocumentListener;
import com.dravinex.pdfscanner.fragment.listener.FolderItemListener;
import com.dravinex.pdfscanner.fragment.listener.FolderListener;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.NotificationController;

import java.util.ArrayList;

public class FolderListFragment extends BaseListFragment implements FolderSaveListener, DocumentListener, FolderListener, FolderItemListener {
    /**
     * Package-visible and used by every callback here; each change to the folders ends with
     * notifyDataSetChanged on it so the rows rebind.
     */
    FolderAdapter adapter;

    /**
     * Both views are set in onCreateView and read by updateEmptyState, which keeps exactly one of
     * them visible.
     */
    private ListView listView;
    private LinearLayout emptyView;

    /**
     * Receives row clicks (selection and refresh). It is resolved in onAttach and cleared in
     * onDetach, so forwarding after detach does nothing.
     */
    private FolderItemListener folderSelectListener;
    /**
     * Receives onFolderChanged after a folder is saved or deleted, with the same lifetime as
     * folderSelectListener.
     */
    private FolderListener folderActionListener;

    /**
     * Creates a new instance.
     */
    public static FolderListFragment newInstance() {
        FolderListFragment fragment = new FolderListFragment();
        return fragment;
    }

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        //add fragment callbacks to display the action bar menu
        setHasOptionsMenu( true );

        // Created before onCreateView so the list has an adapter as soon as its view exists; it is
        // built from getActivity(), so the fragment must already be attached.
        adapter = new FolderAdapter( getActivity() );
        setListAdapter( adapter );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_folders, container, false );

        listView = (ListView) view.findViewById( android.R.id.list );
        emptyView = (LinearLayout) view.findViewById( R.id.empty );

        return view;
    }

    /**
     * Decides by adapter count: with 0 rows the list is hidden and the placeholder shown, with 1
     * or more the reverse. It runs on resume, after a save and after a delete, so the placeholder
     * follows the data.
     */
    final void updateEmptyState() {
        if ( adapter.getCount() > 0 ) {
            listView.setVisibility( View.VISIBLE );
            emptyView.setVisibility( View.GONE );
        } else {
            listView.setVisibility( View.GONE );
            emptyView.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set only when the host is a MainActivityWithMenu; other hosts keep their
        // own title.
        if ( getActivity() instanceof MainActivityWithMenu ) {
            ( (MainActivityWithMenu) getActivity() ).setTitle( getString( R.string.TITLE_MANAGE_FOLDERS ) );
        }

        updateEmptyState();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // Registered here, once the list view exists.
        getListView().setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick( AdapterView<?> adapterView, View view, int position, long id ) {
                // Row 0 is handled on its own (a click on it triggers onFolderRefresh), so a
                // long-press on it returns false and leaves the event unconsumed; any other row
                // opens the menu and returns true.
                if ( position > 0 ) {
                    final FolderListFragment fragment = FolderListFragment.this;
                    // Final, so the nested dialog listeners below act on the folder that was
                    // pressed, even if the list changes before the user chooses.
                    final Folder folder = adapter.getFolder( position );

                    EasyTracker.getTracker().sendEvent( "ui_action", "long_press", "folder", 0L );

                    AlertDialog.Builder builder = new AlertDialog.Builder( fragment.getActivity() );
                    builder.setItems( R.array.folder_context_menu, new DialogInterface.OnClickListener() {
                        public final void onClick( DialogInterface dialog, int which ) {
                            // which is the index of the chosen entry in
                            // R.array.folder_context_menu: 0 edits, 1 asks for delete
                            // confirmation, and any other index does nothing.
                            if ( which == 0 ) {
                                //open dialog for editing
                                FolderDialogFragment frag = new FolderDialogFragment();
                                frag.setCallback( fragment );

                                // The edit dialog gets the folder's current values under these
                                // keys. The folder's color is passed as "folder_color". The
                                // create path in onOptionsItemSelected passes no arguments.
                                Bundle args = new Bundle( 3 );
                                args.putString( "folder_name", folder.getName() );
                                args.putString( "folder_color", folder.getColor() );
                                args.putLong( "folder_id", folder.getFolderId() );
                                frag.setArguments( args );

                                // Uses the same tag as the create path in onOptionsItemSelected.
                                frag.show( fragment.getActivity().getSupportFragmentManager(), "ColorPicker" );
                            } else if ( which == 1 ) {
                                AlertDialog.Builder builder = new AlertDialog.Builder( fragment.getActivity() );
                                builder.setTitle( R.string.INFO_SURE )
                                        .setMessage( R.string.INFO_DELETE_FOLDER )
                                        .setPositiveButton( R.string.ACTION_DELETE, new DialogInterface.OnClickListener() {
                                            public final void onClick( DialogInterface dialog, int which ) {
                                                // The store delete comes first; the steps after it
                                                // detach the documents, drop the category, then
                                                // refresh the list, the main menu and the empty
                                                // state, in that order.
                                                Actions.getStore().deleteFolder( folder );

                                                //also remove documents associated with it
                                                for ( ScannedDocument document : new ArrayList<ScannedDocument>( folder.getDocuments() ) ) {
                                                    document.clearFolder();
                                                    folder.removeDocument( document );
                                                }

                                                CategoryRepository.removeCategory( folder );

                                                //notify UI
                                                adapter.notifyDataSetChanged();

                                                //notify main menu screen
                                                NotificationController.getInstance().refreshMainMenu();

                                                //edit empty/listview
                                                updateEmptyState();

                                                // Listeners receive the deleted folder itself.
                                                onFolderChanged( folder );
                                            }
                                        } )
                                        .setNegativeButton( R.string.INFO_CANCEL, new DialogInterface.OnClickListener() {
                                            // Cancel only closes the dialog.
                                            public final void onClick( DialogInterface dialog, int which ) {
                                            }
                                        } );
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    } );

                    // Shows the edit/delete menu built above.
                    builder.create().show();
                    return true;
                }

                return false;
            }
        } );
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );

        // Each listener is resolved separately, with the parent fragment checked before the
        // activity. FoldersMainFragment implements both interfaces, so as parent it supplies both,
        // even if the activity implements them too. If neither matches, the field keeps its
        // current value.
        Fragment parent = this.getParentFragment();

        if ( parent != null && parent instanceof FolderItemListener ) {
            this.folderSelectListener = (FolderItemListener) parent;
        } else if ( activity != null && activity instanceof FolderItemListener ) {
            this.folderSelectListener = (FolderItemListener) activity;
        }

        if ( parent != null && parent instanceof FolderListener ) {
            this.folderActionListener = (FolderListener) parent;
        } else if ( activity != null && activity instanceof FolderListener ) {
            this.folderActionListener = (FolderListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        folderSelectListener = null;
        folderActionListener = null;
    }

    @Override
    public void onListItemClick( ListView l, View v, int position, long id ) {
        super.onListItemClick( l, v, position, id );

        // Row 0 asks listeners to refresh; any other position is looked up in the adapter and
        // forwarded as a selection. The adapter is notified in both cases so the rows rebind.
        if ( position == 0 ) {
            onFolderRefresh();
        } else {
            //calling the listener
            onFolderItemSelected( adapter.getFolder( position ) );
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        inflater.inflate( R.menu.folders_menu, menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Handle item selection
        switch ( item.getItemId() ) {
            case R.id.create_folder:
                FolderDialogFragment frag = new FolderDialogFragment();
                frag.setCallback( this );
                // No arguments are set, unlike the edit path; the same "ColorPicker" tag is
                // reused.
                frag.show( getActivity().getSupportFragmentManager(), "ColorPicker" );

                //show keyboard
                Actions.showKeyboard( getActivity() );
                // Returning true consumes the item; any other item falls through to the
                // superclass.
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    public final void onFolderSaved( Folder edited, String color, String name ) {
        //new folder instance or an existing one
        Folder folder = edited;

        // A null folder means create, and a non-null one is edited in place. The colour is stored
        // through setColor on both paths.
        if ( edited != null ) {
            //changing the fields
            folder.setColor( color );
            folder.setName( name );
        } else {
            // This tracking event is sent only when a folder is created, not on edit.
            EasyTracker.getTracker().sendEvent( "ui_action", "history_action", "new_category", 0L );

            //create new
            folder = Actions.getStore().createFolder( name );
            folder.setColor( color );

            CategoryRepository.addCategory( folder );
        }

        //in both cases, save it
        Actions.getStore().updateFolder( folder );

        //notify main menu screen
        NotificationController.getInstance().refreshMainMenu();

        // The list rebinds and the placeholder is updated only after the store and the main menu
        // have been refreshed.
        adapter.notifyDataSetChanged();
        updateEmptyState();

        // Passes edited, so listeners get the changed folder on edit and null on create.
        onFolderChanged( edited );
    }

    @Override
    public final void onFolderItemSelected( Folder folder ) {
        // The selection is forwarded only while a listener is attached.
        if ( folderSelectListener != null ) {
            folderSelectListener.onFolderItemSelected( folder );
        }
    }

    @Override
    public final void onFolderRefresh() {
        if ( folderSelectListener != null ) {
            folderSelectListener.onFolderRefresh();
        }
    }

    @Override
    public final void onDocumentChanged( ScannedDocument document ) {
        // Any document change just rebinds the rows; the document itself is not used.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRefresh() {
        // A general refresh only rebinds the rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFolderChanged( Folder folder ) {
        // Called after the list has already refreshed itself, so listeners see the updated list.
        if ( folderActionListener != null ) {
            folderActionListener.onFolderChanged( folder );
        }
    }
}
