package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the PDF renderer's text search: walks the pages from the displayed one in the
 * given direction, asking MuPDFCore for the text, and hands the first page that holds it to
 * onTextFound; a toast tells when no page does.
 */
public abstract class SearchTask {
    private final Context context;
    private final MuPDFCore core;

    public SearchTask(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    protected abstract void onTextFound(SearchTaskResult result);

    /**
     * Starts after searchPage when the last hit is on the displayed page, else on the displayed
     * page itself.
     */
    public void go(final String text, final int direction, int displayPage, int searchPage) {
        final int start = searchPage == displayPage ? displayPage + direction : displayPage;
        new AsyncTask<Void, Void, SearchTaskResult>() {
            @Override
            protected SearchTaskResult doInBackground(Void... params) {
                for (int page = start; page >= 0 && page < core.countPages(); page += direction) {
                    if (core.pageContains(page, text)) {
                        return new SearchTaskResult(text, page);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(SearchTaskResult result) {
                if (result != null) {
                    onTextFound(result);
                } else {
                    Toast.makeText(context, "Text not found", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
