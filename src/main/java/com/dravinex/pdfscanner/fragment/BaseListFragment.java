/*
 * ListFragment base whose lifecycle overrides each only call the superclass. DocumentsFragment
 * extends it, and any override added here must keep those super calls.
 */
package com.dravinex.pdfscanner.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

public class BaseListFragment extends ListFragment {

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

}
