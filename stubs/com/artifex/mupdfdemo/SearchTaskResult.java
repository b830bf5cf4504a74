package com.artifex.mupdfdemo;

/**
 * Stand-in for the PDF renderer's search hit: the text looked for and the 0-based page that holds
 * it, with one shared slot for the current hit.
 */
public class SearchTaskResult {
    private static SearchTaskResult current;
    public final String txt;
    public final int pageNumber;

    SearchTaskResult(String txt, int pageNumber) {
        this.txt = txt;
        this.pageNumber = pageNumber;
    }

    public static SearchTaskResult get() {
        return current;
    }

    public static void set(SearchTaskResult result) {
        current = result;
    }
}
