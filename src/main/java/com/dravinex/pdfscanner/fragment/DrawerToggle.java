/*
 * Drawer toggle for NavigationDrawerFragment. It refreshes the options menu whenever the drawer
 * opens or closes. On the first opening it stores a preference so the drawer counts as learned,
 * and it redraws the drawer rows.
 */
package com.dravinex.pdfscanner.fragment;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dravinex.pdfscanner.R;

final class DrawerToggle extends ActionBarDrawerToggle {
   private NavigationDrawerFragment fragment;

   DrawerToggle(final NavigationDrawerFragment fragment, final Activity activity, final DrawerLayout layout) {
      // Supplies the drawer icon and the accessibility strings announced on opening and closing.
      super(activity, layout, R.drawable.ic_drawer, R.string.ACCESS_OPEN_DRAWER, R.string.ACCESS_CLOSE_DRAWER);
      this.fragment = fragment;
   }

   @Override
   public final void onDrawerClosed(final View view) {
      super.onDrawerClosed(view);
      // Callbacks can arrive after the fragment is removed, and getActivity is then null.
      if (this.fragment.isAdded()) {
         this.fragment.getActivity().supportInvalidateOptionsMenu();
      }
   }

   @Override
   public final void onDrawerOpened(final View drawerView) {
      super.onDrawerOpened(drawerView);
      if (this.fragment.isAdded()) {
         // drawerLearned mirrors the stored preference, so the commit happens only on the first
         // opening.
         if (!this.fragment.drawerLearned) {
            this.fragment.drawerLearned = true;
            PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true)
                  .commit();
         }
         this.fragment.getActivity().supportInvalidateOptionsMenu();
         this.fragment.drawerAdapter.notifyDataSetChanged();
      }
   }
}
