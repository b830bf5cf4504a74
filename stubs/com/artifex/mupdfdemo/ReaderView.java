package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the PDF renderer's page flipper: shows one blank page view at a time, out of
 * pageCount pages, and reports each move through onMoveToChild.
 */
public class ReaderView extends FrameLayout {
    public static abstract class ViewMapper {
        public abstract void applyToView(View view);
    }

    private int pageCount;
    private int current;

    public ReaderView(Context context) {
        super(context);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        setDisplayedViewIndex(0);
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    public void setDisplayedViewIndex(int index) {
        if (index >= 0 && index < pageCount) {
            current = index;
            resetupChildren();
            onMoveToChild(index);
        }
    }

    public View getDisplayedView() {
        return getChildAt(0);
    }

    public void resetupChildren() {
        removeAllViews();
        addView(new MuPDFPageView(getContext()));
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) {
            mapper.applyToView(getChildAt(i));
        }
    }

    protected void onMoveToChild(int index) {
    }
}
