package com.artifex.mupdfdemo;

/**
 * Stand-in for the PDF renderer's hand-over of outline items to OutlineActivity.
 */
public class OutlineActivityData {
    private static final OutlineActivityData instance = new OutlineActivityData();
    public OutlineItem items[];

    public static OutlineActivityData get() {
        return instance;
    }
}
