package com.taldevio.utils.phoneregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Country picker of the phone registration: a search field over the grouped country list. A tap
 * returns RESULT_OK with the country's id in the extra "id"; back returns RESULT_CANCELED.
 */
public class CountryPage extends Activity implements ItemClickListener, TextWatcher {
    StickyHeaderListView listView;
    CountryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("Search");
        search.setSingleLine(true);
        search.addTextChangedListener(this);
        root.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView = new StickyHeaderListView(this);
        adapter = new CountryListAdapter(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onItemClick(StickyHeaderListView parent, View view, int section, int child) {
        String[] country = adapter.getCountryRow(section, child);
        if (country == null || country.length < 3) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", country[2]);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.applyFilter(s.toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
