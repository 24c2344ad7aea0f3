package com.ixtetec.ixtetec.view.sport;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.view.sport.SportDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.backend.SportArea;
import com.ixtetec.device.Device;
import com.ixtetec.device.Devices;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.TrainActivity;
import com.ixtetec.ixtetec.view.DeviceSelectFragment;
import com.ixtetec.ixtetec.view.FragmentCourse;
import com.ixtetec.ixtetec.view.UICourseRecommend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** A course trained with a band whose motion sensor counts the moves. */
@RunWith(RobolectricTestRunner.class)
public class SportDeviceCourseTest extends SportDriver {
    private Device band;

    public SportDeviceCourseTest() {
        super("13900000017");
    }

    /**
     * The phone: frames come with the clock (the screens' animations run forever), Bluetooth
     * and location allowed, the band in reach.
     */
    @Override
    void phone() {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        band = Devices.switchOn(app).add(Device.band("Band 9", "C0:11:22:33:44:55"));
    }

    /**
     * The device course's page starts the device choice; the band in reach is offered and taken;
     * the course engine counts the moves from the band's sensor samples, and the result is
     * uploaded with the course's exit kept.
     */
    @Test
    public void trainWithTheBandsMotionSensor() {
        View page = page(main, "Sport course");
        tap(text(card(page, R.id.sport_course_content, UICourseRecommend.class), "Smart Band Moves"));
        View screen = opened(main, FragmentCourse.class).getView();
        click(text(screen, "Join now"));
        click(text(screen, "Begin train 1"));
        confirm();
        View select = opened(main, DeviceSelectFragment.class).getView();
        text(select, "Band 9");
        settle();
        click(select.findViewById(R.id.btn_next));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(band.mac(), intent.getStringExtra("mac").replace(":", ""));
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class, intent).setup().get();
        View course = train.getWindow().getDecorView();
        waitUntil("the band connected", () -> band.connected());
        text(course, "0/10");

        // Ten push-ups: the band's acceleration rises and falls back each time.
        TextView count = course.findViewById(R.id.tv_count_horizontal);
        waitLong("ten push-ups counted", 60, () -> {
            band.sendSensor(0, 0, 1000, 0, 0, 0, 0, 0, 0);
            band.sendSensor(0, 0, 2100, 0, 0, 0, 0, 0, 0);
            band.sendSensor(0, 0, 1000, 0, 0, 0, 0, 0, 0);
            return "10/10".contentEquals(count.getText());
        });
        long userId = server.store().byTel("13900000017").userId;
        waitUntil("the upload", () -> server.area(OutdoorArea.class).records(userId).size() == 1);
        JsonObject brief = server.area(OutdoorArea.class).records(userId).get(0).getAsJsonObject("brief");
        assertEquals("Smart Band Moves", brief.get("title").getAsString());
        assertTrue(server.area(SportArea.class).user(userId).trainings.stream().anyMatch(t -> t.get("event").getAsString().equals("exit")));
        assertTrue(train.isFinishing());
    }
}
