package com.artifex.mupdfdemo;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for the PDF renderer's outline screen: lists the titles, indented by depth; a pick
 * returns RESULT_FIRST_USER plus the entry's page.
 */
public class OutlineActivity extends ListActivity {
    private OutlineItem items[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = OutlineActivityData.get().items;
        String titles[] = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            titles[i] = new String(new char[items[i].level * 2]).replace('\0', ' ') + items[i].title;
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        setResult(RESULT_FIRST_USER + items[position].page);
        finish();
    }
}
