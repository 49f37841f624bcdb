/*
 * Screen that hosts an AppPaths profile list inside layoutProfileFragment. It routes the list's
 * selection events to CaseSelectCallback and the back button to SelectionCallback.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taldevio.new_ui.profiles.AppPaths;

import mlab.android.speedvideo.pro.R;

public class CaseSelect extends Activity {
	private Context context;
	private static final String className = CaseSelect.class.getCanonicalName();

	ImageButton backButton = null;
	LinearLayout profileLayout = null;
	AppPaths profileFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profile);
		context = this;

		profileLayout = (LinearLayout) findViewById(R.id.layoutProfileFragment);
		// AppPaths draws into the given layout, and the listener is attached before show so
		// selections made right after display are delivered.
		profileFragment = new AppPaths(profileLayout);
		profileFragment.setListener(new CaseSelectCallback(this));
		profileFragment.show();

		backButton = (ImageButton) findViewById(R.id.image_back);
		backButton.setOnClickListener(new SelectionCallback(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.d.a.b_2.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.d.a.b_2.b(this);
	}
}
