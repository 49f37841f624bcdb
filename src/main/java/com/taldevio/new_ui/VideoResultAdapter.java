/*
 * List adapter that fills one row per POVideo in a ListView, using one of two layouts. In mode 0
 * it shows playback metrics and reads each row from a copy converted by VideoDataForShow.transfer
 * when the adapter is built; in mode 1 it shows network metrics straight from the given list.
 * getCount and getItem always use the original list, so in mode 0 the converted copy must keep the
 * same length. Rows alternate between two background colours by position.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.bitrate.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.pro.R;

public class VideoResultAdapter extends BaseAdapter {
    private static final String TAG = "com.taldevio.new_ui.an";
    /**
     * Even positions get white and odd positions the light grey, chosen by the position modulo the
     * array length.
     */
    private int[] backgroundColors = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#F8F8F8")};
    /**
     * Converted rows for mode 0, with the same indexes as videos; empty in any other mode.
     */
    private List<POVideo> dataList;
    /**
     * Holder for the row being bound; it is reassigned on every getView call, so it is valid only
     * during that call.
     */
    private ViewHolder holder;
    private LayoutInflater inflater = null;
    private int layoutResId;
    private int mode = 0;
    private List<POVideo> videos;

    /**
     * videos must not be null, since getCount reads it directly. The conversion happens only once,
     * here, so later changes to videos do not reach the mode 0 rows.
     */
    public VideoResultAdapter(Context context, List<POVideo> videos, int layoutResId, Handler handler, int mode) {
        this.videos = videos;
        this.dataList = new ArrayList();
        this.mode = mode;
        int i;
        // A null or empty list, or any mode other than 0, leaves dataList empty.
        if (videos != null && videos.size() > 0 && mode == 0) {
            for (i = 0; i < videos.size(); i++) {
                this.dataList.add(new VideoDataForShow<POVideo>(videos.get(i)).transfer());
            }
        }
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return this.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given, taking its ViewHolder from the tag; otherwise it
     * inflates the row layout and caches its seven text views in a new holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        POVideo video;
        if (convertView == null) {
            this.holder = new ViewHolder();
            convertView = this.inflater.inflate(this.layoutResId, null);
            this.holder.testTimeView = (TextView) convertView.findViewById(R.id.testTime);
            this.holder.networkTypeView = (TextView) convertView.findViewById(R.id.networkType);
            this.holder.stableRateView = (TextView) convertView.findViewById(R.id.stable_rate);
            this.holder.stallingNumView = (TextView) convertView.findViewById(R.id.StallingNum);
            this.holder.stallingRatioView = (TextView) convertView.findViewById(R.id.StallingRatio);
            this.holder.initialBufferDelayView = (TextView) convertView.findViewById(R.id.initialBufferDelay);
            this.holder.vmosView = (TextView) convertView.findViewById(R.id.vMOS);
            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }
        // Mode 0 reads the converted row at the same position, which relies on dataList having the
        // same length as videos.
        if (this.mode == 0) {
            video = this.dataList.get(position);
        } else {
            video = this.videos.get(position);
        }
        this.holder.testTimeView.setText(TimeFormatUtils.formatTime(video.getStartcreatetime_millions()));
        TextView textView;
        String str;
        // The website name is compared with "douyin" ignoring case. For those rows the network
        // column shows the upload speed value instead of the network type, in both modes, and a
        // null name counts as not douyin.
        if (video.getWebsiteName() == null || !video.getWebsiteName().toLowerCase().equals("douyin")) {
            textView = this.holder.networkTypeView;
            str = video.getNetworkType();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(video.getUlSpeedForTotalProcessFromCreate());
            textView = this.holder.networkTypeView;
            str = stringBuilder.toString();
        }
        textView.setText(str);
        StringBuilder stringBuilder2;
        // mode 1 lists network metrics, other modes list playback metrics
        if (this.mode == 1) {
            this.holder.stableRateView.setText("" + video.getUploadE2ERTT());
            this.holder.stallingNumView.setText("" + video.getDbm());
            // SINR is shown with a dB suffix, so 12 appears as "12dB".
            this.holder.stallingRatioView.setText(video.getSINR() + "dB");
            this.holder.initialBufferDelayView.setText("" + video.getDownloadDLPeakSpeed());
            textView = this.holder.vmosView;
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append("");
            stringBuilder2.append(video.getUploadULPeakSpeed());
            str = stringBuilder2.toString();
        } else {
            if (video.getWebsiteName() == null || !video.getWebsiteName().toLowerCase().equals("douyin")) {
                textView = this.holder.stableRateView;
                stringBuilder2 = new StringBuilder();
                stringBuilder2.append("");
                // A user-defined peak throughput is used when it is above 0; for example, a
                // user-defined value of 0 and a default of 850 shows 850.
                stringBuilder2.append(video.getInitBufPeekThrUserDefined() > 0 ? video.getInitBufPeekThrUserDefined() : video.getInitBufPeekThr());
                textView.setText(stringBuilder2.toString());
            } else {
                textView = this.holder.stableRateView;
                stringBuilder2 = new StringBuilder();
                stringBuilder2.append("");
                // The cast to int drops the fraction, so 1234.7 appears as 1234.
                stringBuilder2.append((int) video.getInitPeekDLSpeed());
                textView.setText(stringBuilder2.toString());
            }
            this.holder.stallingNumView.setText("" + video.getCount_buffer_times());
            this.holder.stallingRatioView.setText("" + video.getStallingRatio());
            this.holder.initialBufferDelayView.setText("" + video.getInitialBufferingDurationUserPercept());
            textView = this.holder.vmosView;
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append("");
            stringBuilder2.append(video.getVMOS());
            str = stringBuilder2.toString();
        }
        // Both branches leave the vMOS column's view in textView and its text in str, and the text
        // is set here.
        textView.setText(str);
        // Position 3 gives 3 % 2 = 1, the grey colour, and position 4 gives white.
        convertView.setBackgroundColor(this.backgroundColors[position % this.backgroundColors.length]);
        return convertView;
    }
}
