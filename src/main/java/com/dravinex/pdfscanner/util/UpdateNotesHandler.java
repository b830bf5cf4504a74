/*
 * Accepts the notes-update reply without acting on it.
 */
package com.dravinex.pdfscanner.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class UpdateNotesHandler extends AsyncHttpResponseHandler {}
