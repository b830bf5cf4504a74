package com.dravinex.pdfscanner.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A named folder that holds live references to its documents.
 */
public final class Folder {
  private long folderId;
  private String name;
  private long position;
  private List documents;
  private String password;

  /**
   * The position starts at 0; the public constructor then overwrites it.
   */
  private Folder(long folderId, String name) {
    this.folderId = folderId;
    this.name = name;
    this.position = 0L;
    this.documents = new ArrayList(10);
  }

  public Folder(long folderId, String name, int position) {
    this(folderId, name);

    this.position = position;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final long getFolderId() {
    return folderId;
  }

  public final long getPosition() {
    return position;
  }

  /**
   * Duplicates are allowed. ScannedDocument does not override equals, so removal matches by
   * identity.
   */
  public final void addDocument(ScannedDocument document) {
    documents.add(document);
  }

  public final void removeDocument(ScannedDocument document) {
    documents.remove(document);
  }

  /**
   * Returns the backing list itself, so edits by callers change the folder.
   */
  public final List getDocuments() {
    return documents;
  }

  public final int getDocumentCount() {
    return documents.size();
  }

  public final String getPassword() {
    return password;
  }

  public final boolean hasPassword() {
    return !TextUtils.isEmpty(password);
  }

  public final void setPassword(String password) {
    this.password = password;
  }
}
