/*
 * Builds a BuilderActivity's document file and registers it. The file is written to the app's
 * external files directory under docTitle. A stored document record is then created and added to
 * the repository and, optionally, a folder, and the UI is notified. progressHandler gets what 1 at
 * the start and 0 in the finally block, so progress is cleared on success and on each failure.
 */
package com.dravinex.pdfscanner.activity;

import android.os.Message;

import com.lowagie.text.DocumentException;
import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.Actions;
import com.dravinex.pdfscanner.store.CategoryRepository;
import com.dravinex.pdfscanner.store.DocumentRepository;
import com.dravinex.pdfscanner.store.NotificationController;
import com.dravinex.pdfscanner.util.SessionPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class SaveDocumentTask implements Runnable
{
  private BuilderActivity activity;
  
  SaveDocumentTask(BuilderActivity builderActivity)
  {
    activity = builderActivity;
  }
  
  public final void run()
  {
    BuilderActivity.progressHandler.sendMessage(Message.obtain(BuilderActivity.progressHandler, 1));
    // docTitle is also the file name. getExternalFilesDir(null) gives the app's root external
    // files directory.
    File file = new File(activity.getExternalFilesDir(null), activity.docTitle);
      
    try
    {
      // The file is built before any record is created, so a build failure leaves nothing in the
      // store or repository.
      BuilderActivity.buildDocument(activity, file);
      ScannedDocument document = Actions.getStore().createDocument(activity.docTitle);
      
      // setLabel is called only when newDocTitle differs from docTitle. Equal titles leave it
      // unset.
      if (!activity.newDocTitle.equals(activity.docTitle))
        document.setLabel(activity.newDocTitle);
      
      DocumentRepository.addDocument(document);
      // -1 means the document is not filed in a folder
      if (activity.folderId != -1)
      {
        // If the id matches no folder, the document stays unfiled, but the main menu is still
        // refreshed.
        Folder folder = CategoryRepository.findCategoryById(activity.folderId);
        if (folder != null) {
          folder.addDocument(document);
          document.setFolder(folder);
        }
        NotificationController.getInstance().refreshMainMenu();
      }
      // Runs for every saved document, filed or not, after any folder link is set.
      NotificationController.getInstance().saveDocumentAndRefresh(document);
      // The sync flag and the start-sync message apply only to a logged-in session.
      if (SessionPrefs.isLoggedIn()) {
        document.setSyncEnabled(true);
        BuilderActivity.startSyncHandler.sendMessage(Message.obtain(BuilderActivity.startSyncHandler, 1));
      }
      // The activity is closed only on success. Every failure instead sends 0 to errorHandler and
      // leaves it open.
      activity.finish();
    }
    catch (FileNotFoundException e)
    {
    	// Each catch only sends what 0 to errorHandler, and the exception itself is dropped.
    	BuilderActivity.errorHandler.sendEmptyMessage(0);
        return;
    }
    catch (DocumentException e)
    {
    	BuilderActivity.errorHandler.sendEmptyMessage(0);
        return;
    }
    catch (MalformedURLException e)
    {
    	BuilderActivity.errorHandler.sendEmptyMessage(0);
        return;
    }
    catch (IOException e)
    {
    	BuilderActivity.errorHandler.sendEmptyMessage(0);
    }
    catch (UnsatisfiedLinkError e)
    {
    	// A native library link failure during the build is handled like the I/O errors.
    	BuilderActivity.errorHandler.sendEmptyMessage(0);
    }
    finally
    {
    	BuilderActivity.progressHandler.sendMessage(Message.obtain(BuilderActivity.progressHandler, 0));
    }
  }
}
