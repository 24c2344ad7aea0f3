/*
 * Drives the student authorisation flow through the app's real screens against the test server.
 * openSettings, openAuthorization, pick and fill are helpers that both tests chain in that order:
 * the settings school row opens the form, each level from school to class is chosen from a
 * single-text list, and then name and number are filled. pick needs the authorisation form to be
 * showing and leaves it showing again. Each result is checked on screen and in the server's school
 * area, keyed by the signed-in user's id. The first test also unbinds and checks that the settings
 * row text changes back; the second checks that a mismatched name leaves no student record.
 */
package com.ixtetec.ixtetec.school;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static com.ixtetec.ixtetec.AppDriver.waitUntil;
import static com.ixtetec.ixtetec.school.SchoolScreens.dialogWith;
import static com.ixtetec.ixtetec.school.SchoolScreens.open;
import static com.ixtetec.ixtetec.school.SchoolScreens.shown;
import static com.ixtetec.ixtetec.school.SchoolScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetec.backend.SchoolArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.school.view.fragment.SchoolInfoFragment;
import com.ixtetec.ixtetec.school.view.fragment.StudentAuthorizationFragment;
import com.ixtetec.ixtetec.view.FragmentMoreSetting;
import com.ixtetec.ixtetec.view.IxtetecSingleTextRVFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** Authorise as a student from the settings' school row, see the school info, unbind. */
public class StudentAuthorizationTest extends SchoolTestBase {

    /**
     * Opens a new settings screen each time and waits until it is the shown fragment, so a caller
     * can reach it again after another screen has closed it.
     */
    private FragmentMoreSetting openSettings(MainActivity main) {
        open(main, new FragmentMoreSetting());
        return shown(main, FragmentMoreSetting.class);
    }

    private StudentAuthorizationFragment openAuthorization(MainActivity main) {
        // While the user has no student record, the school row leads to the form; once authorised,
        // the same row opens the school info instead, as the first test relies on.
        click(openSettings(main).getView().findViewById(R.id.mine_more_setting_school_info));
        return shown(main, StudentAuthorizationFragment.class);
    }

    /** Opens a level's list, sees its title shown whole (no line cut short), picks an entry; the title. */
    private String pick(MainActivity main, StudentAuthorizationFragment auth, int row, String item) {
        // Tapping the level row opens its list; settle lets the transaction and layout run, so the
        // title has a Layout and a line count before they are read.
        click(auth.getView().findViewById(row));
        settle();
        View list = shown(main, IxtetecSingleTextRVFragment.class).getView();
        TextView title = list.findViewById(R.id.head_title);
        // Each laid-out line of the title must have zero ellipsised characters: a title wrapped
        // onto two whole lines passes, while one ending in an ellipsis fails with the title quoted
        // in the message.
        for (int line = 0; line < title.getLineCount(); line++) {
            assertEquals("\"" + title.getText() + "\" cut short", 0, title.getLayout().getEllipsisCount(line));
        }
        // Tapping an entry is expected to return to the form; the title is then read from the kept
        // TextView, so it is the text shown while the list was open.
        tap(list, item);
        shown(main, StudentAuthorizationFragment.class);
        return title.getText().toString();
    }

    /**
     * Both fields use the same included text-input layout, so each is reached through its include
     * id first and then through the shared et_text id.
     */
    private void fill(StudentAuthorizationFragment auth, String name, String number) {
        ((EditText) auth.getView().findViewById(R.id.include_student_name).findViewById(R.id.et_text)).setText(name);
        ((EditText) auth.getView().findViewById(R.id.include_student_number).findViewById(R.id.et_text)).setText(number);
    }

    @Test
    public void authorizeThenSeeAndUnbindSchoolInfo() {
        // The user id is read after sign-in, so this account's student record can be looked up on
        // the server later.
        MainActivity main = main("13900000001");
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        StudentAuthorizationFragment auth = openAuthorization(main);

        // A campus before a school is refused with a tip.
        click(auth.getView().findViewById(R.id.include_school_area));
        // Confirming the tip dismisses the dialog, so the school row can be tapped next with the
        // form unchanged.
        click(dialogWith(main.getString(R.string.student_authorization_please_select_school_first))
                .findViewById(R.id.dialog_tips_confirm));

        pick(main, auth, R.id.include_school, "Riverside University");
        // The campus, faculty and class lists' titles read apart.
        String campus = pick(main, auth, R.id.include_school_area, "North Campus");
        String faculty = pick(main, auth, R.id.include_school_faculty, "Physics");
        String clazz = pick(main, auth, R.id.include_school_class, "Physics 2023-2");
        // A set of the three titles catches any two levels sharing a title: three distinct titles
        // give size 3, while two lists titled alike would give 2.
        assertEquals(3, new HashSet<>(Arrays.asList(campus, faculty, clazz)).size());
        fill(auth, "Zhang Wei", "20230201");
        click(auth.getView().findViewById(R.id.bt_authorization));
        // Success is taken as the form leaving the screen; polling rather than a single settle
        // lets the server reply arrive asynchronously.
        waitUntil("authorised", () -> !(shownFragment(main) instanceof StudentAuthorizationFragment));
        // The record is read straight from the server by user id, so the test does not rely only
        // on what the screen says.
        assertEquals("Zhang Wei", server.area(SchoolArea.class).studentOf(userId).get("name").getAsString());

        // The school info the app asks for after authorising is answered to the same screen, which
        // may then close the settings under it too: the user opens them again.
        FragmentMoreSetting settings = openSettings(main);
        // Once the student record exists, the row description shows the authorised string.
        assertEquals(main.getString(R.string.school_info_has_auth),
                ((TextView) settings.getView().findViewById(R.id.mine_more_setting_school_info_desc)).getText().toString());
        click(settings.getView().findViewById(R.id.mine_more_setting_school_info));
        SchoolInfoFragment info = shown(main, SchoolInfoFragment.class);
        // settle lets the school info request answer and fill its fields before the earlier
        // choices and the name are searched for by text.
        settle();
        assertNotNull(viewWithText(info.getView(), "North Campus"));
        assertNotNull(viewWithText(info.getView(), "Physics 2023-2"));
        assertNotNull(viewWithText(info.getView(), "Zhang Wei"));

        click(info.getView().findViewById(R.id.tv_authorization));
        // Unbinding goes through a bottom dialog found by its tip text, whose confirm button has a
        // different id from the tips dialog used earlier.
        click(dialogWith(main.getString(R.string.school_unbind_student_tips)).findViewById(R.id.dialogbottom_confirm));
        // Both the unbind answer and the cleared student close the info screen: the user is back
        // on the Mine tab.
        waitUntil("unbound", () -> !(shownFragment(main) instanceof SchoolInfoFragment));
        // After unbinding, the server holds no student for this user, and a new settings screen
        // shows the prompt-to-authorise text again.
        assertNull(server.area(SchoolArea.class).studentOf(userId));
        assertEquals(main.getString(R.string.school_info_click_auth), ((TextView) openSettings(main).getView()
                .findViewById(R.id.mine_more_setting_school_info_desc)).getText().toString());
    }

    @Test
    public void aNameNotOnTheClassListIsRefused() {
        // Uses an account number distinct from the first test's.
        MainActivity main = main("13900000002");
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        StudentAuthorizationFragment auth = openAuthorization(main);
        pick(main, auth, R.id.include_school, "Riverside University");
        pick(main, auth, R.id.include_school_area, "North Campus");
        pick(main, auth, R.id.include_school_faculty, "Physics");
        pick(main, auth, R.id.include_school_class, "Physics 2023-1");
        // Zhang Wei is in the other class.
        fill(auth, "Zhang Wei", "20230201");
        click(auth.getView().findViewById(R.id.bt_authorization));
        // The refusal is a tips dialog whose text is matched literally; after it is confirmed, no
        // record exists and the form is still shown for correcting the entry.
        click(dialogWith("认证失败").findViewById(R.id.dialog_tips_confirm));
        assertNull(server.area(SchoolArea.class).studentOf(userId));
        shown(main, StudentAuthorizationFragment.class);
    }
}
