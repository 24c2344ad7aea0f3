/*
 * Robolectric tests that drive the outdoor run screen into its settings and music pages and then
 * check what the test server has stored. Each test first calls runScreen with its own phone
 * number, which also keeps the run page's view in the run field for later lookups. The settings
 * tests flip switches and turn wheel dialogs, then read the server's setting for the user and a
 * sport type. Where the app's own copy matters, they reset LogicSport's cached SportSetting and
 * fetch it again, as at the next start. The music test records every MediaPlayer shadow created,
 * so it can find the one playing the server's file.
 */
package com.ixtetec.ixtetec.outdoor;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixtetec.backend.OutdoorArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportSetting;
import com.wx.wheelview.widget.WheelView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The run's settings, and its music from the stand-in's stations. */
@RunWith(RobolectricTestRunner.class)
public class SportSettingTest extends OutdoorProcess {
    /**
     * Root view of the run page opened by the latest runScreen call; it is only set there, so each
     * test calls runScreen before reading it.
     */
    private View run;

    /**
     * The order matters: the GPS-capable phone is set up before the login and before main opens,
     * so the run can start from the recommend page; type is handed on as the sport type (1 and 5
     * here).
     */
    private MainActivity runScreen(String tel, int type) {
        OutdoorDriver.phoneWithGps();
        loggedIn(tel);
        MainActivity main = OutdoorDriver.openMain();
        run = OutdoorDriver.startFromRecommendPage(main, type).getView();
        return main;
    }

    /** Opens the row's wheel dialog, turns the wheel by the rows and saves. */
    private static void turnAndSave(View row, int rows) {
        click(row);
        // The dialog the row's click opened is the newest one ShadowDialog has seen; both rows
        // used here share the same wheel id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        turnWheel((WheelView<?>) dialog.findViewById(R.id.dialog_setting_dis_wheel), rows);
        click(dialog.findViewById(R.id.dialogbottom_confirm));
        // Lets the save request and the view updates run before the caller reads the server or the
        // row's label.
        settle();
    }

    @Test
    public void runSettingsChangedFromTheRunScreenAreKeptByTheServer() {
        MainActivity main = runScreen("13800000029", 1);
        click(run.findViewById(R.id.runoutdoor_setting));
        settle();
        View settings = shownFragment(main).getView();
        click(settings.findViewById(R.id.sport_setting_voice_btn));
        click(settings.findViewById(R.id.sport_setting_auto_stop_btn));
        // With the metronome off its beat row is hidden, so the metronome switch must be turned on
        // before the row can be opened below.
        assertEquals(View.GONE, settings.findViewById(R.id.sport_setting_meter_root).getVisibility());
        click(settings.findViewById(R.id.sport_setting_metronome_btn));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sport_setting_meter_root).getVisibility());
        // Settles the metronome switch before the row's dialog is opened.
        settle();
        // the metronome's beat, from 180 to 175 a minute on the wheel of its row's dialog
        turnAndSave(settings.findViewById(R.id.sport_setting_meter_root), -5);

        // The server keeps switches as 0 or 1: one click each left voice at 0 and autoStop and
        // metronome at 1.
        JsonObject kept = server.area(OutdoorArea.class).setting(user.userId, 1);
        assertEquals(0, kept.get("voice").getAsInt());
        assertEquals(1, kept.get("autoStop").getAsInt());
        assertEquals(1, kept.get("metronome").getAsInt());
        assertEquals(175, kept.get("meter").getAsInt());
        // The app takes them back from the server as at its next start.
        LogicSport sport = LogicMgr.Get(LogicSport.class);
        // A fresh SportSetting(1) replaces the cached entry and drops what the screen set locally,
        // so the values read next can only come from the server's reply.
        sport.GetSportSetting().put(1, new SportSetting(1));
        sport.SendGetSportSetting();
        // The wait ends once autoStop reads true, which only the reply sets, and voice is then
        // checked as false.
        waitUntil("the settings", () -> sport.GetSportSetting().get(1).autoStop);
        assertFalse(sport.GetSportSetting().get(1).voice);
    }

    /** A ride's voice tells the distance every so many kilometres, turned on the wheel of its dialog. */
    @Test
    public void aRidesVoiceDistanceIsTurnedOnItsWheelAndKept() {
        // The ride is opened with type 5, but the server keeps its setting under type 3, the key
        // read below.
        MainActivity main = runScreen("13800000129", 5);
        click(run.findViewById(R.id.runoutdoor_setting));
        settle();
        View settings = shownFragment(main).getView();
        // The wheel lists 1, 2 and 5 km, so turning two rows from 1 km lands on 5.
        turnAndSave(settings.findViewById(R.id.sport_setting_dis), 2); // 1, 2, 5 km

        assertEquals(5, server.area(OutdoorArea.class).setting(user.userId, 3).get("disRemind").getAsInt());
        // The label is the kept number followed by the app's kilometre unit string, e.g. "5" plus
        // that unit.
        assertEquals("5" + main.getString(R.string.ixtetec_dir_unit_km_e),
                ((TextView) settings.findViewById(R.id.sport_setting_dis_num)).getText().toString());
    }

    /** Music turned off on the stations' title bar stays off at the next start. */
    @Test
    public void musicTurnedOffStaysOff() {
        MainActivity main = runScreen("13800000230", 1);
        // The run page's music button opens the stations page; its setting button leads on to the
        // page whose title-bar item turns music off.
        click(run.findViewById(R.id.runoutdoor_music));
        settle();
        click(shownFragment(main).getView().findViewById(R.id.btn_music_setting));
        settle();
        click(OutdoorDriver.headItem(shownFragment(main).getView()));
        settle();
        // Any stored setting for type 1 shows that the toggle's save has reached the server.
        waitUntil("the setting kept", () -> server.area(OutdoorArea.class).setting(user.userId, 1) != null);
        // The app takes it back from the server as at its next start.
        LogicSport sport = LogicMgr.Get(LogicSport.class);
        sport.GetSportSetting().put(1, new SportSetting(1));
        sport.SendGetSportSetting();
        // Waits until the entry's id is no longer -1, taken here as the sign that the reply has
        // filled it.
        waitUntil("the settings", () -> sport.GetSportSetting().get(1).id != -1);
        assertFalse(sport.GetSportSetting().get(1).music);
    }

    @Test
    public void stationsAndSongsComeFromTheServerAndASongPlaysFromIt() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener has to be set before runScreen, so that every MediaPlayer the app creates
        // later is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = runScreen("13800000030", 1);
        click(run.findViewById(R.id.runoutdoor_music));
        settle();
        click(shownFragment(main).getView().findViewById(R.id.btn_music_setting));
        settle();
        View stations = shownFragment(main).getView();
        // Both station titles must be listed from the server's stations.
        assertNotNull(viewWithText(stations, "跑步节拍"));
        assertNotNull(viewWithText(stations, "健走电台"));

        // Using a station puts it into the run's music setting.
        View walkRow = viewWithText(stations, "健走电台");
        while (walkRow.findViewById(R.id.btn_use) == null) walkRow = (View) walkRow.getParent();
        // Climbs from the title's view up through its parents until it reaches the row that holds
        // the use button.
        click(walkRow.findViewById(R.id.btn_use));
        settle();
        // The server keeps musics as a JSON string holding an array; its first entry's id is the
        // station just used.
        assertEquals("st-walk", JsonParser.parseString(server.area(OutdoorArea.class).setting(user.userId, 1)
                .get("musics").getAsString()).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());

        // A station's songs, and a song played from the server's file.
        click(shownFragment(main).getView().findViewById(R.id.btn_music_setting));
        settle();
        // After the stations page is reopened, the first station's title leads to its song list.
        click(OutdoorDriver.clickable(viewWithText(shownFragment(main).getView(), "跑步节拍")));
        settle();
        View songs = shownFragment(main).getView();
        assertNotNull(viewWithText(songs, "夜跑"));
        // Tapping one of the station's songs should start playing it.
        click(OutdoorDriver.clickable(viewWithText(songs, "晨跑")));
        settle();
        // The song counts as playing only if a recorded player has the server file's URL as its
        // data source and is in the STARTED state.
        DataSource song = DataSource.toDataSource(server.fileUrl("music/silence.wav"));
        boolean playing = false;
        // Any one matching player is enough, since other players may have been created along the
        // way.
        for (ShadowMediaPlayer p : players) {
            playing |= song.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED;
        }
        assertTrue(playing);
    }
}
