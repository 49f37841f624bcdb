package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralverix.externInterfaces.network.VideoTestManager;

 /**
  * Created inside the ResultViewState2 constructor, so messages run on that thread's looper.
  */
 class ResultHandler extends Handler {
		private final ResultViewState2 owner;

		ResultHandler(ResultViewState2 resultViewState2) {
			owner = resultViewState2;
		}

		@Override
		public void handleMessage(Message msg) {
    		// Message 2 consumes a remaining test and clicks Try, or resets the test status to "5"
    		// when none remain. Message 3 re-shows the buttons hidden for sharing.
    		switch (msg.what) {
			case 2:
				VideoTestManager.getInstance().decrementRemaining();
				if(VideoTestManager.getInstance().hasRemainingTests()){
					this.owner.tryButton.performClick();
				}else{
					VideoTestManager.getInstance().setTestStatus("5");
				}
			   break;
			case 3:
				this.owner.tryButton.setVisibility(View.VISIBLE);
				this.owner.backToStartButton.setVisibility(View.VISIBLE);
			    break;
			default:
				break;
			}
    		super.handleMessage(msg);
    	}
    }
