/*
 * Two modes for a page: full colour, or black and white.
 */
package com.dravinex.pdfscanner.activity;

public enum ColorMode { COLORS, BLACK_AND_WHITE }
