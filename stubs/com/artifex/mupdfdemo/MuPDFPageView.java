package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the PDF renderer's page view: a plain blank page, since nothing is rendered.
 */
public class MuPDFPageView extends View implements MuPDFView {

    public MuPDFPageView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void releaseBitmaps() {
    }

    @Override
    public void deselectAnnotation() {
    }
}
