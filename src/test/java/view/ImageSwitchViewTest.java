package view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mlab.android.speedvideo.pro.R;
import view.imageswitchviewtest.ImageSwitchView;

@RunWith(RobolectricTestRunner.class)
public class ImageSwitchViewTest {

    @Test
    public void tappedImageSetsTheTestKindParity() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.a_testprepare, null);
        ImageSwitchView switchView = new ImageSwitchView(root);
        DialView dial = (DialView) root.findViewById(R.id.dialView);
        assertEquals(0, switchView.getCurrentImageId() % 2);

        ((ViewGroup) root.findViewById(R.id.imageSwitchLayout)).getChildAt(1).performClick();
        assertEquals(1, switchView.getCurrentImageId() % 2);

        switchView.switchDialView(dial);
        assertEquals(0, switchView.getCurrentImageId() % 2);
    }
}
