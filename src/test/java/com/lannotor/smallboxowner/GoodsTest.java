/*
 * Drives the goods tab end to end under Robolectric. Each test logs in as the owner and opens the
 * tab, then works through paging, search, marking a product invalid, adding a product and editing
 * one. Each new screen is built with Jobs.follow from the intent its caller started. The gallery,
 * the crop step and the barcode scanner are played by the test, which hands their results back
 * with receiveResult. The only state kept between tests is FileProvider's static root cache, which
 * choosePicture empties first.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.confirm;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.pullUp;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.lannotor.smallboxowner.ui.activity.AddGoodsActivity;
import com.lannotor.smallboxowner.ui.activity.ResetGoodsActivity;
import com.lannotor.smallboxowner.utils.OperateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import zxing.android.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Clicks radio button rb1, then runs the main looper until the goods list shows at least three
     * data rows, or fails after twenty seconds; later lookups read this live view, so they see its
     * reloads.
     */
    private static ListView goodsTab(Activity main) throws Exception {
        click(main, R.id.rb1);
        ListView goods = main.findViewById(R.id.plistview_goodspage);
        waitForRows(goods, 3);
        return goods;
    }

    /**
     * Returns the data position of the first row whose name shows exactly this text, or -1; the
     * invalidation check relies on the -1.
     */
    private static int rowOf(ListView list, String name) {
        return Jobs.rowOf(list, R.id.textview_name, name);
    }

    /** Picks an entry of the list in the newest dialog on screen. */
    private static void pick(int listId, int position) {
        // Looks up the newest dialog again on each call, so successive picks work whether a pick
        // fills the same list anew or opens another dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(listId);
        // Jobs.row lays the list out first so the row view exists; the position also serves as the
        // item id.
        list.performItemClick(row(list, position), position, position);
        // Runs the click handler's posted work before the next step reads the screen.
        ShadowLooper.idleMainLooper();
    }

    /** The gallery and the crop step are other programs: they hand back an image as they would. */
    private static void choosePicture(Activity screen, int iconId) throws Exception {
        // Robolectric gives each test a new data folder; FileProvider keeps the roots that it read first.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // receiver; the whole map is emptied.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The icon opens a choice dialog; the item click at position 0 after this takes its first
        // entry.
        click(screen, iconId);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Lets the choice's handler run so the gallery request is recorded.
        ShadowLooper.idleMainLooper();
        // Writes a real JPEG into the cache folder, so the file URI handed back points at bytes
        // that decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff43a047);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Each getNextStartedActivityForResult call consumes one request, so this call takes the
        // gallery request and the later call takes the crop request; the order must stay.
        Intent gallery = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // Hands back the file URI as the result data, as a gallery would, which leads the screen
        // to request the crop.
        Shadows.shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen names where the crop must go in EXTRA_OUTPUT; the test writes the image there
        // itself before reporting success.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(cropped)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the screen has to read the cropped image from the output
        // URI it chose.
        Shadows.shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void listPagesSearchesAndMarksAProductInvalid() throws Exception {
        // All steps run in one session, so the searches and the swipe see the rows that the first
        // load brought.
        Activity main = logIn("owner", "123456");
        ListView goods = goodsTab(main);
        // Only the end is checked, so any prefix before the price passes; "6.50" asserts two
        // decimals.
        assertTrue(text(row(goods, rowOf(goods, "全麦面包")), R.id.textview_money).endsWith("6.50"));
        // The search bar and its results stay hidden until the search label is tapped.
        assertFalse(main.findViewById(R.id.relativelayout_searchgoods).isShown());
        assertFalse(main.findViewById(R.id.listview_searchgoods).isShown());
        // The drag runs from y 1500 to 900 past the list's end; with every item already loaded the
        // tab answers with the no-more-data toast.
        pullUp(goods);
        waitForToast("没有更多数据了");

        click(main, R.id.textview_search_search_goods);
        type(main, R.id.edittext_search_search_goods, "牛奶");
        // Runs the work posted by the text change, so the results list is filled before it is
        // counted.
        ShadowLooper.idleMainLooper();
        ListView found = main.findViewById(R.id.listview_searchgoods);
        assertEquals(1, found.getAdapter().getCount());
        // Closes the search so the swipe below acts on the goods list.
        click(main, R.id.textview_search_cancel_search_goods_search_goods);

        // The count is taken first so the check is relative: five rows before must leave four.
        int before = rows(goods);
        swipeMenu(goods, rowOf(goods, "全麦面包"), "失效");
        // The swipe menu's button opens an alert; confirm taps its positive button.
        confirm();
        waitForToast("商品已失效");
        assertEquals(before - 1, rows(goods));
        // The row is gone from the list, not just shown as invalid.
        assertEquals(-1, rowOf(goods, "全麦面包"));
    }

    /** On a German device, as on any that writes decimals with a comma. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void addsAProductWithPictureScannedBarcodeAndOrigin() throws Exception {
        // Grants camera and storage up front, so the picture and scanner steps run with both
        // already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity main = logIn("owner", "123456");
        final ListView goods = goodsTab(main);
        click(main, R.id.btn_goodspage_right2);
        Activity add = follow(main);
        assertTrue(add instanceof AddGoodsActivity);
        click(add, R.id.textview_right2);
        // Saving an empty form first reports the missing picture, and with a picture it reports
        // the missing name: the picture is checked before the name.
        waitForToast("暂无商品图片");
        choosePicture(add, R.id.imageview_addgoods_goodsicon);
        click(add, R.id.textview_right2);
        waitForToast("商品名称不能为空");

        click(add, R.id.imageview_addgoods_goodscode);
        Intent scan = Shadows.shadowOf(add).getNextStartedActivityForResult().intent;
        // The scanner is built from the intent the add screen started.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Takes the first child of the scanner's content view as its form, with the code field at
        // child 0 and its button at child 1.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText("6901234567099");
        form.getChildAt(1).performClick();
        // The scanner's own result code and intent go back to the add screen, as they would on
        // return.
        Shadows.shadowOf(add).receiveResult(scan, Shadows.shadowOf(scanner).getResultCode(), Shadows.shadowOf(scanner).getResultIntent());
        assertEquals("6901234567099", text(add, R.id.edittext_addgoods_goodscode));

        type(add, R.id.edittext_addgoods_goodsname, "绿茶");
        type(add, R.id.edittext_addgoods_goodsbrand, "青禾");
        type(add, R.id.edittext_addgoods_weight, "500");
        type(add, R.id.edittext_addgoods_savedate, "9");
        type(add, R.id.edittext_addgoods_goodsprice, "4");
        // Each try clicks the category field again, so the wait ends once a click opens a dialog
        // with the category list.
        waitFor("the categories", () -> { click(add, R.id.textview_addgoods_goodsclassify_value); return ShadowDialog.getLatestDialog().findViewById(R.id.listview_fenlei) != null; });
        pick(R.id.listview_fenlei, 0);
        click(add, R.id.textview_addgoods_danwei_value);
        pick(R.id.listview_danwei, 1);
        click(add, R.id.textview_addgoods_baozhi_value);
        pick(R.id.listview_baozhi, 1);
        click(add, R.id.textview_addgoods_chandi_value);
        // Origin is picked in three levels from the same list id; the three names are joined with
        // no separator, as the assertion shows.
        pick(R.id.listview_address, 2);
        pick(R.id.listview_address, 1);
        pick(R.id.listview_address, 1);
        assertEquals("广东省深圳市南山区", text(add, R.id.textview_addgoods_chandi_value));
        click(add, R.id.textview_right2);
        waitForToast("添加商品成功");
        waitFor("the new product in the list", () -> rowOf(goods, "绿茶") >= 0);
        // Besides the list, the text that OperateUtils.getAllInfo returns under "allinfo" must
        // come to contain the new name.
        waitFor("the new product in the cached list", () -> OperateUtils.getAllInfo(main, "allinfo").contains("绿茶"));
    }

    @Test
    public void editsAProductKeepingTheFieldsLeftAlone() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity main = logIn("owner", "123456");
        final ListView goods = goodsTab(main);
        tapRow(goods, rowOf(goods, "矿泉水"));
        final Activity edit = follow(main);
        assertTrue(edit instanceof ResetGoodsActivity);
        // The fields fill after the screen opens, so the test waits for the name before reading
        // the code.
        waitFor("the product's fields", () -> text(edit, R.id.edittext_resetgoods_goodsname).equals("矿泉水"));
        assertEquals("6901234567005", text(edit, R.id.edittext_resetgoods_goodscode));
        type(edit, R.id.edittext_resetgoods_goodsprice, "2.5");
        type(edit, R.id.edittext_resetgoods_goodsname, "天然矿泉水");
        click(edit, R.id.textview_right2);
        waitForToast("修改成功");
        waitFor("the changed product in the list", () -> rowOf(goods, "天然矿泉水") >= 0);
        // The typed "2.5" shows as two decimals, "2.50".
        assertTrue(text(row(goods, rowOf(goods, "天然矿泉水")), R.id.textview_money).endsWith("2.50"));

        final Activity again = reopen(main, goods, "天然矿泉水");
        // The first save changed only price and name, so category and unit must still hold their
        // old values.
        assertEquals("饮料", text(again, R.id.textview_resetgoods_goodsclassify_value));
        assertEquals("毫升", text(again, R.id.textview_resetgoods_danwei_value));
        choosePicture(again, R.id.imageview_resetgoods_goodsicon);
        type(again, R.id.edittext_resetgoods_goodsbrand, "山泉");
        click(again, R.id.textview_right2);
        // The second save is confirmed by the screen finishing rather than by a toast.
        waitFor("the second change saved", again::isFinishing);
        assertEquals("山泉", text(reopen(main, goods, "天然矿泉水"), R.id.edittext_resetgoods_goodsbrand));
    }

    /**
     * Taps the row with this name, builds the screen it starts and waits up to twenty seconds
     * until its name field shows that name.
     */
    private static Activity reopen(Activity main, ListView goods, String name) throws Exception {
        tapRow(goods, rowOf(goods, name));
        final Activity edit = follow(main);
        waitFor("the product's fields", () -> text(edit, R.id.edittext_resetgoods_goodsname).equals(name));
        return edit;
    }
}
