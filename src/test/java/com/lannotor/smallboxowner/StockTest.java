/*
 * Tests the stock screen opened from the first shop's swipe menu. The owner and staff each reach
 * their own stock activity and see the same counts, and the reminder tab lists, adds and deletes
 * minimum-stock reminders. stockOfDoorShop waits for the shop list, picks the menu item and
 * returns the screen it opened. The add dialog is driven through its checks in order: first a
 * minimum value, then at least one product, before the add succeeds.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.confirm;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.row;
import static com.lannotor.smallboxowner.Jobs.rowOf;
import static com.lannotor.smallboxowner.Jobs.rows;
import static com.lannotor.smallboxowner.Jobs.swipeMenu;
import static com.lannotor.smallboxowner.Jobs.tapRow;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static com.lannotor.smallboxowner.Jobs.waitForRows;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lannotor.smallboxowner.ui.activity.RepertoryInfoActivity;
import com.lannotor.smallboxowner.ui.activity.RepertoryInfoActivity_Stuff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StockTest {

    private static Activity stockOfDoorShop(Activity main) throws Exception {
        ListView shops = main.findViewById(R.id.plistview_homepage);
        // Waiting for two rows makes sure row 0 exists before the swipe.
        waitForRows(shops, 2);
        swipeMenu(shops, 0, "库存");
        return follow(main);
    }

    @Test
    public void ownerAndStaffSeeAShopsProductsAndCounts() throws Exception {
        Activity stock = stockOfDoorShop(logIn("owner", "123456"));
        assertTrue(stock instanceof RepertoryInfoActivity);
        ListView goods = stock.findViewById(R.id.plistview_allrepertory);
        waitForRows(goods, 2);
        assertEquals("可口可乐", text(row(goods, 0), R.id.textview_allrepertory_name));

        // The second logIn in the same test signs in again as staff; its row 1 count is compared
        // with the owner's, which is read from the earlier list.
        Activity staffStock = stockOfDoorShop(logIn("staff", "654321"));
        assertTrue(staffStock instanceof RepertoryInfoActivity_Stuff);
        ListView staffGoods = staffStock.findViewById(R.id.plistview_allrepertory);
        waitForRows(staffGoods, 2);
        assertEquals(text(row(goods, 1), R.id.textview_allrepertory_number), text(row(staffGoods, 1), R.id.textview_allrepertory_number));
    }

    @Test
    public void remindersAreListedAddedAndDeleted() throws Exception {
        Activity stock = stockOfDoorShop(logIn("owner", "123456"));
        click(stock, R.id.rb1_remind);
        final ListView reminders = stock.findViewById(R.id.plistview_leastrepertory);
        // The existing reminders must load before the add, so the later counts compare against the
        // loaded list.
        waitForRows(reminders, 1);

        click(stock, R.id.textview_right2);
        Dialog goods = ShadowDialog.getLatestDialog();
        // Confirming with both fields empty must give the minimum-value message; with a value but
        // no product, the product message.
        goods.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods_repertory).performClick();
        waitForToast("请输入最小库存提醒值");
        ((android.widget.EditText) goods.findViewById(R.id.edittext_leastcount)).setText("4");
        goods.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods_repertory).performClick();
        waitForToast("请选择需要监控的商品");
        // After this button is pressed, confirming succeeds, so this press is what marks the
        // products for the add.
        goods.findViewById(R.id.button_dialog_goods_search_goods_repertory).performClick();
        goods.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods_repertory).performClick();
        waitForToast("添加提醒成功");
        // The count is taken from the dialog's product list; the wait then expects exactly one
        // reminder per product.
        final int products = ((ListView) goods.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods_repertory)).getAdapter().getCount();
        waitFor("a reminder for each product", () -> rows(reminders) == products);

        // Deleting the first reminder through its swipe menu and confirming must lower the count
        // by exactly one.
        swipeMenu(reminders, 0, "删除");
        confirm();
        waitForToast("已删除");
        waitFor("one reminder less", () -> rows(reminders) == products - 1);
    }

    @Test
    public void searchPanelAddsAReminderOnlyForTheProductsItShowsChecked() throws Exception {
        Activity stock = stockOfDoorShop(logIn("owner", "123456"));
        click(stock, R.id.rb1_remind);
        final ListView reminders = stock.findViewById(R.id.plistview_leastrepertory);
        waitForRows(reminders, 1);
        click(stock, R.id.textview_right2);
        Dialog goods = ShadowDialog.getLatestDialog();
        // The search panel's list is used here instead of the dialog's main product list.
        goods.findViewById(R.id.textview_search_search_goods_repertory).performClick();
        ListView found = goods.findViewById(R.id.listview_dialog_adddiscount_search_goods_repertory);
        tapRow(found, rowOf(found, R.id.textview_applylabel_dialog_name, "可口可乐"));
        // a narrower query hides the checked product
        ((EditText) goods.findViewById(R.id.edittext_search_search_goods_repertory)).setText("奶");
        ((EditText) goods.findViewById(R.id.edittext_leastcount_choose)).setText("2");
        // The checked product is hidden by the narrower query, so confirming must give the
        // no-product message.
        goods.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_search_goods_repertory).performClick();
        waitForToast("请选择需要监控的商品");
        // Row 0 of the narrowed list is checked, and the reminder then must appear for the product
        // named in the final wait.
        tapRow(found, 0);
        goods.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_search_goods_repertory).performClick();
        waitForToast("添加提醒成功");
        // rowOf is non-negative once a row with that name exists.
        waitFor("the reminder of the checked product", () -> rowOf(reminders, R.id.textview_leastrepertory_name, "旺仔牛奶") >= 0);
    }
}
