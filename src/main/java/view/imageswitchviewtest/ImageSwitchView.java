package view.imageswitchviewtest;

import android.view.View;
import android.view.ViewGroup;

import mlab.android.speedvideo.pro.R;
import view.DialView;

/**
 * The image switch under the dial (R.id.imageSwitchLayout): one image per test kind, the tapped
 * one is selected. An even image id is the video-on-demand test, an odd one the live test; the
 * start listener stores the parity as the live flag.
 */
public class ImageSwitchView {
    private ViewGroup layout;
    private int currentImageId = 0;
    private DialView dialView;

    public ImageSwitchView(View root) {
        layout = root == null ? null : (ViewGroup) root.findViewById(R.id.imageSwitchLayout);
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                final int imageId = i;
                layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(imageId);
                    }
                });
            }
            select(0);
        }
    }

    private void select(int imageId) {
        currentImageId = imageId;
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setSelected(i == imageId);
                layout.getChildAt(i).setAlpha(i == imageId ? 1f : 0.4f);
            }
        }
    }

    public int getCurrentImageId() {
        return currentImageId;
    }

    public void attachDialView(DialView dialView) {
        this.dialView = dialView;
    }

    public void detachDialView(DialView dialView) {
        if (this.dialView == dialView) {
            this.dialView = null;
        }
    }

    /**
     * Selects the next image, so the switch shows the other test kind for the attached dial.
     */
    public void switchDialView(DialView dialView) {
        attachDialView(dialView);
        int count = layout == null ? 2 : Math.max(layout.getChildCount(), 1);
        select((currentImageId + 1) % count);
    }
}
