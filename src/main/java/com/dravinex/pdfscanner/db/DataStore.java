package com.dravinex.pdfscanner.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.CategoryRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Database access class for local database operations on documents and folders
 * 
 */
public final class DataStore {
    /** Database helper instance */
    private DatabaseHelper helper;
    /** Database instance */
    private SQLiteDatabase database;
    /** Document table columns */
    private String[] documentColumns = { "id", "name", "folder_id", "label",
            "synchronized", "status", "remote_id", "notes" };
    /** Folder table columns */
    private String[] folderColumns = { "id", "name", "remote_id", "color" };

    /**
     * Initializes the database interface.
     * 
     * @param context
     *            The current Activity instance
     */
    public DataStore(Context context) {
        // The helper does not open the database here. open() must be called first, since database
        // stays null until then.
        helper = new DatabaseHelper(context);
    }

    /**
     * Sets the database instance for local operations.
     */
    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * Creates a new document on the device database.
     * 
     * @param fileName
     *            Document name
     * @return The generated object on device
     */
    public ScannedDocument createDocument(String fileName) {
        // folder_id is NOT NULL in the schema, so -1 is stored instead of a folder.
        ContentValues values = new ContentValues();
        values.put("name", fileName);
        values.put("folder_id", -1);
        values.put("label", "");
        values.put("status", ScannedDocument.toStoredStatus(1));
        values.put("remote_id", 0L);

        /** Insert new document */
        long id = database.insert("documents", null, values);

        // Re-reads the inserted row so the returned object carries the generated id and the stored
        // defaults.
        Cursor cursor = database.query("documents", documentColumns, "id = "
                + id, null, null, null, null);
        cursor.moveToFirst();
        ScannedDocument document = readDocument(cursor);
        cursor.close();
        return document;
    }

    /**
     * Returns all documents on the device database.
     * 
     * @return All locally stored documents
     */
    public List listDocuments() {
        Cursor cursor = database.query("documents", documentColumns, null, null,
                null, null, null);
        List docs = new ArrayList();

        // On an empty result moveToFirst fails and isAfterLast is already true, so an empty table
        // gives an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ScannedDocument doc = readDocument(cursor);
            docs.add(doc);
            cursor.moveToNext();
        }
        cursor.close();

        return docs;
    }

    /**
     * Returns all folders on the device database.
     * 
     * @return All locally stored folders
     */
    public List listFolders() {
        Cursor cursor = database
                .query("folders", folderColumns, null, null, null, null, null);
        List cats = new ArrayList();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Folder cat = readFolder(cursor);
            cats.add(cat);
            cursor.moveToNext();
        }
        cursor.close();

        return cats;
    }

    /**
     * Reads a document object from a cursor result.
     * 
     * @param cursor
     *            A cursor on the desired document
     * @return The corresponding document object
     */
    private static ScannedDocument readDocument(Cursor cursor) {
        // Indices follow documentColumns: 0 id, 1 name, 2 folder_id, 3 label, 4 synchronized, 5
        // status, 6 remote_id, 7 notes.
        ScannedDocument document = new ScannedDocument(cursor.getLong(0),
                cursor.getString(1));
        long folderId = cursor.getLong(2);
        document.setLabel(cursor.getString(3));
        // Only a stored 1 reads as true. A NULL synchronized, as left by createDocument, reads as
        // 0.
        document.setSyncEnabled(cursor.getInt(4) == 1);

        int status = cursor.getInt(5);
        // Stored status maps to sync status: -1 gives 1, 0 gives 2, 1 gives 3, anything else gives
        // 4. A NULL status reads as 0 and so gives 2.
        switch (status) {
        case -1:
            document.setSyncStatus(1);
            break;
        case 0:
            document.setSyncStatus(2);
            break;
        case 1:
            document.setSyncStatus(3);
            break;
        default:
            document.setSyncStatus(4);
            break;
        }

        document.setRemoteId(cursor.getInt(6));
        document.setNotes(cursor.getString(7));

        // The folder is resolved from the in-memory CategoryRepository, not from the folders
        // table. Without a match there the document is left without a folder.
        Folder cat = CategoryRepository.findCategoryById(folderId);
        if (cat != null) {
            document.setFolder(cat);
        }
        return document;
    }

    /**
     * Reads a folder object from a cursor result.
     * 
     * @param cursor
     *            A cursor on the desired folder
     * @return The corresponding folder object
     */
    private static Folder readFolder(Cursor cursor) {
        // Indices follow folderColumns: 0 id, 1 name, 2 remote_id read as int, 3 color.
        Folder folder = new Folder(cursor.getLong(0), cursor.getString(1),
                cursor.getInt(2));
        folder.setColor(cursor.getString(3));
        return folder;
    }

    /**
     * Deletes a document from the device database.
     * 
     * @param document
     *            Instance to delete
     */
    public void deleteDocument(ScannedDocument document) {
        database.delete("documents", "id=?", new String[] { String
                .valueOf(document.getDocumentId()) });
    }

    /**
     * Creates a new folder on the device database.
     * 
     * @param name
     *            Folder name
     * @return The generated object on device
     */
    public Folder createFolder(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("remote_id", 0L);

        /** Insert the new folder */
        long id = database.insert("folders", null, values);

        // A new folder's color column stays NULL until updateFolder writes one.
        Cursor cursor = database.query("folders", folderColumns, "id = " + id,
                null, null, null, null);
        cursor.moveToFirst();
        Folder cat = readFolder(cursor);
        cursor.close();
        return cat;
    }

    /**
     * Updates a document on the device database.
     * 
     * @param document
     *            Updated document instance
     * @return The number of affected database rows
     */
    public int updateDocument(ScannedDocument document) {
        ContentValues values = new ContentValues();
        values.put("name", document.getFileName());
        // label and folder_id are written only when set, so clearing them on the object leaves the
        // stored values unchanged.
        if (document.hasLabel()) {
            values.put("label", document.getLabel());
        }

        if (document.hasFolder()) {
            values.put("folder_id", document.getFolder().getFolderId());
        }

        values.put("status", ScannedDocument.toStoredStatus(document
                .getSyncStatus()));
        // ContentValues stores the boolean as 1 or 0, which readDocument compares against 1.
        values.put("synchronized", document.isSyncEnabled());
        values.put("remote_id", document.getRemoteId());
        values.put("notes", document.getNotes());

        // Returns 0 when no row has this id.
        return database.update("documents", values, "id = ?",
                new String[] { String.valueOf(document.getDocumentId()) });
    }

    /**
     * Deletes a folder from the device database.
     * 
     * @param folder
     *            Instance to delete
     */
    public void deleteFolder(Folder folder) {
        database.delete("folders", "id = ?",
                new String[] { String.valueOf(folder.getFolderId()) });
    }

    /**
     * Updates a folder on the device database.
     * 
     * @param folder
     *            Updated folder instance
     * @return The number of affected database rows
     */
    public int updateFolder(Folder folder) {
        ContentValues values = new ContentValues();
        values.put("name", folder.getName());
        values.put("remote_id", folder.getRemoteId());
        // color is written only when present, so an unset value keeps the stored one.
        if (folder.hasColor()) {
            values.put("color", folder.getColor());
        }
        return database.update("folders", values, "id = ?",
                new String[] { String.valueOf(folder.getFolderId()) });
    }
}
