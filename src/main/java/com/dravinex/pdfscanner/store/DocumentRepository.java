/*
 * Holds every scanned document in one static list and derives filtered views from it: documents in
 * a given folder, documents still waiting to sync, and lookup by id. Removal also detaches a
 * document from its folder, so the folder and the list agree.
 */
package com.dravinex.pdfscanner.store;

import com.dravinex.pdfscanner.model.Folder;
import com.dravinex.pdfscanner.model.ScannedDocument;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class DocumentRepository {
	private static List documents = new ArrayList();
	
	public DocumentRepository() {
		super();
	}
	
	public static List getDocuments() {
		return documents;
	}
	
	public static ScannedDocument getDocument(int index) {
		return (ScannedDocument) documents.get(index);
	}
	
	public static void addDocument(ScannedDocument scannedDocument) {
		documents.add(scannedDocument);
	}
	
	public static int getDocumentCount() {
		return documents.size();
	}
	
	public static void clearDocuments() {
		documents.clear();
	}
	
	public static void addDocuments(List c) {
        documents.addAll(c);
    }

    /**
     * The pattern gives year-month-day-hour-minute-second on a 24-hour clock, so names sort by
     * time, and two calls within the same second give the same name.
     */
    public static String newDocumentFileName() {
    	Date now = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return "document-" + formatter.format(now) + ".pdf";
    }
    
    public static void removeDocument(ScannedDocument doc) {
    	// The folder link is cut first, so the folder no longer lists a document that has left the
    	// repository.
    	if(doc.hasFolder()) {
    		doc.getFolder().removeDocument(doc);
    	}
    	documents.remove(doc);
    }
    
    public static List getDocumentsInCategory(Folder dir) {
    	List items = new ArrayList();
    	Iterator iter = documents.iterator();
		while(iter.hasNext()) {
			ScannedDocument tmp =(ScannedDocument)iter.next();
			Folder tmpFolder = tmp.getFolder();
			// Folders are matched by id, not by object identity, and documents with no folder are
			// skipped; the result is a new list the caller may change.
			if(tmpFolder != null && tmpFolder.getFolderId() == dir.getFolderId()) {
				items.add(tmp);
			}
		}
		return items;
    }
    
    public static List getPendingDocuments() {
    	List items = new ArrayList();
    	Iterator iter = documents.iterator();
		while(iter.hasNext()) {
			ScannedDocument tmp =(ScannedDocument)iter.next();
			// Documents with sync on count as pending unless their sync status is 3.
			if(tmp.isSyncEnabled() && tmp.getSyncStatus() != 3) {
				items.add(tmp);
			}
		}
		return items;
    }
    
    /**
     * Returns the first document with this id, or null if none has it.
     */
    public static ScannedDocument findDocumentById(long id) {
    	Iterator iter = documents.iterator();
    	while(iter.hasNext()) {
    		ScannedDocument item = (ScannedDocument) iter.next();
    		if(item.getDocumentId() == id) {
    			return item;
    		}
    	}
    	return null;
    }
}
