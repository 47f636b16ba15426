/*
 * Brings up the stand-ins that the app reaches when it runs under Robolectric here: the MQTT broker
 * (the served moquette, on 127.0.0.1:1883), the backend (Backend, HTTPS on 127.0.0.1:8077) and the
 * shop's box (Box), all from stubs/seed.json. Surefire starts it as a run listener, outside
 * Robolectric's sandbox, before the first test; it ends with the test JVM.
 */
package com.lannotor.smallboxowner.standins;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class StandIns extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        Properties broker = new Properties();
        broker.setProperty("host", "127.0.0.1");
        broker.setProperty("port", "1883");
        broker.setProperty("websocket_port", "disabled");
        broker.setProperty("allow_anonymous", "true");
        broker.setProperty("persistence_enabled", "false");
        new Server().startServer(new MemoryConfig(broker));
        new Backend(seed).start(System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        new Box(seed.getJSONObject("box")).start("tcp://127.0.0.1:1883");
    }
}
