package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the PDF renderer's document view: a drag reports motion, a tap reports a hit on
 * the blank page (never an annotation) and a tap on the document area.
 */
public class MuPDFReaderView extends ReaderView {
    private boolean moved;

    public MuPDFReaderView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                onDocMotion();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onHit(Hit.Nothing);
                    onTapMainDocArea();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    protected void onHit(Hit item) {
    }
}
