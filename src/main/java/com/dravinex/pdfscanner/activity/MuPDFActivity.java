/*
 * Hosts a single PdfViewerFragment in document_frame, built from the FileName and DocId intent
 * extras, false, and the tablet flag from AppUtils.
 */
package com.dravinex.pdfscanner.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.fragment.PdfViewerFragment;

public class MuPDFActivity extends ActionBarActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mu_pdfactivity2);
		// A recreated activity keeps the viewer that its fragment manager restores.
		if (savedInstanceState != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// getExtras() must be non-null, or this line throws. The viewer is not added to the back
		// stack, so back leaves the activity.
		ft.replace(R.id.document_frame, PdfViewerFragment.newInstance(getIntent().getExtras().getString("FileName"), getIntent().getExtras().getLong("DocId"), false, android.support.v4.content.AppUtils.isTablet(this)), PdfViewerFragment.class.getName());
		ft.commit();
	}

}
