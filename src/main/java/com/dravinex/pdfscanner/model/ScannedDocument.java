/*
 * Record for one scanned PDF, holding its id, file name, optional folder and label, notes, and
 * sync fields. The file lives in the app's external files directory, and getFilePath builds its
 * absolute path from that directory. toStoredStatus converts the in-memory sync status into the
 * value used for storage.
 */
package com.dravinex.pdfscanner.model;

import android.content.Context;

import java.io.File;

public final class ScannedDocument {
  private long documentId;
  private String fileName;
  /**
   * Null means the document is in no folder; hasFolder and clearFolder work from this.
   */
  private Folder folder = null;
  private String label;
  private boolean syncEnabled = false;
  private long remoteId = 0L;
  /**
   * Starts at 1, which toStoredStatus maps to -1.
   */
  private int syncStatus = 1;
  private String notes;

  /**
   * Leaves the id at 0 and the file name null.
   */
  public ScannedDocument() {
  }

  public ScannedDocument(long documentId, String fileName) {
    this.documentId = documentId;
    this.fileName = fileName;
  }

  public final long getDocumentId() {
    return documentId;
  }

  public final String getFileName() {
    return fileName;
  }

  @Override
  public final String toString() {
    // Returns the file name, which is null for an object built with the no-argument constructor.
    return fileName;
  }

  /**
   * Only sets this side; the folder's document list is not updated.
   */
  public final void setFolder(Folder folder) {
    this.folder = folder;
  }

  public final Folder getFolder() {
    return folder;
  }

  public final void clearFolder() {
    this.folder = null;
  }

  public final String getFilePath(Context context) {
    // getExternalFilesDir(null) can return null when external storage is unavailable, and File
    // then treats the name as a relative path.
    return new File(context.getExternalFilesDir(null), fileName).getAbsolutePath();
  }

  public final boolean hasFolder() {
    return folder != null;
  }

  public final String getLabel() {
    return label;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  /**
   * A null or empty label both count as no label.
   */
  public final boolean hasLabel() {
    return !(label == null || label.length() == 0);
  }

  public final void setSyncEnabled(boolean syncEnabled) {
    this.syncEnabled = syncEnabled;
  }

  public final boolean isSyncEnabled() {
    return syncEnabled;
  }

  public final void setSyncStatus(int syncStatus) {
    this.syncStatus = syncStatus;
  }

  public final int getSyncStatus() {
    return syncStatus;
  }

  /**
   * Maps a sync status to the stored status: 1 gives -1, 2 gives 0, 3 gives 1, and any other value
   * gives 2.
   */
  public static int toStoredStatus(int syncStatus) {
    // The default of 1 covers status 3, which matches none of the branches below and keeps this
    // value.
    int storedStatus = 1;
    if (syncStatus == 1) {
      storedStatus = -1;
    } else if (syncStatus == 2) {
      storedStatus = 0;
    } else if (syncStatus != 3) {
      storedStatus = 2;
    }

    return storedStatus;
  }

  public final long getRemoteId() {
    return remoteId;
  }

  public final void setRemoteId(long remoteId) {
    this.remoteId = remoteId;
  }

  public final boolean hasRemoteId() {
    // Zero means the document has not been uploaded.
    return remoteId != 0L;
  }

  public final void setNotes(String notes) {
    this.notes = notes;
  }

  public final String getNotes() {
    // Never returns null; unset notes read as an empty string.
    return notes != null ? notes : "";
  }
}
