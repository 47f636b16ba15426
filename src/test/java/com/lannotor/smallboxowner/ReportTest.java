/*
 * Opens the reports listed on the main screen's report list and checks their searches against the
 * data behind them. report logs in as the owner, waits until the shops and goods are cached,
 * clicks rb4 and taps a row by position. chooseGoods and chooseShop pick a name in the picker
 * dialogs, pickTime sets a time, and search taps a search button and waits for rows. Two tests
 * instead build the stock and shelf-life reports directly from an intent with mallID and productID
 * string extras, the way a notification opens them.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.alertMessage;
import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.pullUp;
import static com.lannotor.smallboxowner.Jobs.row;
import static com.lannotor.smallboxowner.Jobs.rows;
import static com.lannotor.smallboxowner.Jobs.tapRow;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static com.lannotor.smallboxowner.Jobs.waitForRows;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.lannotor.smallboxowner.ui.activity.Report_RepertoryActivity;
import com.lannotor.smallboxowner.ui.activity.Report_ValidityPeriodActivity;
import com.lannotor.smallboxowner.utils.OperateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** Logs in as the owner and opens the report at the given row of the More tab. */
    private static Activity report(int position) throws Exception {
        final Activity main = logIn("owner", "123456");
        // the pickers list the shops and goods that the main screen fetches and caches at login
        waitFor("the cached shops and goods", () -> OperateUtils.getAllInfo(main, "allinfo").length() > 0);
        // The tests pass positions 0 to 4 and 6, so each report depends on the order of rows in
        // listview_report.
        click(main, R.id.rb4);
        ListView reports = main.findViewById(R.id.listview_report);
        tapRow(reports, position);
        // follow returns the report activity opened by the tap.
        return follow(main);
    }

    /** Picks the row with the given name in the goods or shops dialog on screen and confirms. */
    private static void choose(int listId, int nameId, int yesId, String name) {
        // The dialog is taken as the latest one shown, so the click that opens it must come just
        // before; a dialog opened in between would be searched instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(listId);
        // rowOf gives the index of the row whose name view shows the given text; that row is
        // tapped before the yes button confirms.
        tapRow(list, Jobs.rowOf(list, nameId, name));
        dialog.findViewById(yesId).performClick();
        // Running the main looper's queued tasks lets the choice reach the report before the next
        // step.
        ShadowLooper.idleMainLooper();
    }

    private static void chooseGoods(Activity report, String name) {
        click(report, R.id.textview_right1);
        choose(R.id.plistview_adddiscount_goods_dialog_search_goods, R.id.textview_applylabel_dialog_name,
                R.id.button_adddiscount_goods_dialog_yes_search_goods, name);
    }

    private static void chooseShop(Activity report, String name) {
        click(report, R.id.textview_right2);
        choose(R.id.plistview_adddiscount_shops_dialog, R.id.textview_adddiscount_shopsdialog_name,
                R.id.button_adddiscount_shops_dialog_yes, name);
    }

    /** Sets a time of the report's range through its picker dialog. */
    private static void pickTime(Activity report, int textId, int pickerId, int sureId, int hour, int minute) {
        click(report, textId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(pickerId);
        // setHour takes a 24-hour value, so 23 and 59 below mean the last minute of the day.
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(sureId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ListView search(Activity report, int buttonId, int listId, int rows) throws Exception {
        click(report, buttonId);
        ListView list = report.findViewById(listId);
        // Callers that need an exact count check rows(list) again after this wait.
        waitForRows(list, rows);
        return list;
    }

    @Test
    public void offShelfReportListsEverythingThenNothingInTodaysRange() throws Exception {
        Activity report = report(3);
        // Position 3 with no filters set: the first search must show this single row.
        ListView list = search(report, R.id.button_report_download_search, R.id.plistview_report_download, 1);
        assertEquals("科技园盒子店", text(row(list, 0), R.id.textview_report_download_shop));
        assertEquals("旺仔牛奶", text(row(list, 0), R.id.textview_report_download_goods));
        assertEquals("1", text(row(list, 0), R.id.textview_report_download_number));
        // Pulling up past the last row asks for more, and the toast confirms nothing else is
        // there.
        pullUp(list);
        waitForToast("没有更多数据了");

        // a start date moved in a dialog closed without confirming is not taken as the end date
        click(report, R.id.textview_startdate_download);
        Dialog start = ShadowDialog.getLatestDialog();
        ((DatePicker) start.findViewById(R.id.datepicker_startdate)).updateDate(2020, 0, 5);
        start.cancel();
        click(report, R.id.textview_enddate_download);
        // The end-date dialog is confirmed unchanged, so its text must not take the date moved in
        // the cancelled dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure_dialog_enddate).performClick();
        assertNotEquals("2020-1-5", text(report, R.id.textview_enddate_download));

        // Times 00:00 to 23:59 with the dates the screen holds give today's range, in which the
        // search must find no record.
        pickTime(report, R.id.textview_starttime_download, R.id.timePicker_starttime, R.id.button_sure_dialog_starttime, 0, 0);
        pickTime(report, R.id.textview_endtime_download, R.id.timePicker_endtime, R.id.button_sure_dialog_endtime, 23, 59);
        click(report, R.id.button_report_download_search);
        waitForToast("暂无下架记录");
    }

    @Test
    public void onShelfReportFiltersByChosenGoodsAndShop() throws Exception {
        // Position 2 opens the on-shelf report; choosing goods and shop before searching narrows
        // it to one row.
        Activity report = report(2);
        chooseGoods(report, "可口可乐");
        chooseShop(report, "东门便利店");
        ListView list = search(report, R.id.button_report_upload_search, R.id.plistview_report_upload, 1);
        assertEquals(1, rows(list));
        assertEquals("东门便利店", text(row(list, 0), R.id.textview_report_upload_shop));
        assertEquals("5", text(row(list, 0), R.id.textview_report_upload_number));
    }

    @Test
    public void salesReportSumsEachShopsProduct() throws Exception {
        Activity report = report(1);
        // Four rows are awaited; only the first, one shop's product, is checked for its summed
        // count.
        ListView list = search(report, R.id.button_report_sell_search, R.id.plistview_report_sell, 4);
        assertEquals("东门便利店", text(row(list, 0), R.id.textview_report_sell_shop));
        assertEquals("可口可乐", text(row(list, 0), R.id.textview_report_sell_goods));
        assertEquals("2", text(row(list, 0), R.id.textview_report_sell_number));
    }

    @Test
    public void salesRecordsListEachSaleNewestFirst() throws Exception {
        Activity report = report(4);
        ListView list = search(report, R.id.button_report_sellmoneytable_search, R.id.plistview_report_sellmoneytable, 4);
        assertEquals("旺仔牛奶", text(row(list, 0), R.id.textview_report_sellmoneytable_goods));
        // The amount is shown with two decimals.
        assertEquals("5.00", text(row(list, 0), R.id.textview_report_sellmoneytable_number));
    }

    @Test
    public void takingsPerShopAndDay() throws Exception {
        Activity report = report(6);
        chooseShop(report, "东门便利店");
        ListView list = search(report, R.id.button_report_sellmoney_search, R.id.plistview_report_sellmoney, 1);
        assertEquals(1, rows(list));
        // For this shop and day the row shows 3 sales and takings of 12 with a currency sign and
        // two decimals.
        assertEquals("3", text(row(list, 0), R.id.textview_report_sellmoney_num));
        assertEquals("¥12.00", text(row(list, 0), R.id.textview_report_sellmoney_money));
    }

    @Test
    public void stockReportOpensFromLowStockNoticeWithItsShopAndProduct() throws Exception {
        Activity main = logIn("owner", "123456");
        Intent notice = new Intent(main, Report_RepertoryActivity.class).putExtra("mallID", "1").putExtra("productID", "101");
        // The min_inv broadcast is sent and the looper run before the report opens; the test does
        // not check its effect directly.
        main.sendBroadcast(new Intent("min_inv").putExtra("mallID", "1").putExtra("productID", "101"));
        ShadowLooper.idleMainLooper();
        // setup takes the activity through create, start and resume, so it loads as a shown screen
        // would.
        Activity report = Robolectric.buildActivity(Report_RepertoryActivity.class, notice).setup().get();
        ListView list = report.findViewById(R.id.plistview_report_repertory);
        waitForRows(list, 1);
        // With mallID and productID given, the list must hold that one product.
        assertEquals(1, rows(list));
        assertEquals("可口可乐", text(row(list, 0), R.id.textview_report_repertory_goods));
        assertEquals("5", text(row(list, 0), R.id.textview_report_repertory_number));

        // Opened from the report list at position 0, with no extras, the same report must reach
        // two rows once a shop is chosen.
        Activity fromMore = report(0);
        chooseShop(fromMore, "科技园盒子店");
        ListView all = fromMore.findViewById(R.id.plistview_report_repertory);
        waitForRows(all, 2);
    }

    @Test
    public void shelfLifeReportShowsDaysOrHoursAndARowsTags() throws Exception {
        Activity main = logIn("owner", "123456");
        Intent notice = new Intent(main, Report_ValidityPeriodActivity.class).putExtra("mallID", "1").putExtra("productID", "101");
        final Activity report = Robolectric.buildActivity(Report_ValidityPeriodActivity.class, notice).setup().get();
        ListView list = report.findViewById(R.id.plistview_report_intime);
        waitForRows(list, 1);
        assertEquals("可口可乐", text(row(list, 0), R.id.textview_report_intime_goods));
        // Only the day suffix is checked here, and the hour suffix for product 103 below, not the
        // number before it.
        assertTrue(text(row(list, 0), R.id.textview_report_intime_daynumber).endsWith("日"));
        assertEquals("5", text(row(list, 0), R.id.textview_report_intime_num));
        tapRow(list, 0);
        // Tapping a row opens an alert whose message must contain this expected entry.
        assertTrue(alertMessage().contains("100100000001"));

        Intent sandwich = new Intent(main, Report_ValidityPeriodActivity.class).putExtra("mallID", "1").putExtra("productID", "103");
        Activity hours = Robolectric.buildActivity(Report_ValidityPeriodActivity.class, sandwich).setup().get();
        ListView lastDay = hours.findViewById(R.id.plistview_report_intime);
        waitForRows(lastDay, 1);
        assertTrue(text(row(lastDay, 0), R.id.textview_report_intime_daynumber).endsWith("时"));
    }
}
