package view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
public class ResultPanelViewTest {

    private View inflatePingView() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.a_speed_pingview, null);
    }

    @Test
    public void pingResultReplacesTheIconWithTheValue() {
        View root = inflatePingView();
        ResultPanelView panel = new ResultPanelView(root);

        panel.sendPingStart();
        panel.sendPingResult(35);
        ShadowLooper.idleMainLooper();

        assertEquals("35", ((TextView) root.findViewById(R.id.pingValue)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pingValueLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.pingImg).getVisibility());
    }

    @Test
    public void failedPingShowsDashes() {
        View root = inflatePingView();
        ResultPanelView panel = new ResultPanelView(root);

        panel.sendPingResult(-1);
        ShadowLooper.idleMainLooper();

        assertEquals("--", ((TextView) root.findViewById(R.id.pingValue)).getText().toString());
    }
}
