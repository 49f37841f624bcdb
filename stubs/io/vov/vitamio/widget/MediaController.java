// Stand-in for Vitamio's io.vov.vitamio.widget.MediaController (closed player SDK): the test
// player shows no controls, so this is an empty view.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    public MediaController(Context context) {
        super(context);
    }
}
