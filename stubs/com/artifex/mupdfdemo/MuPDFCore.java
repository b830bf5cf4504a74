package com.artifex.mupdfdemo;

import android.content.Context;

import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PDF renderer's document core. It renders nothing; what can be read from the
 * file (page count, password, outline, text) is handed on to OpenPDF's PdfReader. A document
 * runs no scripts here, so it raises no alerts.
 */
public class MuPDFCore {
    private final String path;
    private PdfReader reader;

    /** Throws when the file is missing or is no PDF. */
    public MuPDFCore(Context context, String path) throws IOException {
        this.path = path;
        try {
            reader = new PdfReader(path);
        } catch (BadPasswordException e) {
            reader = null;
        }
    }

    public boolean needsPassword() {
        return reader == null;
    }

    public boolean authenticatePassword(String password) {
        try {
            reader = new PdfReader(path, password.getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int countPages() {
        return reader.getNumberOfPages();
    }

    /** Whether the 0-based page's text holds the given text, whatever its case. */
    public boolean pageContains(int page, String text) {
        try {
            return new PdfTextExtractor(reader).getTextFromPage(page + 1).toLowerCase()
                    .contains(text.toLowerCase());
        } catch (IOException e) {
            return false;
        }
    }

    /** The bookmarks that lead to a page, depth first, or null when there are none. */
    public OutlineItem[] getOutline() {
        List<OutlineItem> items = new ArrayList<OutlineItem>();
        addOutline(items, SimpleBookmark.getBookmarkList(reader), 0);
        return items.isEmpty() ? null : items.toArray(new OutlineItem[items.size()]);
    }

    private static void addOutline(List<OutlineItem> items, List<Map<String, Object>> bookmarks, int level) {
        if (bookmarks == null) {
            return;
        }
        for (Map<String, Object> bookmark : bookmarks) {
            Object page = bookmark.get("Page");
            if (page != null) {
                items.add(new OutlineItem(level, (String) bookmark.get("Title"),
                        Integer.parseInt(page.toString().split(" ")[0]) - 1));
            }
            addOutline(items, (List<Map<String, Object>>) bookmark.get("Kids"), level + 1);
        }
    }

    public MuPDFAlert waitForAlert() {
        return null;
    }

    public void replyToAlert(MuPDFAlert alert) {
    }

    public void onDestroy() {
        if (reader != null) {
            reader.close();
        }
    }
}
