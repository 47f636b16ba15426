/*
 * Walks the owner through restocking a box shop while MqttService runs. The second shop's swipe
 * menu opens the box screen, which compares its reading with the backend and offers on-shelf and
 * off-shelf buttons. Both actions are confirmed, then the door is opened and read again. Leaving
 * must show the shop's new stock total on the main list. The service is stopped in finally even
 * when a check fails.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.alert;
import static com.lannotor.smallboxowner.Jobs.alertMessage;
import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.confirm;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.row;
import static com.lannotor.smallboxowner.Jobs.runMqttService;
import static com.lannotor.smallboxowner.Jobs.stopMqttService;
import static com.lannotor.smallboxowner.Jobs.swipeMenu;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lannotor.smallboxowner.service.MqttService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StockingTest {

    @Test
    public void ownerPutsTheCabinetsNewTagsOnSaleAndTakesTheMissingOnesOff() throws Exception {
        Activity main = logIn("owner", "123456");
        ServiceController<MqttService> mqtt = runMqttService();
        try {
            final ListView shops = main.findViewById(R.id.plistview_homepage);
            // This counts adapter items rather than visible rows and waits for at least three.
            waitFor("the shop list", () -> shops.getAdapter() != null && shops.getAdapter().getCount() >= 3);
            swipeMenu(shops, 1, "上下架");
            confirm();
            final Activity box = follow(main);
            // the door closes, the cabinet is read and compared with the backend
            waitFor("the compared lists", () -> box.findViewById(R.id.button_upload).getVisibility() == View.VISIBLE);
            // The alert's message, trimmed of surrounding whitespace, must equal this one expected
            // tag.
            assertEquals("E2801160600002", alertMessage().trim());
            alert().dismiss();
            // The upload button's label carries the count of items to put on sale.
            assertEquals("上架(2件)", text(box, R.id.button_upload));
            click(box, R.id.button_upload);
            confirm();
            waitForToast("上架成功");
            click(box, R.id.button_download);
            confirm();
            waitForToast("下架成功");

            // the door opens again and, once closed, the cabinet now matches the backend
            click(box, R.id.textview_opendoor);
            // Right after the door opens the again button is hidden; the wait polls for it to show
            // when the second reading ends.
            assertEquals(View.GONE, box.findViewById(R.id.button_again).getVisibility());
            waitFor("the second reading", () -> box.findViewById(R.id.button_again).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, box.findViewById(R.id.button_upload).getVisibility());
            assertEquals(View.GONE, box.findViewById(R.id.button_download).getVisibility());
            // The alert shown after the second reading is dismissed before leaving.
            alert().dismiss();

            // leaving reloads the shop list: 2 of the box shop's 5 seeded tags stay, 2 new ones came
            click(box, R.id.button_back);
            // Leaving asks for confirmation; row 1's total is then polled until it reads 4.
            confirm();
            waitFor("the box shop's new stock", () -> text(row(shops, 1), R.id.textview_invmun).equals("库存总量:4件"));
        } finally {
            // Stopping the service in finally keeps it from running into the next test.
            stopMqttService(mqtt);
        }
    }
}
