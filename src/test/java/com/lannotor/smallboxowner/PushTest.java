package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.runMqttService;
import static com.lannotor.smallboxowner.Jobs.stopMqttService;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lannotor.smallboxowner.service.MqttService;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.Report_RepertoryActivity;
import com.lannotor.smallboxowner.ui.activity.Report_ValidityPeriodActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Kept so that disconnect can stop the service this test started.
     */
    private ServiceController<MqttService> mqtt;
    private MqttClient server;
    private NotificationManager manager;
    /**
     * Robolectric shadow of the manager, used to count and read the posted notifications.
     */
    private ShadowNotificationManager notices;

    @Before
    public void logInAndConnect() throws Exception {
        logIn("owner", "123456");
        mqtt = runMqttService();
        // A broker must be listening on this address; Paho's connect throws otherwise, and the
        // test fails before any check.
        server = new MqttClient("tcp://127.0.0.1:1883", "push-test", new MemoryPersistence());
        server.connect();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notices = Shadows.shadowOf(manager);
    }

    @After
    public void disconnect() throws Exception {
        server.disconnect();
        stopMqttService(mqtt);
    }

    private Notification push(String topic, String json) throws Exception {
        // Clearing first makes index 0 the notice for this message; without it the wait would pass
        // at once on an earlier notice.
        manager.cancelAll();
        server.publish(topic, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
        waitFor("a notice for " + topic, () -> notices.size() > 0);
        return notices.getAllNotifications().get(0);
    }

    private Intent opens(Notification notice) {
        return Shadows.shadowOf(notice.contentIntent).getSavedIntent();
    }

    @Test
    public void faultExpiryAndLowStockNoticesOpenTheirScreens() throws Exception {
        // With mallID 1 and error code 10003 the notice must carry this shop title and fault text,
        // and open MainActivity.
        Notification fault = push("sample/topic", "{\"mallID\":1,\"errorCode\":\"10003\"}");
        assertEquals("东门便利店", fault.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("外门超5分钟未关闭", fault.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opens(fault).getComponent().getClassName());

        // This first expiry notice is pushed and discarded, so the second one, for mall 2, is
        // checked after an earlier notice on the same topic.
        push("foodExpiration", "{\"mallID\":1,\"productID\":101,\"productName\":\"可口可乐\",\"expiration\":1,\"unit\":\"年\"}");
        Notification expiry = push("foodExpiration", "{\"mallID\":2,\"productID\":103,\"productName\":\"鸡蛋三明治\",\"expiration\":2,\"unit\":\"天\"}");
        assertEquals("科技园盒子店", expiry.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("鸡蛋三明治质保期为:2天", expiry.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Report_ValidityPeriodActivity.class.getName(), opens(expiry).getComponent().getClassName());
        // Extras are compared as strings: the JSON number 103 must arrive as "103".
        assertEquals("103", opens(expiry).getStringExtra("productID"));

        Notification low = push("topic_min_inv", "{\"mallID\":1,\"productID\":101,\"productName\":\"可口可乐\",\"minInv\":3,\"num\":2}");
        assertEquals("可口可乐库存告急", low.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Report_RepertoryActivity.class.getName(), opens(low).getComponent().getClassName());
        assertEquals("1", opens(low).getStringExtra("mallID"));

        // A min_inv message carrying only a mallID still yields a notice, and the mall id is
        // passed on as a string extra.
        Notification shop = push("min_inv", "{\"mallID\":2}");
        assertEquals("库存告急", shop.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("2", opens(shop).getStringExtra("mallID"));
    }

    @Test
    public void noticesComeAgainWhenTheNetworkReturnsAfterTheConnectionWasLost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The saved NetworkInfo is cleared so the device looks offline while the connection is
        // taken away below.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        // The broker drops the app's connection when another client takes its id.
        MqttClient sameId = new MqttClient("tcp://127.0.0.1:1883", "andr_" + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), new MemoryPersistence());
        // Connecting and then disconnecting at once leaves the app's session closed with no client
        // holding the id.
        sameId.connect();
        sameId.disconnect();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The test takes an empty list of scheduled alarms as its sign that the connection is
        // gone.
        waitFor("the connection lost", () -> Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Restoring the saved NetworkInfo makes the device look online again for the broadcasts
        // sent below.
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        waitFor("a notice after reconnecting", () -> {
            // The connectivity broadcast and the publish are repeated on every poll, so a cue or
            // message that comes too early is not the only chance.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            server.publish("min_inv", new MqttMessage("{\"mallID\":2}".getBytes(StandardCharsets.UTF_8)));
            // The pause gives the broker time to deliver before the count is read.
            Thread.sleep(200);
            return notices.size() > 0;
        });
    }

    @Test
    public void noticeForAnotherOwnersShopRaisesNone() throws Exception {
        server.publish("sample/topic", new MqttMessage("{\"mallID\":99,\"errorCode\":\"10001\"}".getBytes(StandardCharsets.UTF_8)));
        // With no notice to wait for, a fixed one-second pause limits how long a late notice is
        // given; one arriving later would go unseen.
        Thread.sleep(1000);
        assertEquals(0, notices.size());
    }
}
