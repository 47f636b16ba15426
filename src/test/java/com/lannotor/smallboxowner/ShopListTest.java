/*
 * Checks the main screen's shop list for both accounts and two actions on its rows. Tapping the
 * first shop opens the door screen, whose button must open the door, and the second shop's swipe
 * menu opens the antenna screen. The texts expected here come from the data held for these two
 * shops.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.confirm;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.pullUp;
import static com.lannotor.smallboxowner.Jobs.row;
import static com.lannotor.smallboxowner.Jobs.swipeMenu;
import static com.lannotor.smallboxowner.Jobs.tapRow;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static com.lannotor.smallboxowner.Jobs.waitForRows;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lannotor.smallboxowner.ui.activity.AntActivity;
import com.lannotor.smallboxowner.ui.activity.ShopDetail_OpenDoorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    @Test
    public void ownerSeesBothShopsWithTheirFiguresToTheEnd() throws Exception {
        Activity main = logIn("owner", "123456");
        ListView shops = main.findViewById(R.id.plistview_homepage);
        // Both accounts must see two rows before any row is read.
        waitForRows(shops, 2);
        assertEquals("东门便利店", text(row(shops, 0), R.id.textview_shop));
        // Row 1 shows its shop id with an "ID:" prefix.
        assertEquals("ID:2", text(row(shops, 1), R.id.textview_shopid));
        // Only the label is checked for the stock total, not the number after it.
        assertTrue(text(row(shops, 0), R.id.textview_invmun).startsWith("库存总量:"));
        // Pulling up past the last row finds no further page and shows the end-of-data toast.
        pullUp(shops);
        waitForToast("没有更多数据了");
    }

    @Test
    public void staffSeesBothShops() throws Exception {
        Activity main = logIn("staff", "654321");
        ListView shops = main.findViewById(R.id.plistview_homepage);
        waitForRows(shops, 2);
        assertEquals("科技园盒子店", text(row(shops, 1), R.id.textview_shop));
    }

    @Test
    public void doorShopsDoorOpens() throws Exception {
        Activity main = logIn("owner", "123456");
        ListView shops = main.findViewById(R.id.plistview_homepage);
        waitForRows(shops, 2);
        // Tapping row 0 must open ShopDetail_OpenDoorActivity.
        tapRow(shops, 0);
        Activity door = follow(main);
        assertTrue(door instanceof ShopDetail_OpenDoorActivity);
        click(door, R.id.textview_opendoor);
        waitForToast("开门成功");
    }

    @Test
    public void boxShopsAntennaShowsTheStoredReading() throws Exception {
        Activity main = logIn("owner", "123456");
        ListView shops = main.findViewById(R.id.plistview_homepage);
        waitForRows(shops, 2);
        // swipeMenu picks the row's menu item with the given label, and confirm accepts the dialog
        // that follows before the screen changes.
        swipeMenu(shops, 1, "回波");
        confirm();
        final Activity ant = follow(main);
        assertTrue(ant instanceof AntActivity);
        // The reading arrives later, so it is polled; the time is read once afterwards.
        waitFor("the antenna reading", () -> text(ant, R.id.textview_ant).contains("-47dBm"));
        assertTrue(text(ant, R.id.textview_anttime).contains("2026-12-16 18:05:00"));
    }
}
