/*
 * PDF viewer fragment. onCreateView inflates the layout, wires every listener, then opens the file
 * from the "path" argument with MuPDFCore. An open failure shows an alert and returns with core
 * null. A protected file goes through promptPassword; any other goes straight to openDocument,
 * which creates the search task, sets the page count and starts the AlertTask chain. mode and
 * actionFlipper's child change together, and onDestroyView frees page bitmaps and closes the core.
 */
package com.dravinex.pdfscanner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.fragment.listener.DocumentIdListener;
import com.dravinex.pdfscanner.store.Actions;

/**
 * Shows one PDF through the renderer: page number and seek bar, text search, outline, a password
 * prompt for protected files, and the host's document actions when it is a DocumentIdListener.
 * The top bar shows child mode - 1: 1 main, 2 search, 3 document actions.
 */
public class PdfViewerFragment extends Fragment {

    /**
     * Null when the file could not be opened; onDestroyView checks for null before closing it.
     */
    MuPDFCore core;
    DocumentReaderView docView;
    ViewAnimator actionFlipper;
    TextView pageNumberText;
    SeekBar pageSeekBar;
    TextView hintView;
    EditText searchText;
    View previousButton;
    View nextButton;
    EditText passwordInput;
    AlertDialog.Builder alertBuilder;
    AlertDialog alertDialog;
    /**
     * True from openDocument until onDestroyView.
     */
    boolean alertActive;
    /**
     * Starts true because the bar and the seek bar begin on screen; setControlsShown keeps the
     * flag in step with the animations.
     */
    boolean controlsShown = true;
    /**
     * Always 1, 2 or 3. actionFlipper shows child mode - 1, so every change to mode is followed by
     * setDisplayedChild.
     */
    int mode = 1;
    /** Seek bar steps per page. */
    int progressScale = 10;
    /**
     * Read from the arguments in onCreateView and handed to the host by
     * DocumentActionClickListener.
     */
    long documentId;
    /**
     * Created only in openDocument, so it exists only after a file is opened.
     */
    private SearchResultTask searchTask;

    /**
     * Only the path and the document id go into the arguments, which onCreateView reads back.
     * Arguments are kept when the system re-creates the fragment.
     */
    public static PdfViewerFragment newInstance(String path, long documentId, boolean reopened, boolean tablet) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putLong("document_id", documentId);
        fragment.setArguments(args);
        return fragment;
    }

    static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * The flag check means a hide while already hidden does not replay the slide-out.
     */
    static void hideControls(PdfViewerFragment fragment) {
        if (fragment.controlsShown) {
            setControlsShown(fragment, false);
        }
    }

    static void setControlsShown(PdfViewerFragment fragment, boolean shown) {
        fragment.controlsShown = shown;
        // Both animations move only on the y axis, by the view's own height. Showing slides the
        // bar down from one height above and the seek bar up from one height below, to rest.
        // Hiding runs the same paths backwards. With a 56-pixel bar, showing moves it from -56 to
        // 0.
        Animation bar = new TranslateAnimation(0, 0, shown ? -fragment.actionFlipper.getHeight() : 0, shown ? 0 : -fragment.actionFlipper.getHeight());
        Animation slider = new TranslateAnimation(0, 0, shown ? fragment.pageSeekBar.getHeight() : 0, shown ? 0 : fragment.pageSeekBar.getHeight());
        bar.setDuration(200);
        slider.setDuration(200);
        if (shown) {
            bar.setAnimationListener(new RevealAnimationListener(fragment));
            slider.setAnimationListener(new ShowChainAnimationListener(fragment));
        } else {
            // When hiding, the bar becomes invisible before its animation starts; the seek bar's
            // end is left to its listener.
            fragment.actionFlipper.setVisibility(View.INVISIBLE);
            slider.setAnimationListener(new HideChainAnimationListener(fragment));
        }
        // The two 200 ms animations start together.
        fragment.actionFlipper.startAnimation(bar);
        fragment.pageSeekBar.startAnimation(slider);
    }

    /**
     * Selecting an annotation only shows a hint; no actions follow.
     */
    static void showAnnotationActions(PdfViewerFragment fragment) {
        fragment.showHint("Annotation selected");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
        documentId = getArguments().getLong("document_id");
        alertBuilder = new AlertDialog.Builder(getActivity());
        docView = new DocumentReaderView(this, getActivity());
        docView.setOnClickListener(new ToggleClickListener(this));
        ((FrameLayout) view.findViewById(R.id.reader)).addView(docView);
        actionFlipper = (ViewAnimator) view.findViewById(R.id.action_flipper);
        pageNumberText = (TextView) view.findViewById(R.id.page_number);
        pageSeekBar = (SeekBar) view.findViewById(R.id.page_slider);
        pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));
        hintView = (TextView) view.findViewById(R.id.hint);
        searchText = (EditText) view.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchText.setOnKeyListener(new SearchKeyListener(this));
        previousButton = view.findViewById(R.id.search_previous);
        previousButton.setOnClickListener(new PreviousClickListener(this));
        nextButton = view.findViewById(R.id.search_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        setViewEnabled(previousButton, false);
        setViewEnabled(nextButton, false);
        // The three buttons share toggleSearchPanel. From mode 1 it goes to 2, and from 2 or 3 it
        // goes back to 1, so actions_close also returns to the main bar.
        view.findViewById(R.id.search_open).setOnClickListener(new SearchPanelToggleListener(this));
        view.findViewById(R.id.search_close).setOnClickListener(new SearchPanelToggleListener(this));
        view.findViewById(R.id.actions_close).setOnClickListener(new SearchPanelToggleListener(this));
        view.findViewById(R.id.outline).setOnClickListener(new OutlineClickListener(this));
        view.findViewById(R.id.next_page).setOnClickListener(new NextPageClickListener(this));
        View showActions = view.findViewById(R.id.show_actions);
        showActions.setOnClickListener(new ShowActionsClickListener(this));
        // The actions button is shown only when the host implements DocumentIdListener, the type
        // DocumentActionClickListener casts it to.
        showActions.setVisibility(getActivity() instanceof DocumentIdListener ? View.VISIBLE : View.GONE);
        for (int id : new int[] { R.id.action_notes, R.id.action_share, R.id.action_move, R.id.action_rename, R.id.action_delete }) {
            view.findViewById(id).setOnClickListener(new DocumentActionClickListener(this));
        }

        // The constructor throws when the file cannot be opened. Both the alert's OK button and
        // its cancel get this fragment. core stays null, and the view is returned with no page
        // count or search task.
        try {
            core = new MuPDFCore(getActivity(), getArguments().getString("path"));
        } catch (Exception e) {
            AlertDialog alert = alertBuilder.create();
            alert.setTitle(R.string.cannot_open_document);
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.INFO_OK), new FinishOnOkListener(this));
            alert.setOnCancelListener(new FinishOnCancelListener(this));
            alert.show();
            return view;
        }
        // A protected file goes to the password prompt instead of openDocument.
        if (core.needsPassword()) {
            promptPassword(getArguments());
        } else {
            openDocument(getArguments());
        }
        return view;
    }

    final void promptPassword(Bundle args) {
        // The input is kept in a field, where the OK listener built with this fragment can reach
        // it.
        passwordInput = new EditText(getActivity());
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint(R.string.HINT_PASSWORD);
        // The shared builder creates a new dialog on each call, so a repeated prompt is a fresh
        // dialog.
        AlertDialog prompt = alertBuilder.create();
        prompt.setTitle(R.string.TITLE_DOCUMENT_PASSWORD);
        prompt.setView(passwordInput);
        prompt.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.INFO_OK), new PasswordClickListener(this, args));
        prompt.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new FinishClickListener(this));
        prompt.show();
    }

    final void openDocument(Bundle args) {
        searchTask = new SearchResultTask(this, getActivity(), core);
        docView.setPageCount(core.countPages());
        showHint("Tap the page to show or hide the controls");
        // The flag is set before the first AlertTask is started.
        alertActive = true;
        showNextAlert();
    }

    final void showNextAlert() {
        // Each call starts a new AlertTask for this fragment.
        new AlertTask(this).execute();
    }

    final void updatePageNumber(int page) {
        // Pages are zero-based inside and one-based on screen: page 0 of a 12-page file reads "1 /
        // 12".
        pageNumberText.setText(String.format("%d / %d", page + 1, core.countPages()));
    }

    final void nextPage() {
        // No bound is checked here; the reader view receives the raw next index.
        docView.setDisplayedViewIndex(docView.getDisplayedViewIndex() + 1);
    }

    final void toggleSearchPanel() {
        // Example: search open in mode 1 shows child 1, the search bar. Closing from 2, or leaving
        // the actions in 3, shows child 0.
        mode = mode == 1 ? 2 : 1;
        actionFlipper.setDisplayedChild(mode - 1);
        // With the stored result cleared, the next search passes -1 as the last hit page.
        SearchTaskResult.set(null);
        Actions.hideKeyboard(searchText);
    }

    final void search(int direction) {
        Actions.hideKeyboard(searchText);
        SearchTaskResult last = SearchTaskResult.get();
        // The query, the direction and the displayed page go together with the last result's page,
        // or -1 when there is no result.
        searchTask.go(searchText.getText().toString(), direction, docView.getDisplayedViewIndex(),
                last != null ? last.pageNumber : -1);
    }

    private void showHint(String text) {
        hintView.setText(text);
        hintView.setVisibility(View.VISIBLE);
        // A runnable posted 3000 ms later hides the hint; each call posts its own runnable.
        hintView.postDelayed(new HideViewRunnable(this), 3000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outline returns RESULT_FIRST_USER plus the page picked.
        if (requestCode == 0 && resultCode >= Activity.RESULT_FIRST_USER) {
            // RESULT_FIRST_USER is 1, so a result code of 6 opens page index 5.
            docView.setDisplayedViewIndex(resultCode - Activity.RESULT_FIRST_USER);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the teardown. Page bitmaps are released before the core is closed, and
        // the core is closed only when opening worked.
        alertActive = false;
        docView.applyToChildren(new BitmapReleaseMapper());
        if (core != null) {
            core.onDestroy();
        }
        super.onDestroyView();
    }
}
