package view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
public class DialViewTest {

    @Test
    public void setViewHeightFitsTheDialToTheScreenAndHidesTheImageSwitch() throws Exception {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.a_testprepare, null);
        DialView dial = (DialView) root.findViewById(R.id.dialView);

        dial.setViewHeight(root, 1);
        for (int i = 0; i < 60 && root.findViewById(R.id.imageSwitchLayout).getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(View.GONE, root.findViewById(R.id.imageSwitchLayout).getVisibility());
        assertEquals((int) (dial.screenHeight * dial.outerRingRatio), dial.getLayoutParams().height);
        assertEquals((int) (dial.screenHeight * dial.needleRatio), root.findViewById(R.id.viewBackground).getLayoutParams().height);
    }
}
