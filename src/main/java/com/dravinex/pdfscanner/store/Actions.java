package com.dravinex.pdfscanner.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.activity.BuilderActivity;
import com.dravinex.pdfscanner.activity.CameraActivity;
import com.dravinex.pdfscanner.db.DataStore;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.util.SessionPrefs;

import java.io.File;
import java.util.List;

/**
 * Generates dialog windows for user interactions.
 * 
 */
public final class Actions {

    /** Default URL prefix. */
    public static String urlPrefix = "https://";
    /** Static DataStore instance for local database operations. */
    static DataStore store;
    /** Handles all server responses from login actions. */
    static Handler loginHandler = new LoginHandler();
    /** Handles all server responses fro account update actions. */
    static Handler changeHandler = new ResultHandler();

    /**
     * Shows a dialog to enter the name of a new folder for the document.
     * 
     * @param document
     *            ScannedDocument to be moved
     * @param context
     *            The current context
     * @param updateHandler
     *            handler to catch status
     */
    static void showNewFolderDialog(ScannedDocument document, Context context,
            Handler updateHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout linear = new LinearLayout(context);
        linear.setPadding(10, 10, 10, 10);

        EditText txtName = new EditText(context);
        txtName.setHint(R.string.HINT_CAT_NAME);
        txtName.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linear.addView(txtName);
        builder.setView(linear);

        builder.setTitle(R.string.TITLE_NEW_FOLDER).setPositiveButton(
                R.string.INFO_OK,
                new NewCategoryListener(txtName, document, updateHandler))
                .setNegativeButton(R.string.INFO_CANCEL,
                        new DismissWarningListener());
        builder.create().show();
    }

    /**
     * Moves a document into a folder and saves the change.
     * 
     * @param document
     *            ScannedDocument to be moved
     * @param folder
     *            Target folder
     * @param updateHandler
     *            handler to catch status
     */
    static void moveToFolder(ScannedDocument document, Folder folder,
            Handler updateHandler) {
        // Detaches from the old folder first so the document is held by only one folder. Memory is
        // updated, then the database, then listeners.
        if (document.hasFolder()) {
            document.getFolder().removeDocument(document);
        }
        document.setFolder(folder);
        folder.addDocument(document);
        // store is set by init(); every database call here needs init() to have run first.
        store.updateDocument(document);
        NotificationController.getInstance().refreshMainMenu();
        NotificationController.getInstance().saveDocumentAndRefresh(document);
        // Sends what 1 with the moved document as obj.
        updateHandler.sendMessage(Message.obtain(updateHandler, 1, document));
    }

    /**
     * Shows a dialog to log into an existing account.
     * 
     * @param context
     *            The current Activity context
     */
    static void showLoginDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setPadding(10, 10, 10, 10);

        /** Prepare E-mail field. */
        EditText txtEmail = new EditText(context);
        txtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        txtEmail.setHint(R.string.HINT_EMAIL);

        /** Prepare password field. */
        EditText txtPassword = new EditText(context);
        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtPassword.setHint(R.string.HINT_PASSWORD);

        txtEmail.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linear.addView(txtEmail);
        linear.addView(txtPassword);

        builder.setView(linear);
        builder.setTitle(R.string.TITLE_LINK).setPositiveButton(
                R.string.INFO_OK,
                new SyncConnectionListener(context, txtEmail, txtPassword))
                .setNegativeButton(R.string.INFO_CANCEL,
                        new DismissNoopListener());
        builder.create().show();
    }

    /**
     * Initializes the dialog functions.
     * 
     * @param activity
     *            The current Activity instance
     */
    public static void init(Activity activity) {
        // Must run before any method that uses store. open() obtains the writable database.
        Actions.store = new DataStore(activity);
        Actions.store.open();
    }

    /**
     * Shares a PDF file through an application chooser; the result returns
     * with request code 2.
     * 
     * @param activity
     *            The current Activity instance
     * @param file
     *            ScannedDocument to share
     */
    public static void sharePdf(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
                + file.getAbsolutePath()));
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.ACTION_SEND)), 2);
    }

    /**
     * Displays a custom dialog window to warn the user of a server response.
     * 
     * @param context
     *            The current Activity context
     */
    public static void showWrongBehaviorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.INFO_WRONGBEHAVIOR).setNeutralButton(
                R.string.INFO_OK, new DismissPromptListener());
        builder.create().show();
    }

    /**
     * Shows a welcome message to the user, when he launched the app for the
     * first time.
     * 
     * @param context
     *            The current Activity context
     */
    public static void showWelcome(Context context) {
        // The flag is set before the dialog is shown, so the welcome appears at most once however
        // it is dismissed.
        if (SessionPrefs.isWelcomeDisplayed()) {
            // do nothing;
        } else {
            SessionPrefs.setWelcomeDisplayed();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.INFO_WELCOME);
            builder.setPositiveButton(R.string.INFO_OK, new DismissInfoListener());

            builder.create();
            builder.show();
        }
    }

    public static DataStore getStore() {
        return store;
    }

    /**
     * Shows a dialog to choose from two options; logging into an existing
     * account or creating a new account.
     * 
     * @param context
     *            The current Activity context
     */
    public static void showAccountChoice(Context context) {
        /** Build menu options. */
        CharSequence options[] = new CharSequence[] {
                context.getString(R.string.ACTION_HAVEACCOUNT),
                context.getString(R.string.ACTION_NEWACCOUNT) };

        /** Create dialog and show it. */
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Item 0 is the existing-account option and item 1 the new-account option. OptionsListener
        // receives that index.
        builder.setItems(options, new OptionsListener(context));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Rates the app on Google Play.
     * 
     * @param activity
     *            The current Activity instance
     */
    public static void rateApp(Activity activity) {
        // TODO hardcoded
        try {
            // Tries the Play Store app URI first. If no activity handles it, the Play web page is
            // opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.example.pdfscanner")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.pdfscanner")));
        }
    }

    /**
     * Launches a request for a photo to be taken by the camera activity.
     * 
     * @return The temporary storage path
     */
    public static String capturePhoto() {
        EasyTracker.getTracker().sendEvent("ui_action", "main_action",
                "capture", 0L);

        /** Builds file path. */
        StringBuilder imagePath = new StringBuilder();
        // Path is external storage root, '/', pictureFilePrefix, counter, ".jpg". With counter 3 it
        // ends in pictureFilePrefix + "3.jpg". The counter is post-incremented, so the next call gets
        // a new name.
        imagePath.append(Environment.getExternalStorageDirectory());
        imagePath.append('/').append(BuilderActivity.pictureFilePrefix);
        imagePath.append(String.valueOf(BuilderActivity.pictureCounter++))
                .append(".jpg");
        String imageLocation = imagePath.toString();

        /** Launch camera activity. */
        Intent intent = new Intent(NotificationController.getInstance()
                .getActivity(), CameraActivity.class);
        intent.putExtra("path", imageLocation);
        // The camera result returns with request code 0.
        NotificationController.getInstance().getActivity()
                .startActivityForResult(intent, 0);
        return imageLocation;
    }

    /**
     * Shows a dialog to create a new account on the webApp.
     * 
     * @param context
     *            The current Activity context
     */
    public static void showSignUpDialog(Context context) {
        // Offline, only a toast is shown and no dialog is built.
        if (!android.support.v4.content.AppUtils.isConnected(context)) {
            Toast.makeText(context, R.string.INFO_NOINTERNET,
                    Toast.LENGTH_LONG).show();
        } else {
            /** Create signup dialog. */
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            /** Prepare linear layout for create new account. */
            final LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setPadding(10, 10, 10, 10);

            /** Prepare E-mail field. */
            final EditText txtEmail = new EditText(context);
            txtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            txtEmail.setHint(R.string.HINT_EMAIL);

            /** Prepare password field. */
            final EditText txtPassword = new EditText(context);
            txtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            txtPassword.setHint(R.string.HINT_PASSWORD);

            /** Prepare confirm password field. */
            final EditText txtConfirm = new EditText(context);
            txtConfirm.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            txtConfirm.setHint(R.string.HINT_CONFIRM);

            /** Set layout parameters for the e-mail field. */
            LinearLayout.LayoutParams viewBound = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txtEmail.setLayoutParams(viewBound);
            linear.addView(txtEmail);
            linear.addView(txtPassword);
            linear.addView(txtConfirm);

            builder.setView(linear);
            builder.setTitle(R.string.TITLE_LINK)
                    .setNegativeButton(R.string.INFO_CANCEL,
                            new DismissClickListener())
                    .setPositiveButton("Test", new NoOpClickListener());

            /** Create and show the dialog for signup. */
            AlertDialog alert = builder.create();
            // The button exists only after show(). Replacing its click listener afterwards stops
            // AlertDialog from dismissing automatically, so SignUpClickListener decides when the
            // dialog closes.
            alert.show();

            /** Set button to override default behaviors. */
            Button btn = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            // Replaces the placeholder label given to the builder.
            btn.setText(R.string.INFO_OK);
            btn.setOnClickListener(new SignUpClickListener(txtEmail, txtPassword,
                    txtConfirm, context, alert));
        }
    }

    /**
     * Deletes marked files from memory and database.
     */
    public static void deleteMarkedDocuments() {
        // Walks every document held by DocumentRepository, not a marked subset. The list is
        // cleared afterwards.
        for (ScannedDocument doc : (List<ScannedDocument>) DocumentRepository.getDocuments()) {
            /** Delete cached file. */
            File file = new File(doc.getFilePath(NotificationController
                    .getInstance().getActivity()));
            if (file.exists()) {
                file.delete();
            }

            store.deleteDocument(doc);
            if (doc.hasFolder()) {
                doc.getFolder().removeDocument(doc);
            }
        }

        /** Remove local cache. */
        DocumentRepository.clearDocuments();
    }

    /**
     * Shows a dialog to enter and confirm a password for the user.
     * 
     * @param context
     *            The current Activity context
     */
    public static void showSetPasswordDialog(Context context) {
        /** Creates dialog. */
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        /** User layout for dialog. */
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setPadding(10, 10, 10, 10);

        /** Set up controls to display. */
        final EditText txtPass = new EditText(context);
        txtPass.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtPass.setHint(R.string.HINT_PASSWORD);
        final EditText txtConfirm = new EditText(context);
        txtConfirm.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtConfirm.setHint(R.string.HINT_CONFIRM);

        /** Set layout parameters for the controls. */
        LinearLayout.LayoutParams viewBound = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams viewBound2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        txtPass.setLayoutParams(viewBound);
        linear.addView(txtPass);
        txtConfirm.setLayoutParams(viewBound2);
        linear.addView(txtConfirm);

        /** Build new dialog to set password. */
        builder.setView(linear);
        builder.setTitle(R.string.TITLE_PASSWORDON).setPositiveButton(
                R.string.INFO_OK,
                new SetPasswordClickListener(txtPass, txtConfirm, context))
                .setNegativeButton(R.string.INFO_CANCEL,
                        new DismissAlertListener());
        builder.create().show();
    }

    /**
     * Displays a dialog to ask the user for entering his password.
     * 
     * @param activity
     *            The current Activity instance
     */
    public static void showPasswordPrompt(Activity activity) {
        /** Build dialog. */
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LinearLayout linear = new LinearLayout(activity);
        linear.setPadding(10, 10, 10, 10);

        /** Build required password control for the dialog. */
        final EditText txtPass = new EditText(activity);
        txtPass.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtPass.setHint(R.string.HINT_PASSWORD);
        txtPass.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linear.addView(txtPass);
        builder.setView(linear);
        // Not cancelable, so back cannot bypass the prompt. The user must press OK or quit through
        // FinishActivityListener.
        builder.setCancelable(false);

        /** Set handlers for buttons. */
        builder.setTitle(R.string.TITLE_PASSWORDON).setPositiveButton(
                R.string.INFO_OK, new CheckPasswordListener(txtPass, activity))
                .setNegativeButton(R.string.ACTION_QUIT,
                        new FinishActivityListener(activity));
        builder.create().show();
    }

    /**
     * Starts the builder activity for a new document in the selected folder.
     * 
     * @param context
     *            The current context
     * @param folderId
     *            Desired folder ID
     */
    public static void openBuilder(Context context, long folderId) {
        Intent intent = new Intent(context, BuilderActivity.class);
        // Passes the id as a long extra under the key "folder_id".
        intent.putExtra("folder_id", folderId);
        context.startActivity(intent);
    }

    /**
     * Displays a dialog to ask the user to review the app.
     * 
     * @param context
     *            The current Activity context
     */
    public static void showReviewPrompt(Context context) {
        // Shows when the launch count is a multiple of 5 (0, 5, 10, ...) and the prompt was never
        // shown. The flag set below stops it for good.
        if (SessionPrefs.getLaunchCount() % 5 == 0
                && !SessionPrefs.isReviewDisplayed()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(R.string.INFO_REVIEW);
            alertDialog.setPositiveButton(R.string.ACTION_REVIEW,
                    new RateAppListener());
            alertDialog.setNegativeButton(R.string.INFO_LATER,
                    new DismissDialogListener());
            EasyTracker.getTracker().sendEvent("ui_event", "popup", "review",
                    0L);
            alertDialog.create().show();
            SessionPrefs.setReviewDisplayed();
        }
    }

    /** Displays the soft keyboard. */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so calling this while it is already shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /** Hides the soft keyboard. */
    public static void hideKeyboard(EditText editExt) {
        InputMethodManager imm = (InputMethodManager) editExt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editExt.getWindowToken(), 0);
    }

    /**
     * Shows a dialog to select from a list of previously added folders or
     * creating a new folder instance.
     * 
     * @param context
     *            The current context
     * @param document
     *            ScannedDocument to be moved
     * @param updateHandler
     *            handler to catch status
     */
    public static void showMoveDialog(Context context,
            ScannedDocument document, Handler updateHandler) {
        List categories = CategoryRepository.getCategories();
        CharSequence opts[] = CategoryRepository.getCategoryNames();
        // One extra slot for the new-folder entry, always last at index opts.length. Lower indices
        // match categories only if getCategoryNames keeps the order of getCategories.
        CharSequence options[] = new CharSequence[opts.length + 1];

        int i = 0;
        for (CharSequence val : opts) {
            options[i] = val;
            i++;
        }
        options[i] = context.getString(R.string.TITLE_NEW_FOLDER);

        /** Show move to dialog. */
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.ACTION_MOVE).setItems(options,
                new CategoryPickListener(options, document, context,
                        updateHandler, categories));
        alertDialog.create().show();
    }

    /**
     * Shows a dialog to select a new name for the selected document.
     * 
     * @param context
     *            The current context
     * @param document
     *            ScannedDocument to be renamed
     * @param updateHandler
     *            Handler to catch other status
     */
    public static void showRenameDialog(Context context,
            ScannedDocument document, Handler updateHandler) {
        /** Build the dialog. */
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LinearLayout linear = new LinearLayout(context);
        linear.setPadding(10, 10, 10, 10);

        /** Use a required control for the dialog. */
        EditText txtName = new EditText(context);
        txtName.setHint(R.string.HINT_CAT_NAME);
        txtName.setLines(2);
        txtName.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Prefills with the label when set, else the file name. Select-all lets typing replace it.
        txtName.setText(document.hasLabel() ? document.getLabel() : document.getFileName());
        txtName.setSelectAllOnFocus(true);

        Actions.showKeyboard(context);
        linear.addView(txtName);
        alert.setView(linear);

        /** Ask for the new name and show the dialog. */
        alert.setTitle(R.string.ACTION_RENAME).setPositiveButton(
                R.string.INFO_OK,
                new RenameDocumentListener(txtName, document, updateHandler))
                .setNegativeButton(R.string.INFO_CANCEL,
                        new HideKeyboardDismissListener(txtName));

        final AlertDialog dialog = alert.create();
        txtName.addTextChangedListener(new RequiredTextWatcher(txtName, dialog));
        dialog.show();
        // Must follow show(), since getButton has no button before. OK starts enabled only for
        // non-blank prefilled text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                txtName.getText().toString().trim().length() != 0);
    }

    /**
     * Deletes this document from the databae and array list.
     * 
     * @param document
     *            ScannedDocument to delete
     * @param updateHandler
     *            handler to catch events
     */
    public static void deleteDocument(ScannedDocument document,
            Handler updateHandler) {
        // Removes the database row first, then the in-memory entry, then sends an empty message to
        // the handler.
        store.deleteDocument(document);
        DocumentRepository.removeDocument(document);
        updateHandler.sendMessage(Message.obtain(updateHandler));
    }
}
