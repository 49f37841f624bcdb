/*
 * Shows the generic preparation screen: it inflates the prepare layout with an edition-specific
 * image and title, starts PreparePresenter's preparation thread and shows the dial's preparation
 * animation through PrepareHandler2. proceed registers the state with the engine and requests code
 * 5 or 2 depending on connectivity. handleRequest stops the dial animation and selects
 * NetworkCheckState or a StartUiState. The handler reads layout, context and dialView, so the
 * constructor sets layout and context before it queues message 0.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.bitrate.NetworkUtil;

import java.io.Serializable;

import mlab.android.speedvideo.pro.R;

import view.DialView;

public class PrepareUiState2 implements VideoTestState,StateCallback
{
    VideoTestEngine controller;
    Context context;
    LinearLayout layout;
    private final static String TAG = PrepareUiState2.class.getName();
    /**
     * Messages 0 and 1 go through one queue in order, so the preparation display starts before it
     * can be stopped.
     */
    private Handler handler= new PrepareHandler2(this);
    DialView dialView;
    public View inflateLayout(VideoTestEngine controller)
    {
        //find the layout view group
        LinearLayout layout_group= (LinearLayout) controller.getFragment().getView().findViewById(R.id.layoutFragment);
        //inflate the view dynamically
        View child = ((LayoutInflater)layout_group.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a_testprepare,null);
        // The MWC edition swaps in its own image and stretches it to fill both dimensions;
        // otherwise the default image keeps the layout's own size.
        ImageView vMOSPic = (ImageView)child.findViewById(R.id.vmos_pic);
        if (AppConfig.mwcEdition) {
            vMOSPic.setImageResource(R.drawable.vmos_mwc);
            ViewGroup.LayoutParams layoutParams = vMOSPic.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
            vMOSPic.setLayoutParams(layoutParams);
        } else {
            vMOSPic.setImageResource(R.drawable.vmos);
        }

        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        layout_group.removeAllViews();
        layout_group.addView(child,lp);
        return layout_group;
    }
    @Override
    public void proceed() {
        // Code 5 is the no-network request that handleRequest maps to NetworkCheckState; both
        // branches add this state to the engine first.
        if(!NetworkUtil.isNetworkConnected(context)) {
            controller.addState(this);
            controller.requestStateChange(new UiEvent(5), this);
        }else{
            controller.addState(this);
            controller.requestStateChange(new UiEvent(2), this);
        }
    }

    /**
     * Nothing is done here; the dial animation is stopped in handleRequest instead.
     */
    @Override
    public void onFinish() {
    }

    public PrepareUiState2(VideoTestEngine vController) {
        controller = vController;
        // Set before any title lookup, because the titles read their strings through it.
        context = controller.getFragment().getActivity();
        layout = (LinearLayout) inflateLayout(controller);
        // Each title lookup is wrapped, so a missing title view or any other exception just leaves
        // the layout's default title.
        if (AppConfig.douyinEdition && !AppConfig.cuccEdition) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo " + context.getString(R.string.video_test_douyin));
            } catch (Exception e) {
            }
        } else if (AppConfig.cuccEdition) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo CUCC" );
            } catch (Exception e) {
            }
        }
        // The operator branch runs after the Douyin/CUCC branch, so its title wins when both flags
        // are set.
        if (AppConfig.operatorEdition) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                String provider = VideoTestManager.getInstance().getResultSummary();
                String selectedprovider = VideoTestManager.getInstance().getResultDetail();
                // The detail replaces the summary unless it is null or names the whole country,
                // either as 中国 or as china in any letter case.
                if(selectedprovider != null && (!selectedprovider.equals("中国"))&&(!selectedprovider.toLowerCase().equals("china"))) {
                    provider = selectedprovider;
                }
                if (provider == null || provider.equals("")) {
                    title.setText("SpeedVideo Operator" );
                } else {
                    // Keeps the text before the first 市, then before the first 省. For 广东省深圳市 the
                    // first split gives 广东省深圳 and the second gives 广东, so the title becomes
                    // SpeedVideo 广东.
                    String province = provider.split("市")[0].split("省")[0];
                    title.setText("SpeedVideo " + province);
                }
            } catch (Exception e) {
            }
        }

        // The probe and KQIMeter titles are set after the operator one, so the last flag set in
        // this order decides the final title.
        if (AppConfig.probeEdition) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo for Probe" );

            } catch (Exception e) {
            }
        }

        if (AppConfig.kqiMeterEdition) {
            try {
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText("SpeedVideo for KQIMeter" );

            } catch (Exception e) {
            }
        }



        // Started before the dial setup and message 0, with this state as the presenter's
        // callback.
        new PreparePresenter(controller, this).startPrepareThread();
        // Only with showDial is the dial sized here; message 0 looks the dial up again either way.
        if(AppConfig.showDial)
        {
            dialView = (DialView)layout.findViewById(R.id.dialView);
            dialView.setViewHeight(controller.getFragment().getActivity().getWindow().peekDecorView(),1);
        }
        // Queued, so showPreparation runs after the constructor has returned, when this thread's
        // looper handles it.
        handler.sendEmptyMessage(0);
    }
    @Override
    public void enter() {
    }

    @Override
    public void handleRequest(VideoTestEngine controller, UiEvent action) {
        VideoTestState state=null;
        if(action!=null && 5 == action.requestCode)
        {
            handler.sendEmptyMessage(1);
            state = new NetworkCheckState(controller);
        }
        else
        {
            handler.sendEmptyMessage(1);
            // Without a running test, the plain StartUiState is used unless the site is 4 with no
            // open or local server. There is no PrepareState branch here, so website 4 also gets
            // the flagged StartUiState.
            if(!VideoTestManager.getInstance().isRunning() && (TestSettingPrefsActivity.getDouYinWebsite()!=4 || TestSettingPrefsActivity.isOpenVideoServerEnabled()||TestSettingPrefsActivity.isLocalVideoServer())) {
                state = new StartUiState(controller);
            }else
                state = new StartUiState(controller, true);
        }
        controller.setCurrentState(state);
    }

    @Override
    public Serializable getRequestData() {
        return null;
    }

    @Override
    public Serializable getResultData() {
        return null;
    }
}
