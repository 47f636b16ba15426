package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    @Test
    public void ownerSeesBothShops() throws Exception {
        Activity main = logIn("owner", "123456");
        final ListView list = main.findViewById(R.id.plistview_homepage);
        waitFor("the shop list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("东门便利店", text(list.getChildAt(1), R.id.textview_shop));
    }
}
