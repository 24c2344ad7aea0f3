package com.ixtetec.ixtetec.view;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.login;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.view.HealthDriver.TODAY;
import static com.ixtetec.ixtetec.view.HealthDriver.keep;
import static com.ixtetec.ixtetec.view.HealthDriver.keepWeight;
import static com.ixtetec.ixtetec.view.HealthDriver.open;
import static com.ixtetec.ixtetec.view.HealthDriver.openTab;
import static com.ixtetec.ixtetec.view.HealthDriver.text;
import static com.ixtetec.ixtetec.view.HealthDriver.user;
import static com.ixtetec.ixtetec.view.HealthDriver.waitLong;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixtetec.backend.HealthArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.other.sensor.AppStepDetector;
import com.ixtetec.ixtetec.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The health tab without a band: the cards show the day the stand-in keeps, and the phone's step
 * counter adds steps that go up to the stand-in when their quarter hour is over.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTabTest extends HealthDriver {

    @After
    public void clockBack() {
        DateUtils.SetServerDate(DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
    }

    @Test
    public void cardsShowTheKeptDayAndPhoneStepsAreUploaded() throws Exception {
        Store.Account a = user(server, "13800000361");
        keep(server, a, "HeartRate", "{date:'" + TODAY + "',heartRateData:{datas:[{type:1,time:3600,heartRate:56},{type:1,time:7200,heartRate:60},{time:36000,heartRate:81},{time:40000,heartRate:72}]}}");
        // last night 22:00 to 07:30 (seconds from noon the day before)
        keep(server, a, "Sleep", "{date:'" + TODAY + "',sleepLen:34200,deepLen:12000,shallowLen:22200,begin:36000,end:70200,"
                + "sleepData:{datas:[{type:1,begin:36000,end:48000},{type:2,begin:48000,end:70200}]}}");
        keepWeight(server, a, "2024-03-01", 70500, 23.0);
        keepWeight(server, a, "2024-03-08", 69800, 22.8);

        // The phone has a step counter; the app starts as a fresh process would, its clock (the
        // server's) five seconds before a quarter hour ends.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = freshPhoneWith(sensors, Sensor.TYPE_STEP_COUNTER);
        DateUtils.SetServerDate(TODAY + " 12:14:55");
        login(a.tel, "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long started = System.currentTimeMillis();
        settle();
        View tab = openTab(main).getView();

        assertEquals("72", text(tab, R.id.state_hr_num));
        assertEquals("58", text(tab, R.id.state_hr_info1));
        assertEquals("81", text(tab, R.id.state_hr_info2));
        assertEquals("9", text(tab, R.id.state_sleep_time_hour));
        assertEquals("30", text(tab, R.id.state_sleep_time_min));
        assertEquals("69.8", text(tab, R.id.state_weight_num));
        assertEquals("-0.7", text(tab, R.id.state_weight_info1));
        assertEquals("22.8", text(tab, R.id.state_weight_info2));
        assertEquals("0", text(tab, R.id.state_step_num));
        assertEquals("距目标还差8000步", text(tab, R.id.state_step_info2));

        // Walking: the counter reads 15 steps more every half second.
        for (int i = 0; i <= 20; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(counter).setValues(new float[]{5000 + 15 * i}).build());
            Thread.sleep(400);
        }
        // The detector reports every 30 s; the quarter is over by then, so the steps go up.
        HealthArea health = server.area(HealthArea.class);
        waitLong("steps uploaded", 60000, () -> health.brief(a.userId, "Step", TODAY) != null);
        JsonObject brief = health.brief(a.userId, "Step", TODAY);
        assertEquals(300, brief.get("appStepNum").getAsInt());
        assertEquals(300, brief.get("stepNum").getAsInt());
        settle();
        assertEquals("300", text(tab, R.id.state_step_num));
        assertEquals("距目标还差7700步", text(tab, R.id.state_step_info2));
        System.out.println("took " + (System.currentTimeMillis() - started));
    }

    /** Steps a band counted today: the step card offers where the day's steps came from. */
    @Test
    public void stepCardTellsTheSourcesOfABandsSteps() {
        Store.Account a = user(server, "13800000363");
        keep(server, a, "Step", "{date:'" + TODAY + "',stepData:{handRingDatas:[{begin:36000,end:36900,stepNum:1200,walkLen:800,burning:30,timeLen:600}]}}");
        controller = open(a);
        View tab = openTab(controller.get()).getView();
        assertEquals("1200", text(tab, R.id.state_step_num));
        click(tab.findViewById(R.id.step_info));
        settle();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_hand_ring).getVisibility());
    }

    /** A phone with a step detector and no step counter counts its steps too. */
    @Test
    public void stepsOfAPhoneWithOnlyAStepDetectorAreUploaded() throws Exception {
        Store.Account a = user(server, "13800000362");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = freshPhoneWith(sensors, Sensor.TYPE_STEP_DETECTOR);
        DateUtils.SetServerDate(TODAY + " 12:14:55");
        login(a.tel, "pw1234");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        // Walking: the detector tells of one step every 0.4 s.
        for (int i = 0; i < 30; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(detector).setValues(new float[]{1}).build());
            Thread.sleep(400);
        }
        HealthArea health = server.area(HealthArea.class);
        waitLong("steps uploaded", 60000, () -> health.brief(a.userId, "Step", TODAY) != null);
        assertEquals(30, health.brief(a.userId, "Step", TODAY).get("appStepNum").getAsInt());
    }

    /** Gives the phone a sensor of the type and drops the app's step detector, as a fresh process has none. */
    private static Sensor freshPhoneWith(SensorManager sensors, int type) throws Exception {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        java.lang.reflect.Field instance = AppStepDetector.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        return sensor;
    }
}
