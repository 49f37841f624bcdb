package com.taldevio.utils.phoneregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import cn.sms.CountryCodes;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CountryPageTest {

    @Test
    public void searchingAndTappingACountryReturnsItsId() {
        CountryPage page = Robolectric.buildActivity(CountryPage.class, new Intent().putExtra("currentId", "42")).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        EditText search = (EditText) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        search.setText("germ");

        ListView list = (ListView) page.listView.getChildAt(0);
        // One section ("G") with one child: the title row at 0, Germany at 1.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);

        ShadowActivity shadow = Shadows.shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String id = shadow.getResultIntent().getStringExtra("id");
        assertEquals("Germany", CountryCodes.getCountryByCode(id)[0]);
        assertEquals("49", CountryCodes.getCountryByCode(id)[1]);
    }
}
