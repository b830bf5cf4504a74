package com.artifex.mupdfdemo;

/**
 * Stand-in for the PDF renderer's tap result: what a tap on a page met.
 */
public enum Hit {
    Nothing, Widget, Annotation
}
