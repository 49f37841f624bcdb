/*
 * Lists stored server entries in reverse of their query order, with single-choice selection, and
 * offers buttons to go back or create an entry. loadServers rebuilds the list and adapter from a
 * fresh query each time it runs. It runs in onCreate and again in every onResume, so the first
 * start queries twice and entries added elsewhere appear on return.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.stats.agent.ActivityTracker;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import mlab.android.speedvideo.pro.R;

public class ServerSelect extends Activity {

    ImageButton backButton = null;
    private ListView serverListView;

    private DbHelper<POServerselect> dbHelper = new DbHelper<>();


    private ServerListAdapter serverAdapter;
    /**
     * Maps each server to its index in servers; as a LinkedHashMap it keeps the reversed insertion
     * order the adapter receives.
     */
    private HashMap<POServerselect, Integer> serverIndexMap;
    private List<POServerselect> servers = new ArrayList<>();

    @Override
    public void onBackPressed() {
        this.finish();
    }

    // shows the stored servers, newest first
    public void loadServers() {
        this.servers = this.dbHelper.queryForAll(POServerselect.class);

        this.serverIndexMap = new LinkedHashMap<>();
        // Walking from the end reverses the order while each value keeps the original index: for
        // [A, B, C] the map holds C to 2, B to 1, A to 0.
        for (int i=this.servers.size()-1; i>=0; i--) {
            POServerselect server = this.servers.get(i);
            this.serverIndexMap.put(server, i);
        }

        this.serverAdapter = new ServerListAdapter(this, this.serverIndexMap, R.layout.a_case_select_item);
        this.serverListView.setAdapter(this.serverAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_server_select);

        this.backButton = (ImageButton)findViewById(R.id.image_back);
        this.backButton.setOnClickListener(new ServerSelectBackListener(this));

        ImageButton createButton = (ImageButton)findViewById(R.id.server_create);
        createButton.setOnClickListener(new ServerSelectCreateListener(this));

        this.serverListView = (ListView) findViewById(R.id.serverSelect);

        // Sets the list's cache colour hint to 0, the fully transparent colour.
        this.serverListView.setCacheColorHint(0);

        // Single-choice mode lets the list mark at most one server as checked.
        this.serverListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        this.loadServers();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
        // Reloads on every resume so the list reflects entries changed while this screen was
        // hidden.
        this.loadServers();
    }
}
