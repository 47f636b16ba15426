/*
 * Stand-in for the shop's box (a device): an MQTT client that answers each command the app sends on
 * mobile_to_smallc with a reply on smallc_to_mobile, echoing mallid and userid, from its stored settings
 * and the tags in its cabinet (stubs/seed.json). Manage and OpenDoor open the door, which is closed
 * again a moment later (DoorClosed); ReadRfid reports the cabinet's tags; ReadConfig and SetConfig read
 * and keep its settings; Reboot and Quit need no answer.
 */
package com.lannotor.smallboxowner.standins;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

public class Box implements MqttCallback {

    private final JSONObject box;
    /** Answers and the door run here: paho's callback thread must not wait on its own publishes. */
    private final Timer worker = new Timer("box", true);
    private MqttClient client;

    Box(JSONObject box) {
        this.box = box;
    }

    void start(String broker) throws Exception {
        client = new MqttClient(broker, "smallc_" + box.getString("mallID"), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.setCallback(this);
        // The broker, just started, now and then drops the first connection: the box connects again.
        for (int attempt = 1; ; attempt++) {
            try {
                client.connect(options);
                client.subscribe("mobile_to_smallc", 0);
                return;
            } catch (Exception e) {
                if (attempt == 3) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        final JSONObject command = JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8));
        if (box.getString("mallID").equals(command.getString("mallid"))) {
            later(0, new Runnable() {
                @Override
                public void run() {
                    answer(command);
                }
            });
        }
    }

    private void answer(final JSONObject command) {
        switch (String.valueOf(command.getString("command"))) {
            case "Manage":
                reply(command, "ReturnManage", null, null);
                closeDoorLater(command);
                break;
            case "OpenDoor":
                closeDoorLater(command);
                break;
            case "ReadRfid":
                reply(command, "ReturnRfids", "rfids", box.getJSONArray("cabinet"));
                break;
            case "ReadConfig":
                reply(command, "ReturnConfig", "config", box.getJSONObject("config").toJSONString());
                break;
            case "SetConfig":
                box.put("config", JSON.parseObject(command.getString("config")));
                reply(command, "ReturnSetConfig", null, null);
                break;
            default:
                break;
        }
    }

    private void closeDoorLater(final JSONObject command) {
        later(box.getLongValue("doorClosesAfterMs"), new Runnable() {
            @Override
            public void run() {
                reply(command, "DoorClosed", null, null);
            }
        });
    }

    private void later(long delay, final Runnable task) {
        worker.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay);
    }

    private void reply(JSONObject command, String name, String key, Object value) {
        JSONObject r = new JSONObject();
        r.put("mallid", command.getString("mallid"));
        r.put("userid", command.getString("userid"));
        r.put("command", name);
        if (key != null) {
            r.put(key, value);
        }
        try {
            client.publish("smallc_to_mobile", new MqttMessage(r.toJSONString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        cause.printStackTrace();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
