package com.ralverix.uistatesImpl;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.ui.event.UiEvent;
import com.norvedor.lbs.LocationTracker;

import java.io.Serializable;
import java.util.Iterator;

import mlab.android.speedvideo.pro.R;

import view.DialView;

/**
 * Preparation screen state. It sets the title from the AppConfig modes and shows the timeout text
 * on the dial. It then waits for the restart button to move on, or in one mode for a delayed
 * automatic click.
 */
public class PrepareState2
  implements VideoTestState
{
  Context context;
  Button restartButton;
  DialView dialView;
  private Handler handler = new PrepareHandler3(this);
  
  public PrepareState2(VideoTestEngine paramVideoTestEngine)
  {
    View localView = attachLayout(paramVideoTestEngine);
    try
    {
      // Title checks run in order and a later matching mode overwrites an earlier title, so probe
      // and meter modes win over operator mode. Each setText is wrapped so that a missing title
      // view does not stop construction.
      if ((AppConfig.douyinEdition) && (!AppConfig.carrierMode))
      {
        ((TextView)localView.findViewById(R.id.title)).setText("SpeedVideo " + localView.getContext().getString(R.string.video_test_douyin));
      }
      else if (AppConfig.carrierMode)
      {
        ((TextView)localView.findViewById(R.id.title)).setText("SpeedVideo " + "CUCC");
      }
    }
    catch (Exception localException1) {}
    if (AppConfig.operatorEdition) {
      try
      {
        TextView localTextView = (TextView)localView.findViewById(R.id.title);
        String localName = VideoTestManager.getInstance().getResultSummary();
        String localRegion = VideoTestManager.getInstance().getResultDetail();
        // A region name other than the country itself takes precedence over the province name.
        if ((localRegion != null) && (!localRegion.equals("中国")) && (!localRegion.toLowerCase().equals("china"))) {
          localName = localRegion;
        }
        // title shows the name without its city / province suffix
        localTextView.setText((localName != null) && (!localName.equals("")) ? "SpeedVideo " + localName.split("市")[0].split("省")[0] : "SpeedVideo Operator");
      }
      catch (Exception localException3) {}
    }
    if (AppConfig.probeEdition) {
      try
      {
        ((TextView)localView.findViewById(R.id.title)).setText("SpeedVideo for Probe");
      }
      catch (Exception localException5) {}
    }
    if (AppConfig.kqiMeterEdition) {
      try
      {
        ((TextView)localView.findViewById(R.id.title)).setText("SpeedVideo for KQIMeter");
      }
      catch (Exception localException6) {}
    }
    this.context = localView.getContext();
    // Location tracking is stopped while this screen is shown.
    LocationTracker.getInstance(this.context).stop();
    this.dialView = ((DialView)localView.findViewById(R.id.dialView));
    this.restartButton = ((Button)localView.findViewById(R.id.a_restart));
    this.restartButton.setOnClickListener(new RestartClickListener2(this, paramVideoTestEngine));
    // Message 1 fills in the dial's timeout text through PrepareHandler3.
    this.handler.sendEmptyMessage(1);
    if (AppConfig.douyinEdition)
    {
      // Message 2 fires after 2000 ms. It decrements the remaining tests and presses restart, so
      // this mode advances without user input. The button is hidden but
      // performClick still works.
      this.handler.sendEmptyMessageDelayed(2, 2000L);
      this.restartButton.setVisibility(View.INVISIBLE);
    }
    if (AppConfig.decorBindingEnabled) {
      ((DialView)localView.findViewById(R.id.dialView)).setViewHeight(paramVideoTestEngine.getFragment().getActivity().getWindow().peekDecorView(), 1);
    }
  }
  
  @Override
  public Serializable getResultData()
  {
    return null;
  }
  
  @Override
  public Serializable getRequestData()
  {
    return null;
  }
  
  @Override
  public void enter() {}
  
  /**
   * Takes the last state from the engine's iterator. If that state is not a SpeedVideoTestState
   * the container is cleared and the prepare layout is inflated into it; an empty iterator leaves
   * null and also inflates. Otherwise the existing layout is reused with its picture hidden. The
   * container itself is returned, so later lookups search all of it.
   */
  public View attachLayout(VideoTestEngine paramVideoTestEngine)
  {
    LinearLayout localLinearLayout = (LinearLayout)paramVideoTestEngine.getFragment().getView().findViewById(R.id.layoutFragment);
    Iterator localIterator = paramVideoTestEngine.getStateIterator();
    VideoTestState localVideoTestState = null;
    while (localIterator.hasNext()) {
      localVideoTestState = (VideoTestState)localIterator.next();
    }
    if (!(localVideoTestState instanceof SpeedVideoTestState))
    {
      View localObject = ((LayoutInflater)localLinearLayout.getContext().getSystemService("layout_inflater")).inflate(R.layout.a_testprepare, null);
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
      localLinearLayout.removeAllViews();
      localLinearLayout.addView(localObject, localLayoutParams);
    }
    else
    {
      ((ImageView)localLinearLayout.findViewById(R.id.vmos_pic)).setVisibility(View.GONE);
      // The constructor reassigns restartButton from the returned view after this.
      this.restartButton = ((Button)localLinearLayout.findViewById(R.id.a_restart));
      this.restartButton.setVisibility(View.VISIBLE);
    }
    return localLinearLayout;
  }
  
  @Override
  public void handleRequest(VideoTestEngine paramVideoTestEngine, UiEvent paramUiEvent)
  {
    // Type 7 is sent by restart while tests remain and starts StartUiState with true. Every other
    // type passes false.
    if (paramUiEvent.requestCode == 7) {
      paramVideoTestEngine.setCurrentState(new StartUiState(paramVideoTestEngine, true));
    } else {
      paramVideoTestEngine.setCurrentState(new StartUiState(paramVideoTestEngine, false));
    }
  }
}
