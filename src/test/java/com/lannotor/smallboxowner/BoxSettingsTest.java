package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.confirm;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.runMqttService;
import static com.lannotor.smallboxowner.Jobs.stopMqttService;
import static com.lannotor.smallboxowner.Jobs.swipeMenu;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.type;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static com.lannotor.smallboxowner.Jobs.waitForRows;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lannotor.smallboxowner.service.MqttService;
import com.lannotor.smallboxowner.ui.activity.CMode_ConfigActivity;
import com.lannotor.smallboxowner.ui.activity.CMode_ConfigAndAModeActivity;
import com.lannotor.smallboxowner.ui.activity.CMode_UploadAndDownloadActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BoxSettingsTest {

    /**
     * Opens its own short-lived client with id "routing-test" and in-memory persistence, publishes
     * one message and disconnects, independent of the app's service.
     */
    private static void publish(String topic, String json) throws Exception {
        MqttClient client = new MqttClient("tcp://127.0.0.1:1883", "routing-test", new MemoryPersistence());
        client.connect();
        client.publish(topic, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
        client.disconnect();
    }

    /**
     * Counts every broadcast with action "ReturnConfig" recorded by the shadow application since
     * the test began, so callers compare a before value with an after value.
     */
    private static int configBroadcasts() {
        int n = 0;
        for (android.content.Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += "ReturnConfig".equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void ownerReadsChangesAndSavesTheBoxSettings() throws Exception {
        Activity main = logIn("owner", "123456");
        ServiceController<MqttService> mqtt = runMqttService();
        try {
            final ListView shops = main.findViewById(R.id.plistview_homepage);
            // Waits until the adapter is set and holds at least three rows, so row 1 used by
            // swipeMenu exists.
            waitFor("the shop list", () -> shops.getAdapter() != null && shops.getAdapter().getCount() >= 3);
            swipeMenu(shops, 1, "设置");
            confirm();
            // follow returns the activity started from main, which for the owner must be the
            // combined config screen.
            final Activity config = follow(main);
            assertTrue(config instanceof CMode_ConfigAndAModeActivity);
            // "5" is the box setting the first field is expected to load.
            waitFor("the box's settings", () -> text(config, R.id.edittext_config1).equals("5"));
            type(config, R.id.edittext_config10, "7");
            click(config, R.id.textview_config_setting);
            // The toast confirms the save before the screen is rebuilt.
            waitForToast("信息配置成功");

            // Builds a new instance from the same launch Intent, so the values are loaded again;
            // seeing "7" shows the save persisted.
            final Activity again = Robolectric.buildActivity(CMode_ConfigAndAModeActivity.class, config.getIntent()).setup().get();
            waitFor("the changed setting", () -> text(again, R.id.edittext_config10).equals("7"));
            // a reply for another user of the same shop is not this screen's
            String other = "{\"mallid\":\"2\",\"userid\":\"12\",\"command\":\"ReturnConfig\",\"config\":\"{\\\"DlgShowTimeSpan\\\":9}\"}";
            // The count before publishing, so the assertion below measures only these two
            // messages.
            int before = configBroadcasts();
            // This reply names userid 12 with DlgShowTimeSpan 9.
            publish("smallc_to_mobile", other);
            // Copies the same reply with userid 11 and value 8; the screen must show 8, never 9.
            publish("smallc_to_mobile", other.replace("\"12\"", "\"11\"").replace(":9", ":8"));
            waitFor("the reply for this user", () -> text(again, R.id.edittext_config1).equals("8"));
            // Exactly one more broadcast shows that the reply for userid 12 was not broadcast.
            assertEquals(before + 1, configBroadcasts());
            click(again, R.id.button_restartsmall);
            // The restart button must close the screen.
            assertTrue(again.isFinishing());
        } finally {
            stopMqttService(mqtt);
        }
    }

    @Test
    public void staffReachesTheBoxThroughTheSameMqttService() throws Exception {
        // The staff account uses the same shop list and MQTT service as the owner.
        Activity main = logIn("staff", "654321");
        ServiceController<MqttService> mqtt = runMqttService();
        try {
            ListView shops = main.findViewById(R.id.plistview_homepage);
            // Waits for at least two rows so row 1 exists.
            waitForRows(shops, 2);
            swipeMenu(shops, 1, "设置");
            confirm();
            final Activity config = follow(main);
            // Staff reach the plain config screen, not the owner's combined one.
            assertTrue(config instanceof CMode_ConfigActivity);
            waitFor("the box's settings", () -> text(config, R.id.edittext_config2).equals("2"));
            // The back button must finish the screen.
            click(config, R.id.button_config_back);
            assertTrue(config.isFinishing());

            // The other swipe-menu item opens the upload and download screen from the same row.
            swipeMenu(shops, 1, "上下架");
            confirm();
            final Activity box = follow(main);
            assertTrue(box instanceof CMode_UploadAndDownloadActivity);
            // Visibility of the again button marks that the cabinet comparison has finished.
            waitFor("the cabinet compared", () -> box.findViewById(R.id.button_again).getVisibility() == android.view.View.VISIBLE);
        } finally {
            stopMqttService(mqtt);
        }
    }
}
