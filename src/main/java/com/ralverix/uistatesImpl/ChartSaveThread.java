/*
 * Draws the charts into the result screen's activity, then schedules message 3 one second later so
 * ResultHandler re-shows the hidden buttons.
 */
package com.ralverix.uistatesImpl;

import com.lorsavan.chart.impl.ChartGenerator;

 class ChartSaveThread extends Thread {
		private final ResultViewState2 owner;

		ChartSaveThread(ResultViewState2 resultViewState) {
			owner = resultViewState;
		}

		@Override
		public void run() {
			ChartGenerator.getInstance().drawCharts(owner.stateMachine.getFragment().getActivity(), 3);
			owner.handler.sendEmptyMessageDelayed(3, 1000);
		}
    }
