package com.lannotor.smallboxowner;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.lannotor.smallboxowner.service.MqttService;

import java.util.concurrent.Callable;

/**
 * Test helpers: the app's start from its launcher, and waiting on the stand-ins' answers while the
 * main looper runs.
 */
public final class Jobs {

    private Jobs() {
    }

    /** Starts the manifest's launcher activity, as a user's tap on the icon does. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup();
    }

    /** Logs in from the launcher and starts the screen that the login opens. */
    public static Activity logIn(String name, String password) throws Exception {
        final Activity login = launch().get();
        type(login, R.id.edittext_username, name);
        type(login, R.id.edittext_psw, password);
        click(login, R.id.button_login);
        return follow(login);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    public static Activity follow(final Activity from) throws Exception {
        waitFor("a screen started by " + from.getLocalClassName(), () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row view that the list shows for a data position (after its header rows). */
    public static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Taps a row of the list, given by its data position. */
    public static void tapRow(ListView list, int position) {
        View row = row(list, position);
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        ShadowLooper.idleMainLooper();
    }

    /** The number of data rows the list shows, without its header and footer rows. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The data position of the first row whose text view shows the given text, or -1. */
    public static int rowOf(ListView list, int textId, String shown) {
        for (int i = 0; i < rows(list); i++) {
            if (text(row(list, i), textId).equals(shown)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the list shows at least the given number of data rows. */
    public static void waitForRows(final ListView list, final int rows) throws Exception {
        waitFor(rows + " rows", () -> rows(list) >= rows);
    }

    /** Pulls the list up past its end, as a finger does to load more. */
    public static void pullUp(ListView list) {
        row(list, 0);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 900, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Swipes a row to the left, as a finger does, and taps its menu button with the given title. */
    public static void swipeMenu(ListView list, int position, String title) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 600, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, y, 0));
        ViewGroup opened = (ViewGroup) row(list, position);
        for (int i = 0; i < opened.getChildCount(); i++) {
            View item = opened.getChildAt(i);
            if (item instanceof TextView && title.equals(((TextView) item).getText().toString())) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no menu button " + title);
    }

    /** The newest alert on screen, of the support library or of the platform. */
    public static android.app.Dialog alert() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if ((shown.get(i) instanceof android.support.v7.app.AlertDialog || shown.get(i) instanceof android.app.AlertDialog)
                    && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no alert on screen");
    }

    /** The message of the newest alert on screen. */
    public static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the newest alert on screen. */
    public static void confirm() {
        android.app.Dialog alert = alert();
        (alert instanceof android.app.AlertDialog ? ((android.app.AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the MQTT service that the app asked Android to start, and waits until it is connected. */
    public static ServiceController<MqttService> runMqttService() throws Exception {
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
        waitFor("MQTT connected", MqttService::getConnected);
        return service;
    }

    /** Stops the MQTT service's connection, as the app's actionStop does. */
    public static void stopMqttService(ServiceController<MqttService> service) throws Exception {
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), MqttService.class).setAction("MqttService.STOP")).startCommand(0, 2);
        waitFor("MQTT disconnected", () -> !MqttService.getConnected());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
