/*
 * Form for adding a server entry, with a title field, a two-button radio group with the first
 * button preselected, a submit button and a back button. ServerGroupCheckListener receives
 * checked-state changes along with both buttons, and ServerCreateClickListener handles submit;
 * both are given this activity. The back key finishes the activity.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.stats.agent.ActivityTracker;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;

import mlab.android.speedvideo.pro.R;

public class ServerCreate extends Activity {

    EditText caseTitleInput = null;
    private Button submitButton = null;
    private ImageButton backButton = null;

    /**
     * Database helper for POServerselect records, package-visible like isEnabled.
     */
    DbHelper<POServerselect> dbHelper = new DbHelper<>();


    boolean isEnabled = true;

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_server_create_activity);

        this.backButton = (ImageButton) findViewById(R.id.image_back);
        this.backButton.setOnClickListener(new CreateCancelClickListener(this));

        this.caseTitleInput = (EditText) findViewById(R.id.case_title);


        CustomNestRadioGroup group = (CustomNestRadioGroup) this.findViewById(R.id.radioGroup1);

        RadioButton usButton = (RadioButton) this.findViewById(R.id.radioButton1);
        RadioButton asiaButton = (RadioButton) this.findViewById(R.id.radioButton2);

        // Checked before the listener is attached, so this default selection is not reported to
        // ServerGroupCheckListener.
        usButton.setChecked(true);

        group.setOnCheckedChangeListener(new ServerGroupCheckListener(this,
                usButton, asiaButton));

        this.submitButton = (Button) findViewById(R.id.case_submit);
        this.submitButton.setOnClickListener(new ServerCreateClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    }
}
