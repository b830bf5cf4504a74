/*
 * Forwards each tap on a navigation drawer row to the static NavigationDrawerFragment.selectItem,
 * passing the owning fragment and the row position unchanged.
 */
package com.dravinex.pdfscanner.fragment;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
   private NavigationDrawerFragment fragment;

   DrawerItemClickListener(final NavigationDrawerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
      NavigationDrawerFragment.selectItem(this.fragment, position);
   }
}
