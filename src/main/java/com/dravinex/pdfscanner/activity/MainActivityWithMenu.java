/*
 * Main screen where a navigation drawer chooses settings, all documents, one folder or the folder
 * manager. The container shows FoldersFragment lists or a PdfViewerFragment, and each one is
 * pushed on the back stack. onCreate initialises preferences and Actions, fills the shared
 * document and category repositories from the store when they are empty, and asks for the password
 * once. Callbacks from the fragments about lists, folders and documents become fragment swaps,
 * title changes, drawer refreshes or Actions dialogs. The title field mirrors the action bar title
 * so that it survives recreation.
 */
package com.dravinex.pdfscanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.store.NotificationController;
import com.dravinex.pdfscanner.fragment.FoldersFragment;
import com.dravinex.pdfscanner.fragment.FoldersMainFragment;
import com.dravinex.pdfscanner.fragment.NavigationDrawerFragment;
import com.dravinex.pdfscanner.fragment.PageSelectionListener;
import com.dravinex.pdfscanner.fragment.PdfViewerFragment;
import com.dravinex.pdfscanner.fragment.listener.DocumentIdListener;
import com.dravinex.pdfscanner.fragment.listener.DocumentListener;
import com.dravinex.pdfscanner.fragment.listener.DocumentOpenListener;
import com.dravinex.pdfscanner.fragment.listener.FolderItemListener;
import com.dravinex.pdfscanner.fragment.listener.FolderListener;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.util.SessionPrefs;

import java.io.File;
import java.util.List;

public class MainActivityWithMenu extends ActionBarActivity implements PageSelectionListener,
        DocumentListener, DocumentIdListener, DocumentOpenListener, FolderListener, FolderItemListener {

    private NavigationDrawerFragment navigationDrawer;

    private CharSequence title;

    /**
     * -1 means no document; onFolderRefresh resets it to -1, and onOpenDocument passes it as the
     * first argument to FoldersFragment.newInstance.
     */
    private long documentId = -1;
    /**
     * True once the password prompt has been shown; it is saved in the instance state so a
     * recreated activity does not prompt again.
     */
    private boolean passwordOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SessionPrefs and Actions are initialised before anything below reads preferences or the
        // store.
        SessionPrefs.init(this);
        setContentView(R.layout.activity_main_activity_with_menu);

        // A fresh launch has no saved state, so the value defaults to false there.
        passwordOk = savedInstanceState != null && savedInstanceState.containsKey("password_ok") ? savedInstanceState.getBoolean("password_ok") : false;
        Actions.init(this);
        navigationDrawer = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawer.setUp((DrawerLayout) findViewById(R.id.drawer_layout));

        // load folders and documents from storage when nothing is loaded yet
        if (DocumentRepository.getDocumentCount() == 0) {
            // Loading runs only while the document repository is empty, so a recreation that finds
            // documents already loaded keeps them. Categories are cleared before being added so
            // they are not duplicated.
            CategoryRepository.clearCategories();
            CategoryRepository.addCategories(Actions.getStore().listFolders());
            List<ScannedDocument> docs = Actions.getStore().listDocuments();
            DocumentRepository.clearDocuments();
            DocumentRepository.addDocuments(docs);
            // Each document that has a folder is added to that folder here, after both the folder
            // list and the document list are in place.
            for (ScannedDocument document : docs) {
                if(document.hasFolder()) {
                    document.getFolder().addDocument(document);
                }
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        String  tag = FoldersMainFragment.class.getName();
        // A recreated activity gets its fragments, back stack and title back. Otherwise the
        // container is replaced only when FoldersMainFragment is not on screen; -1L opens the
        // all-documents list, as position 1 does in onPageSelected.
        boolean visible = getSupportFragmentManager().findFragmentByTag(tag) != null ? getSupportFragmentManager().findFragmentByTag(tag).isVisible() : false;
        if (savedInstanceState != null) {
            title = savedInstanceState.getCharSequence("title");
        } else if (!visible) {
            FoldersFragment df = FoldersFragment.newInstance(-1L, -1L);
            fragmentManager.beginTransaction().replace(R.id.container, df, FoldersFragment.class.getName()).addToBackStack(FoldersFragment.class.getName()).commit();
            title = getString(R.string.INFO_ALL);
        }

        // The count goes up on every onCreate, including recreations.
        SessionPrefs.incrementLaunchCount();
        // With a password set, the prompt and keyboard appear once. passwordOk is set as soon as
        // the prompt is shown, not on a correct entry, so the prompt is not repeated on
        // recreation.
        if(SessionPrefs.getPassword() != null && !passwordOk) {
            Actions.showPasswordPrompt(this);
            Actions.showKeyboard(this);
            passwordOk = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering this activity with NotificationController lets other screens reach it;
        // SettingsActivity reads the package info through the registered activity.
        Actions.showReviewPrompt(this);
        NotificationController.getInstance().setActivity(this);
    }

     @Override
     protected void onSaveInstanceState(Bundle outStates){
          // The title is saved so that onCreate can restore it when the fragments are restored
          // rather than replaced.
          super.onSaveInstanceState(outStates);
          outStates.putBoolean( "password_ok",passwordOk );
          outStates.putCharSequence( "title", title );
     }

    /**
     * Drawer positions: 0 opens settings, 1 opens the all-documents list, 2 up to count + 1 open
     * the category at position - 2, and count + 2 starts the folder manager. With 3 categories,
     * position 4 shows category 2 and position 5 starts FoldersActivity.
     */
    @Override
    public final void onPageSelected(int position) {
        // update the main content by replacing fragments
        if (position == 0) {
            Intent preferencesIntent = new Intent(this, SettingsActivity.class);
            startActivity(preferencesIntent);
        } else if (position == CategoryRepository.getCategoryCount() + 2) {
            Intent foldersIntent = new Intent(this, FoldersActivity.class);
            startActivity(foldersIntent);
        } else {
            if (position == 1) {
                // A list that is already on screen is updated in place instead of having another
                // fragment pushed.
                if (getFoldersFragment() != null && getFoldersFragment().isVisible()) {
                    getFoldersFragment().onFolderRefresh();
                } else {
                    showFolder(-1L);
                }
                setTitle(getString(R.string.INFO_ALL));
            } else {
                Folder folder = CategoryRepository.getCategory(position - 2);
                if (getFoldersFragment() != null && getFoldersFragment().isVisible()) {
                    getFoldersFragment().onFolderItemSelected(folder);
                } else {
                    showFolder(folder.getFolderId());
                }
                setTitle(folder.getName());
            }
        }
    }

    // refresh menu bar
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The first menu item is hidden while the drawer is open; an empty menu is left as it is.
        if (menu.size() > 0) {
            MenuItem menuItemSettings = menu.getItem(0);
            menuItemSettings.setVisible(!navigationDrawer.isDrawerOpen());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    // create menu bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here. With the drawer closed, the action bar gets standard
        // navigation and the stored title, and returning true displays the menu.
        if (!navigationDrawer.isDrawerOpen()) {
            // only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);

        } else {
            return super.onCreateOptionsMenu(menu);

        }
        return true;
    }

    // Click menu bar options
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onOpenDocument(ScannedDocument document) {
        // A new list is pushed only when FoldersMainFragment is visible; it receives the current
        // documentId and the opened document's id.
        if (getFoldersMainFragment() != null && getFoldersMainFragment().isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, FoldersFragment.newInstance(documentId, document.getDocumentId()), FoldersFragment.class.getName());
            ft.addToBackStack(FoldersFragment.class.getName());
            ft.commit();
        }
    }

    /**
     * Keeps the field in step with the action bar, so onCreateOptionsMenu and onSaveInstanceState
     * use the same title.
     */
    public final void setTitle(String title) {
        this.title = title;
        getSupportActionBar().setTitle(title);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With one back stack entry left, back finishes the activity instead of popping it, which
        // would empty the container. Otherwise the pop is queued, the fragment in the container is
        // removed in its own transaction, and the event is reported as not handled.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // popBackStack is asynchronous, so this lookup still finds the fragment that was
                // showing before the pop.
                Fragment removeFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (removeFragment != null) {
                    ft.remove(removeFragment);
                }
                ft.commit();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void updateDrawer() {
        navigationDrawer.refreshDrawer();
    }

    /**
     * Returns null when no fragment carries this class-name tag.
     */
    private FoldersMainFragment getFoldersMainFragment() {
        return (FoldersMainFragment) getSupportFragmentManager().findFragmentByTag(FoldersMainFragment.class.getName());
    }

    /**
     * Matches the tag under which showFolder, onOpenDocument and onCreate add their lists.
     */
    final FoldersFragment getFoldersFragment() {
        return (FoldersFragment) getSupportFragmentManager().findFragmentByTag(FoldersFragment.class.getName());
    }
    @Override
    public final void onFolderItemSelected(Folder folder) {
        // Only the action bar changes here; the title field keeps its old value for
        // onCreateOptionsMenu and recreation.
        getSupportActionBar().setTitle(folder.getName());
    }
    @Override
    public final void onFolderRefresh() {
        getSupportActionBar().setTitle(getString(R.string.INFO_ALL));
        // Resets documentId so the next opened document gets -1 as the first argument of its list.
        documentId = -1;
    }
    @Override
    public final void onFolderChanged(Folder folder) {
        navigationDrawer.refreshDrawer();
    }
    @Override
    public final void onDocumentChanged(ScannedDocument document) {
        navigationDrawer.refreshDrawer();
    }
    @Override
    public final void onRefresh() {
        // The drawer is refreshed first, then each list fragment that is currently visible
        // reloads.
        navigationDrawer.refreshDrawer();

        if (getFoldersMainFragment() != null && getFoldersMainFragment().isVisible()) {
            getFoldersMainFragment().onRefresh();
        }
        if (getFoldersFragment() != null && getFoldersFragment().isVisible()) {
            getFoldersFragment().onRefresh();
        }
    }

    /**
     * An id of -1 lists all documents, as onCreate and drawer position 1 use it; the second
     * argument, -1, selects no document.
     */
    public final void showFolder(long id) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, FoldersFragment.newInstance(id, -1L), FoldersFragment.class.getName());
        ft.addToBackStack(FoldersFragment.class.getName());
        ft.commit();
    }

    public final void showPdfViewer(ScannedDocument doc) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The viewer receives the document's path, its id, false, and the tablet flag; back
        // returns to the previous list.
        ft.replace(R.id.container, PdfViewerFragment.newInstance(doc.getFilePath(this), doc.getDocumentId(), false, android.support.v4.content.AppUtils.isTablet(this)), PdfViewerFragment.class.getName());
        ft.addToBackStack(PdfViewerFragment.class.getName());
        ft.commit();
        // The label is preferred, and documents without one show their file name.
        setTitle(doc.hasLabel() ? doc.getLabel() : doc.getFileName());
    }

    @Override
    public final void onNotes(long id) {
        EasyTracker.getTracker().sendEvent("ui_action", "document", "open_note", 0L);
        // Each document action below sends an analytics event, looks the document up by id in the
        // repository, and hands it to a dialog or an Actions call.
        ScannedDocument doc = DocumentRepository.findDocumentById(id);
        NotesDialog dialog = new NotesDialog(this);
        dialog.setDocument(doc);
        dialog.show();
    }

    @Override
    public final void onShare(long id) {
        EasyTracker.getTracker().sendEvent("ui_action", "document", "share", 0L);
        ScannedDocument doc = DocumentRepository.findDocumentById(id);
        Actions.sharePdf(this, new File(doc.getFilePath(this)));
    }

    @Override
    public final void onMove(long id) {
        EasyTracker.getTracker().sendEvent("ui_action", "document", "move", 0L);
        ScannedDocument doc = DocumentRepository.findDocumentById(id);
        Actions.showMoveDialog(this, doc, new DocumentMoveHandler(this));
    }

    @Override
    public final void onRename(long id) {
        EasyTracker.getTracker().sendEvent("ui_action", "document", "rename", 0L);
        ScannedDocument doc = DocumentRepository.findDocumentById(id);
        Actions.showRenameDialog(this, doc, new DocumentRenameHandler(this, doc));
    }

    @Override
    public final void onDelete(long id) {
        EasyTracker.getTracker().sendEvent("ui_action", "document", "delete", 0L);
        ScannedDocument doc = DocumentRepository.findDocumentById(id);
        // Deletion goes straight to Actions with no confirmation dialog here;
        // DocumentDeleteHandler receives the activity and the document.
        Actions.deleteDocument(doc, new DocumentDeleteHandler(this, doc));
    }
}
