package com.taldevio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void exitAppFinishesEveryPushedScreenButNotRemovedOnes() {
        Activity main = Robolectric.buildActivity(Activity.class).create().get();
        Activity register = Robolectric.buildActivity(Activity.class).create().get();
        Activity auth = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.getInstance().pushActivity(main);
        ActivityStack.getInstance().pushActivity(register);
        ActivityStack.getInstance().pushActivity(auth);
        ActivityStack.getInstance().removeActivity(auth);

        ActivityStack.getInstance().exitApp(register);

        assertTrue(main.isFinishing());
        assertTrue(register.isFinishing());
        assertFalse(auth.isFinishing());
    }
}
