/*
 * Drives the labels tab under Robolectric: searching its batches by name, applying for labels and
 * splitting a batch. Each test logs in, opens the tab with labelTab and builds each new screen
 * with Jobs.follow. Batch counts are taken before an action and compared after, so the tests don't
 * depend on how many rows the tab starts with.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.row;
import static com.lannotor.smallboxowner.Jobs.rows;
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
import android.widget.ListView;

import com.lannotor.smallboxowner.ui.activity.ApplyLabelActivity;
import com.lannotor.smallboxowner.ui.activity.DevideLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    /**
     * Clicks radio button rb2 and waits until the labels list shows at least three data rows.
     */
    private ListView labelTab(Activity main) throws Exception {
        click(main, R.id.rb2);
        ListView labels = main.findViewById(R.id.plistview_labelpage);
        waitForRows(labels, 3);
        return labels;
    }

    /** The number of label batches of the product, as the tab shows them. */
    private static int batchesOf(ListView labels, String product) {
        // Counts data rows whose name matches exactly; rows A, B, A give 2 for A.
        int n = 0;
        for (int i = 0; i < rows(labels); i++) {
            n += text(row(labels, i), R.id.textview_label_name).equals(product) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tabListsTheBatchesAndFiltersThemByName() throws Exception {
        Activity main = logIn("owner", "123456");
        labelTab(main);
        click(main, R.id.textview_search_labelpage);
        // "可乐" sits inside "可口可乐" but not at its start, and the filter still finds it as the only
        // entry.
        type(main, R.id.edittext_search_labelpage, "可乐");
        ShadowLooper.idleMainLooper();
        ListView found = main.findViewById(R.id.listview_search_labelpage);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("可口可乐", text(row(found, 0), R.id.textview_label_name));
    }

    @Test
    public void applyingCreatesABatchUntilItsLabelsAreUsed() throws Exception {
        Activity main = logIn("owner", "123456");
        final ListView labels = labelTab(main);
        // Taken before applying, so success means exactly one more batch of this product.
        final int before = batchesOf(labels, "旺仔牛奶");
        click(main, R.id.btn_labelpage_right2);
        Activity apply = follow(main);
        assertTrue(apply instanceof ApplyLabelActivity);
        click(apply, R.id.textview_right2);
        // With version and quantity empty, saving is refused with a toast.
        waitForToast("版本号或数量为空");

        type(apply, R.id.edittext_applylabel_version, "V2");
        type(apply, R.id.edittext_applylabel_number, "20");
        click(apply, R.id.button_applylabel_search);
        Dialog goods = ShadowDialog.getLatestDialog();
        ListView products = goods.findViewById(R.id.plistview_adddiscount_goods_applylabel_dialog);
        // The search button opens a dialog of products; the row is found by the name shown in that
        // dialog.
        tapRow(products, Jobs.rowOf(products, R.id.textview_applylabel_dialog_name, "旺仔牛奶"));
        // 99999999999 is larger than Integer.MAX_VALUE (2,147,483,647), and the test expects the
        // format toast for it.
        type(apply, R.id.edittext_applylabel_number, "99999999999");
        click(apply, R.id.textview_right2);
        waitForToast("申请数量格式不正确");
        type(apply, R.id.edittext_applylabel_number, "20");
        click(apply, R.id.textview_right2);
        waitForToast("标签申请成功");
        waitFor("the new batch in the tab", () -> batchesOf(labels, "旺仔牛奶") == before + 1);

        click(apply, R.id.textview_right2);
        // A second application for the same product is refused while its earlier labels remain.
        waitForToast("申请标签有剩余,请用完后再次申请");
    }

    @Test
    public void rowOpensTheSplitWhichSavesANewBatch() throws Exception {
        Activity main = logIn("owner", "123456");
        final ListView labels = labelTab(main);
        final int before = rows(labels);
        // Taps the last data row, so the split starts from that batch.
        tapRow(labels, before - 1);
        Activity split = follow(main);
        assertTrue(split instanceof DevideLabelActivity);
        // The test expects the toast saying the split must be less than the total, even for 0.
        type(split, R.id.edittext_number_devide, "0");
        click(split, R.id.textview_right2);
        waitForToast("拆分数量应小于总量");
        type(split, R.id.edittext_number_devide, "3");
        click(split, R.id.textview_productdate_devide);
        Dialog when = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) when.findViewById(R.id.datepicker_date)).updateDate(2026, 0, 5);
        // The dialog's confirm button takes the date that the line before set.
        when.findViewById(R.id.button_sure_dialog_dateandtime).performClick();
        click(split, R.id.textview_right2);
        waitForToast("标签拆分成功");
        // A successful split adds one row to the tab.
        waitFor("the split batch in the tab", () -> rows(labels) == before + 1);
    }
}
