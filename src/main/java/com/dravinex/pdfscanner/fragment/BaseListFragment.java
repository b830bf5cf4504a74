package com.dravinex.pdfscanner.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

// Lifecycle trace messages are built but not logged.
public class BaseListFragment extends ListFragment {

   /**
    * Overrides of these callbacks must still call super. The support library throws if onStart,
    * onResume, onPause or onStop skip it.
    */
   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      new StringBuilder().append(getClass().getName()).append(" onCreate()");
   }

   @Override
   public void onStart() {
      super.onStart();
      new StringBuilder().append(getClass().getName()).append(" onStart()");
   }

   @Override
   public void onResume() {
      super.onResume();
      new StringBuilder().append(getClass().getName()).append(" onResume()");
   }

   @Override
   public void onPause() {
      super.onPause();
      new StringBuilder().append(getClass().getName()).append(" onPause()");
   }

   @Override
   public void onStop() {
      super.onStop();
      new StringBuilder().append(getClass().getName()).append(" onStop()");
   }

}
