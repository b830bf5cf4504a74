/*
 * In-memory folder of scanned documents, holding an id, a name, a remote id, an optional color and
 * a list of documents. Documents are added to and removed from that list directly, and
 * getDocuments returns the same list, so callers share it rather than a copy.
 */
package com.dravinex.pdfscanner.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class Folder {
  private long folderId;
  private String name;
  private long remoteId;
  private List documents;
  private String color;

  /**
   * The remote id starts at 0; the public constructor then overwrites it.
   */
  private Folder(long folderId, String name) {
    this.folderId = folderId;
    this.name = name;
    this.remoteId = 0L;
    this.documents = new ArrayList(10);
  }

  public Folder(long folderId, String name, int remoteId) {
    this(folderId, name);

    // The int remote id widens to long here.
    this.remoteId = remoteId;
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

  public final long getRemoteId() {
    return remoteId;
  }

  public final void addDocument(ScannedDocument document) {
    // Only adds the document to the list; the document's own folder field is left untouched.
    documents.add(document);
  }

  public final void removeDocument(ScannedDocument document) {
    // Removes the first matching entry and does nothing if the document is absent; ScannedDocument
    // does not override equals, so matching is by identity.
    documents.remove(document);
  }

  public final List getDocuments() {
    return documents;
  }

  public final int getDocumentCount() {
    return documents.size();
  }

  public final String getColor() {
    return color;
  }

  public final boolean hasColor() {
    // A null color and an empty color both count as no color.
    return !TextUtils.isEmpty(color);
  }

  public final void setColor(String color) {
    this.color = color;
  }
}
