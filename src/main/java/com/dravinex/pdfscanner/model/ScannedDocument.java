package com.dravinex.pdfscanner.model;

import android.content.Context;

import java.io.File;

/**
 * A scanned document's metadata. The PDF itself lives under the app's external files directory,
 * keyed only by fileName.
 */
public final class ScannedDocument {
  private long documentId;
  private String fileName;
  private Folder folder = null;
  private String password;
  private boolean favorite = false;
  private long lastPage = 0L;
  private int sortOrder = 1;
  private String description;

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

  /**
   * Returns the bare file name, so anything that shows this object as a string shows that name.
   */
  @Override
  public final String toString() {
    return fileName;
  }

  public final void setFolder(Folder folder) {
    this.folder = folder;
  }

  public final Folder getFolder() {
    return folder;
  }

  public final void clearFolder() {
    this.folder = null;
  }

  /**
   * Builds the path fresh on each call from the Context, so it is never stored.
   */
  public final String getFilePath(Context context) {
    return new File(context.getExternalFilesDir(null), fileName).getAbsolutePath();
  }

  public final boolean hasFolder() {
    return folder != null;
  }

  public final String getPassword() {
    return password;
  }

  public final void setPassword(String password) {
    this.password = password;
  }

  /**
   * A null or empty password both count as no password.
   */
  public final boolean hasPassword() {
    return !(password == null || password.length() == 0);
  }

  public final void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public final boolean isFavorite() {
    return favorite;
  }

  public final void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public final int getSortOrder() {
    return sortOrder;
  }

  /**
   * Maps a sort order to a direction: 1 gives -1, 2 gives 0, 3 gives 1, and any other value gives
   * 2.
   */
  public static int toSortDirection(int sortOrder) {
    int sortDirection = 1;
    if (sortOrder == 1) {
      sortDirection = -1;
    } else if (sortOrder == 2) {
      sortDirection = 0;
    } else if (sortOrder != 3) {
      sortDirection = 2;
    }

    return sortDirection;
  }

  public final long getLastPage() {
    return lastPage;
  }

  public final void setLastPage(long lastPage) {
    this.lastPage = lastPage;
  }

  public final boolean hasLastPage() {
    // Zero means no page has been recorded.
    return lastPage != 0L;
  }

  public final void setDescription(String descriptions) {
    this.description = descriptions;
  }

  public final String getDescription() {
    // Never returns null; an unset description reads as an empty string.
    return description != null ? description : "";
  }
}
