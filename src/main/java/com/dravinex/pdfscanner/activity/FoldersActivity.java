/*
 * Hosts FolderListFragment in the R.id.listview container and turns on the action bar's Up button,
 * which goes back to the parent screen through NavUtils.
 */
package com.dravinex.pdfscanner.activity;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.dravinex.pdfscanner.R;
import com.dravinex.pdfscanner.fragment.FolderListFragment;

public class FoldersActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders);

        // Runs on every onCreate, including recreation, and swaps in a fresh fragment tagged with
        // its class name.
        getSupportFragmentManager().beginTransaction().replace(R.id.listview,
                FolderListFragment.newInstance(), FolderListFragment.class.getName()).
                commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. Use NavUtils to
                // navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                handled = true;
                break;
            default:
                // Any other menu item is left to the superclass.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
