/*
 * Drives the profile edit screen and the department screen under Robolectric and checks that saved
 * values come back in a freshly built activity. Each test signs in a new user and seeds the
 * profile with a direct post to the change_user endpoint. It then waits for the screen's own
 * asynchronous load before typing. A submit counts as done once the activity starts finishing. A
 * second instance built afterwards shows the values were stored, not just left in the first
 * instance's views. The department tests also read the process-wide UserSingle and AppConfig,
 * which the save is expected to update.
 */
package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import android.app.Dialog;

import com.obtarel.im.AppConfig;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Edit my profile, school and department. */
public class ModifyUser02ActivityTest extends AppTestBase {

    @Test
    public void editedNameAndSignatureAreThereAfterAReload() {
        User user = signedInUser("colleges");
        // Seeding through the API gives the first load a known name to wait for; gender and avatar
        // are set at the same time so the profile starts with them filled.
        post("/api/user/change_user", "token", user.getToken(), "username", "小明", "gender", "1",
                "avatar", backend.baseUrl() + "/uploads/splash_cover.png");
        ModifyUser02Activity activity = Robolectric.buildActivity(ModifyUser02Activity.class).setup().get();
        EditText name = activity.findViewById(R.id.edit_nickname);
        // Seeing the seeded name means the load has answered, so the edits below cannot be
        // replaced by late-arriving loaded values.
        waitFor("the profile", () -> "小明".equals(name.getText().toString()));

        name.setText("小红");
        ((EditText) activity.findViewById(R.id.edit_qianming)).setText("天天向上");
        activity.findViewById(R.id.btn_submit_modify).performClick();
        // The screen finishing itself is the only sign the test has that the save request came
        // back.
        waitFor("the saved profile", activity::isFinishing);

        // A new instance must load the profile again, so matching values here prove they were
        // saved rather than kept in the old views.
        ModifyUser02Activity again = Robolectric.buildActivity(ModifyUser02Activity.class).setup().get();
        EditText signature = again.findViewById(R.id.edit_qianming);
        // The signature is waited on because the load is asynchronous; the name is then asserted
        // directly, since by that point the same load has filled it.
        waitFor("the reloaded profile", () -> "天天向上".equals(signature.getText().toString()));
        assertEquals("小红", ((EditText) again.findViewById(R.id.edit_nickname)).getText().toString());
    }

    @Test
    public void aSchoolPickedInTheDepartmentScreenBecomesMySchool() {
        User user = signedInUser("colleges");
        post("/api/user/change_user", "token", user.getToken(), "username", "小明");
        ChangeYuanxiActivity activity = Robolectric.buildActivity(ChangeYuanxiActivity.class).setup().get();
        // Both conditions are needed: an empty school list would leave the picker with nothing to
        // choose, and an unloaded name field could be overwritten after the click.
        waitFor("the schools and my name", () -> !activity.selectList.isEmpty()
                && "小明".equals(((EditText) activity.findViewById(R.id.edit_name)).getText().toString()));

        activity.findViewById(R.id.btn_select_yuanxiao).performClick();
        // The picker dialog may appear only after the click's work runs, so the test polls for a
        // showing dialog rather than reading it at once.
        waitFor("the school picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        // Wheel index 3 is the fourth school in the list; the assertions below expect this to
        // store school id "4" and that school's name.
        firstWheel(picker.getWindow().getDecorView()).setCurrentItem(3);
        // The picker's confirm sets the choice on the screen; only after that does the screen's
        // own submit send it.
        picker.findViewById(R.id.btn_submit).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor("the saved profile", activity::isFinishing);

        // The save is checked in both process-wide stores: the user held by UserSingle and the
        // school name in AppConfig.
        assertEquals("4", UserSingle.getInstance().getUser(activity).getSchool_id());
        assertEquals("复旦大学", AppConfig.getInstance().getSchoolName());

        // Editing only the name later keeps that school.
        ChangeYuanxiActivity again = Robolectric.buildActivity(ChangeYuanxiActivity.class).setup().get();
        EditText name = again.findViewById(R.id.edit_name);
        waitFor("my name again", () -> "小明".equals(name.getText().toString()));
        name.setText("小红");
        // No picker is opened this time, so the submit sends only the edited name and must not
        // clear the stored school.
        again.findViewById(R.id.btn_submit).performClick();
        waitFor("the saved name", again::isFinishing);
        assertEquals("4", UserSingle.getInstance().getUser(again).getSchool_id());
        assertEquals("复旦大学", AppConfig.getInstance().getSchoolName());
    }

    @Test
    public void sexDepartmentAndClassEditedInTheDepartmentScreenAreSaved() {
        User user = signedInUser("colleges");
        post("/api/user/change_user", "token", user.getToken(), "username", "小明", "gender", "1");
        // Setting the school in AppConfig directly gives the screen a school to submit without
        // going through the picker.
        AppConfig.getInstance().setSchool("1", "北京大学");
        ChangeYuanxiActivity activity = Robolectric.buildActivity(ChangeYuanxiActivity.class).setup().get();
        waitFor("my name", () -> "小明".equals(((EditText) activity.findViewById(R.id.edit_name)).getText().toString()));

        activity.findViewById(R.id.btn_select_sex).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Wheel index 1 is the second sex entry; the reload below expects it to read back as "女".
        firstWheel(picker.getWindow().getDecorView()).setCurrentItem(1);
        picker.findViewById(R.id.btn_submit).performClick();
        ((EditText) activity.findViewById(R.id.edit_yuanxi)).setText("计算机学院");
        ((EditText) activity.findViewById(R.id.edit_banji)).setText("三班");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor("the saved profile", activity::isFinishing);

        ChangeYuanxiActivity again = Robolectric.buildActivity(ChangeYuanxiActivity.class).setup().get();
        waitFor("my name again", () -> "小明".equals(((EditText) again.findViewById(R.id.edit_name)).getText().toString()));
        // Sex is saved as a choice and shown again as a label in a TextView, not an editable
        // field.
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("计算机学院", ((EditText) again.findViewById(R.id.edit_yuanxi)).getText().toString());
        assertEquals("三班", ((EditText) again.findViewById(R.id.edit_banji)).getText().toString());
    }
}
