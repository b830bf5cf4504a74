/*
 * Calls syncState on the fragment's drawer toggle when run, so the indicator matches the drawer's
 * open or closed state.
 */
package com.dravinex.pdfscanner.fragment;

final class SyncStateRunnable implements Runnable {
   private NavigationDrawerFragment fragment;

   SyncStateRunnable(final NavigationDrawerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.drawerToggle.syncState();
   }
}
