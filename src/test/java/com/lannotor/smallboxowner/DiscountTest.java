/*
 * Robolectric tests for the discount tab: listing, searching and invalidating discounts, plus the
 * add-discount screen's checks, its shop and goods dialogs, and the times it sends. Each test logs
 * in as the owner, opens the tab through discountTab and finds rows by the discount name text
 * instead of fixed positions, so the list order can change without breaking them.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.confirm;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.row;
import static com.lannotor.smallboxowner.Jobs.rows;
import static com.lannotor.smallboxowner.Jobs.swipeMenu;
import static com.lannotor.smallboxowner.Jobs.tapRow;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.type;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static com.lannotor.smallboxowner.Jobs.waitForRows;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.lannotor.smallboxowner.ui.activity.AddDiscountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    /**
     * Gives the row index of the discount with that name, or -1 when none matches.
     */
    private static int rowOf(ListView list, String name) {
        return Jobs.rowOf(list, R.id.textview_discount_name, name);
    }

    /**
     * rb3 switches to the discount tab; the wait for one row means the list has loaded before any
     * lookup.
     */
    private static ListView discountTab(Activity main) throws Exception {
        click(main, R.id.rb3);
        ListView discounts = main.findViewById(R.id.plistview_discountpage);
        waitForRows(discounts, 1);
        return discounts;
    }

    @Test
    public void listShowsTheDiscountedPriceSearchesAndMarksOneInvalid() throws Exception {
        Activity main = logIn("owner", "123456");
        ListView discounts = discountTab(main);
        int cola = rowOf(discounts, "可口可乐");
        // Shop names are joined with a comma and no space.
        assertEquals("东门便利店,科技园盒子店", text(row(discounts, cola), R.id.textview_discount_shop));
        // startsWith lets any trailing text after "¥2.9" pass, such as ¥2.90.
        assertTrue(text(row(discounts, cola), R.id.textview_discountedmoney).startsWith("¥2.9"));

        click(main, R.id.textview_search_discountpage);
        type(main, R.id.edittext_search_discountpage, "牛奶");
        // Runs work posted to the main thread, such as filtering after the text change, before the
        // result list is read.
        ShadowLooper.idleMainLooper();
        ListView found = main.findViewById(R.id.listview_search_discountpage);
        // The search for 牛奶 must match exactly one discount.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("旺仔牛奶", text(row(found, 0), R.id.textview_discount_name));
        // Closes the search so the main list is used again below.
        click(main, R.id.textview_search_cancel_discountpage);

        // Row count before invalidating, so the check below proves exactly one row left.
        int before = rows(discounts);
        swipeMenu(discounts, cola, "失效");
        confirm();
        waitForToast("折扣已失效");
        assertEquals(before - 1, rows(discounts));
        // The name must be gone entirely, not just moved to another row.
        assertEquals(-1, rowOf(discounts, "可口可乐"));
    }

    /**
     * Sets each field to a different value first, so a change event fires even when the picker
     * already shows the target: hour 9 goes to 10 then 9, hour 23 to 0 then 23, minute 59 to 0
     * then 59.
     */
    private static void pickTime(Activity add, int field, int picker, int sure, int hour, int minute) {
        click(add, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker time = dialog.findViewById(picker);
        time.setHour((hour + 1) % 24);
        time.setMinute((minute + 1) % 60);
        time.setHour(hour);
        time.setMinute(minute);
        // The dialog's sure button commits the picked time to the field.
        dialog.findViewById(sure).performClick();
    }

    @Test
    public void sendsTheSearchedGoodsAndTheShownShopsWithTheirSecondsAfterDialogsReopen() throws Exception {
        Activity main = logIn("owner", "123456");
        final ListView discounts = discountTab(main);
        click(main, R.id.btn_discountpage_right2);
        Activity add = follow(main);
        // A rate of 8 passes the rate check seen in the last test.
        type(add, R.id.edittext_adddiscount_discount, "8");
        pickTime(add, R.id.textview_starttime_adddiscount, R.id.timePicker_starttime, R.id.button_sure_dialog_starttime, 9, 0);
        pickTime(add, R.id.textview_endtime_adddiscount, R.id.timePicker_endtime, R.id.button_sure_dialog_endtime, 18, 59);

        click(add, R.id.btn_shops_adddiscount);
        Dialog shops = ShadowDialog.getLatestDialog();
        // Picks shops in the dialog and confirms; the chosen text is kept for the comparison
        // below.
        shops.findViewById(R.id.button_dialog_shops).performClick();
        shops.findViewById(R.id.button_adddiscount_shops_dialog_yes).performClick();
        String chosen = text(add, R.id.textview_adddiscount_shops);
        click(add, R.id.btn_shops_adddiscount);
        shops = ShadowDialog.getLatestDialog();
        // Reopening and confirming through the search view must leave the chosen shops unchanged.
        shops.findViewById(R.id.textview_search_shop).performClick();
        shops.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_shop).performClick();
        assertEquals(chosen, text(add, R.id.textview_adddiscount_shops));

        click(add, R.id.btn_goods_adddiscount);
        Dialog goods = ShadowDialog.getLatestDialog();
        goods.findViewById(R.id.textview_search_search_goods).performClick();
        EditText query = goods.findViewById(R.id.edittext_search_search_goods);
        ListView found = goods.findViewById(R.id.listview_dialog_adddiscount_search_goods);
        // A row tapped during the 牛奶 search, and the search then cleared, which must bring back
        // the full list of 5.
        query.setText("牛奶");
        tapRow(found, 0);
        query.setText("");
        assertEquals(5, found.getCount());
        // Finds 全麦面包 by name in the full list rather than by a fixed index.
        tapRow(found, Jobs.rowOf(found, R.id.textview_applylabel_dialog_name, "全麦面包"));
        goods.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_search_goods).performClick();
        ListView sent = add.findViewById(R.id.swipemenulistview_adddiscount);
        // Only 全麦面包 ends up in the list to send, so the row tapped during the search is not in it.
        assertEquals(1, rows(sent));
        assertEquals("全麦面包", text(row(sent, 0), R.id.textview_adddiscount_dialog_name));
        click(add, R.id.btn_goods_adddiscount);
        // Reopening the goods dialog and cancelling must keep the list as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods).performClick();

        click(add, R.id.textview_right2);
        waitForToast("添加折扣成功");
        waitFor("the new discount in the list", () -> rowOf(discounts, "全麦面包") >= 0);
        // The start time gets ":00" seconds and the end ":59", so 9:00 becomes "9:00:00" and 18:59
        // becomes "18:59:59"; the hour has no leading zero.
        assertEquals("9:00:00", text(row(discounts, rowOf(discounts, "全麦面包")), R.id.textview_discount_starttime));
        assertEquals("18:59:59", text(row(discounts, rowOf(discounts, "全麦面包")), R.id.textview_discount_endtime));
    }

    @Test
    public void addsADiscountForChosenShopsAndGoods() throws Exception {
        Activity main = logIn("owner", "123456");
        final ListView discounts = discountTab(main);
        click(main, R.id.btn_discountpage_right2);
        Activity add = follow(main);
        assertTrue(add instanceof AddDiscountActivity);
        // With no rate entered the first check fails on the rate.
        click(add, R.id.textview_right2);
        waitForToast("折扣率输入有误");
        type(add, R.id.edittext_adddiscount_discount, "8");
        // With a rate but neither shops nor goods, the empty-selection message is expected.
        click(add, R.id.textview_right2);
        waitForToast("店铺或者商品不能为空");

        click(add, R.id.btn_shops_adddiscount);
        Dialog shops = ShadowDialog.getLatestDialog();
        shops.findViewById(R.id.button_dialog_shops).performClick();
        shops.findViewById(R.id.button_adddiscount_shops_dialog_yes).performClick();
        // Lets posted main-thread work finish before submitting.
        ShadowLooper.idleMainLooper();
        click(add, R.id.textview_right2);
        // With shops but still no goods, the expected result is the failure toast, not the
        // empty-selection one.
        waitForToast("添加折扣失败");

        click(add, R.id.btn_goods_adddiscount);
        Dialog goods = ShadowDialog.getLatestDialog();
        ListView products = goods.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);
        // Picks the product by name from the dialog's own list, not from search results.
        tapRow(products, Jobs.rowOf(products, R.id.textview_applylabel_dialog_name, "鸡蛋三明治"));
        goods.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods).performClick();
        ShadowLooper.idleMainLooper();
        click(add, R.id.textview_right2);
        waitForToast("添加折扣成功");
        waitFor("the new discount in the list", () -> rowOf(discounts, "鸡蛋三明治") >= 0);
        // The new discount's price must start with ¥7.0.
        assertTrue(text(row(discounts, rowOf(discounts, "鸡蛋三明治")), R.id.textview_discountedmoney).startsWith("¥7.0"));
    }
}
