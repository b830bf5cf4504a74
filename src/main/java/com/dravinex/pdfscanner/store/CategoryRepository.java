/*
 * Keeps the app's folders in one static list shared by every caller, with index lookup, search by
 * id, and a name array whose order matches the list.
 */
package com.dravinex.pdfscanner.store;

import com.dravinex.pdfscanner.model.Folder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CategoryRepository {
	/**
	 * Static, so every instance and caller sees the same list; getCategories hands out this live
	 * list itself rather than a copy.
	 */
	private static List categories = new ArrayList();
	
	public CategoryRepository() {
		super();
	}
	
	public static List getCategories() {
		return categories;
	}
	
	public static Folder getCategory(int index) {
		return (Folder) categories.get(index);
	}
	
	public static void addCategory(Folder folder) {
		categories.add(folder);
	}
	
	public static int getCategoryCount() {
		return categories.size();
	}
	
	public static void clearCategories() {
		categories.clear();
	}
	
	public static void addCategories(List c) {
	    categories.addAll(c);
	}
	
	/**
	 * Names are filled in list order, so position i in the result names the folder that
	 * getCategory(i) returns.
	 */
	public static CharSequence[] getCategoryNames() {
	    CharSequence[] items = new CharSequence[categories.size()];
	    int i = 0;
	    Iterator iter = categories.iterator();
	    while(iter.hasNext()) {
	        items[i] = ((Folder) iter.next()).getName();
	        i++;
	    }
	    return items;
	}
	
	/**
	 * Linear scan that returns the first folder with the id, or null when none matches.
	 */
	public static Folder findCategoryById(long id) {
		Iterator iter = categories.iterator();
		while(iter.hasNext()) {
			Folder tmpFolder = (Folder) iter.next();
			if(tmpFolder.getFolderId() == id) {
				return tmpFolder;
			}
		}
		return null;
	}
	
	public static void removeCategory(Folder folder) {
		categories.remove(folder);
	}
}
