/*
 * Fragment holding the navigation drawer list. It records which entry is selected, checks it in
 * the list, closes the drawer and tells the hosting activity through PageSelectionListener.
 * onCreate also starts crash reporting and analytics, reads whether the user has already learned
 * the drawer, and shows the welcome screen. The host must call setUp with its DrawerLayout after
 * the view exists; until then drawerLayout and drawerToggle are null, and onConfigurationChanged
 * and onOptionsItemSelected rely on drawerToggle. The selected position survives recreation
 * through the saved instance state.
 */
package com.dravinex.pdfscanner.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.adapter.DrawerAdapter;
import com.dravinex.pdfscanner.store.Actions;

public class NavigationDrawerFragment extends Fragment {
  ActionBarDrawerToggle drawerToggle;
  DrawerLayout drawerLayout;
  /**
   * True once the preference says the user has seen the drawer; setUp opens the drawer
   * automatically only while this is false.
   */
  boolean drawerLearned;
  View drawerView;
  DrawerAdapter drawerAdapter;

  /**
   * Set when restoring from saved state, so a recreated fragment does not open the drawer on its
   * own again.
   */
  private boolean hasSavedState;

  int selectedPosition = 0;
  ListView drawerList;
  PageSelectionListener callbacks;

  // Checks the entry, closes the drawer and notifies the activity.
  static void selectItem(NavigationDrawerFragment fragment, int position) {
    // Each later step is null-checked, so this works before setUp and after onDetach; the position
    // is stored in every case.
    fragment.selectedPosition = position;
    if (fragment.drawerList != null) {
      fragment.drawerList.setItemChecked(position, true);
    }
    if (fragment.drawerLayout != null) {
      fragment.drawerLayout.closeDrawer(fragment.drawerView);
    }
    if (fragment.callbacks != null) {
      fragment.callbacks.onPageSelected(position);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Crashlytics.start(getActivity());
    EasyTracker.getInstance().setContext(getActivity());
    // Defaults to false, so a fresh install counts as not yet learned.
    drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);
    Actions.showWelcome(getActivity());

    if (savedInstanceState != null) {
      // Restores the position written by onSaveInstanceState.
      selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
      hasSavedState = true;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Required so this fragment receives onCreateOptionsMenu and onOptionsItemSelected.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

    drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
    drawerAdapter = new DrawerAdapter(getActivity());
    drawerList.setAdapter(drawerAdapter);
    // Restores the check mark for the saved position, or 0 when nothing was saved.
    drawerList.setItemChecked(selectedPosition, true);

    return drawerList;
  }

  public final boolean isDrawerOpen() {
    // False before setUp, because drawerLayout is still null then.
    return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
  }

  public final void setUp(DrawerLayout drawerLayout) {
    // Looks up the drawer in the activity's views, so the activity layout must contain
    // R.id.navigation_drawer.
    drawerView = getActivity().findViewById(R.id.navigation_drawer);
    this.drawerLayout = drawerLayout;
    // The drawer starts closed; the openDrawer call below is the only case that opens it here.
    this.drawerLayout.closeDrawers();
    ActionBar actionBar = getActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout);

    if (!drawerLearned && !hasSavedState) {
      this.drawerLayout.openDrawer(drawerView);
    }

    // Posting runs the runnable later on the UI thread, after setUp has returned.
    this.drawerLayout.post(new SyncStateRunnable(this));
    // Registering the toggle as the drawer listener lets it update the action bar indicator as the
    // drawer opens and closes.
    this.drawerLayout.setDrawerListener(drawerToggle);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // The hosting activity must implement PageSelectionListener. The cast failure is
      // rethrown with a clearer message.
      callbacks = (PageSelectionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException("Activity must implement PageSelectionListener.");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared so that selectItem stops notifying a detached activity.
    callbacks = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt("selected_navigation_drawer_position", selectedPosition);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Keeps the toggle's indicator in step with the new configuration.
    drawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // While the drawer is open, the action bar shows the standard title with no list or tab
    // navigation.
    if (drawerLayout != null && isDrawerOpen()) {
      ActionBar actionBar = getActionBar();
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toggle consumes the home button press to open or close the drawer.
    if (drawerToggle.onOptionsItemSelected(item)) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private ActionBar getActionBar() {
    // The host must be an ActionBarActivity; any other activity fails here with
    // ClassCastException.
    return ((ActionBarActivity) getActivity()).getSupportActionBar();
  }

  public final void refreshDrawer() {
    // Redraws the list after the adapter's data has changed.
    drawerAdapter.notifyDataSetChanged();
  }
}
