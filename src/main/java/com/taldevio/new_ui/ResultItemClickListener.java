/*
 * Opens the detail screen for a tapped result row. The row's POVideo is read again from the
 * database by its _id, so a record deleted since the list was built shows the item_notexist toast
 * instead. The detail activity is chosen from the fragment's average label. It receives the record
 * through a static field set before startActivity, not through the Intent.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norvedor.entity.POVideo;
import com.norvedor.bitrate.ToastUtils;

import mlab.android.speedvideo.pro.R;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final ResultFragment outer;

    ResultItemClickListener(ResultFragment resultFragment) {
        this.outer = resultFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        POVideo item = (POVideo) this.outer.adapter.getItem(position);
        POVideo video = this.outer.dbHelper.querySingleForEq(POVideo.class, "_id", item.get_id());
        if (video == null) {
            ToastUtils.showToast(this.outer.context, this.outer.getString(R.string.item_notexist));
            return;
        }
        Intent intent;
        // After ResultPopulateRunnable runs, the label reads "mobile vMOS", which selects
        // ResultDetailvMOS; any other text selects SpeedResultDetail.
        if (!this.outer.averageLabelView.getText().equals("mobile vMOS")) {
            intent = new Intent(this.outer.context, SpeedResultDetail.class);
            SpeedResultDetail.lastVideo = video;
        } else {
            intent = new Intent(this.outer.context, ResultDetailvMOS.class);
            ResultDetailvMOS.defaultVideo = video;
        }
        this.outer.context.startActivity(intent);
    }
}
