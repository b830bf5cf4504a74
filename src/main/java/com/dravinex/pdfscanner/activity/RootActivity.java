package com.dravinex.pdfscanner.activity;

import android.app.Activity;

/**
 * Plain base of the builder and camera screens, which need no action bar.
 */
public class RootActivity extends Activity {
}
