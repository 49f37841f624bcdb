/*
 * Builds a list of case files found under a fixed directory on external storage and shows it in
 * the supplied container, replacing that container's earlier views. show() inflates the list
 * layout and setupList() fills it from loadEntries(). An ItemClickListener bound to this object
 * reads the entries and listener fields when a row is tapped, so setListener must be called before
 * the user can tap. loadEntries hands the directory lookup and file listing to CaseFileDecoder,
 * and yields an empty list when no directory is resolved.
 */
package com.taldevio.new_ui.profiles;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.storage.files.CaseFileDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mlab.android.speedvideo.pro.R;

public class AppPaths {

    public static String videoUrlDir;
    /**
     * Rows shown by the list, kept on the instance so ItemClickListener can look up the tapped
     * row's file name by position.
     */
    List<Map<String, String>> entries = null;
    LinearLayout container;
    Context context;
    /**
     * Computed once when the class loads, as the storage root plus a trailing slash. The static
     * block below builds videoUrlDir from it, and it is already set by then because static
     * initializers run in textual order.
     */
    private static String basePath = Environment.getExternalStorageDirectory().getPath() + "/";
    CaseSelectListener listener = null;
    ArrayList<String> fileList = null;

    static {
        videoUrlDir = basePath + "revealer/VideoUrl/";
    }

    public AppPaths (LinearLayout container) {
        this.container = container;
        context = container.getContext();
    }

    public void setListener(CaseSelectListener listener) {
        this.listener = listener;
    }

    private void setupList(View parent) {
        // Reloaded on every show(), so the list reflects the directory's contents at that moment.
        entries = loadEntries();


        EntryAdapter entryAdapter = null;

        final ListView listView = (ListView)parent.findViewById(R.id.entryListView);
        entryAdapter = new EntryAdapter(listView, entries);

        listView.setAdapter(entryAdapter);

        listView.setOnItemClickListener(new ItemClickListener(this));
    }


    static final String TAG = "com.taldevio.new_ui.b.b";

    private List<Map<String, String>> loadEntries() {
        List<Map<String, String>> entries = new ArrayList<>();
        File caseDir = CaseFileDecoder.resolveDirectory(videoUrlDir);
        if (caseDir != null) {
            entries = CaseFileDecoder.listCaseFiles(caseDir, "txt");
        }
        return entries;
    }

    public void show() {
        Log.i(TAG, "ProfilesEnterView 初始化");
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View parent = inflater.inflate(R.layout.fragment_profiles_entry_listview, null);

        setupList(parent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Clearing first means repeated show() calls leave exactly one list in the container.
        container.removeAllViews();
        container.addView(parent, params);
    }
}
