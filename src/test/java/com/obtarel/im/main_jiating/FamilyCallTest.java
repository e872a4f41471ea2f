package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.obtarel.im.R;
import com.obtarel.im.im_chart.jmrtc.JMRTCSingleActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.select_people.SelectGroupPersonActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job 21: a video call to a family member from their row; a family voice call picks among the other members. */
public class FamilyCallTest extends FamilyTestBase {

    @Test
    public void callsOpenFromTheFamilyRows() {
        User mom = familyUser("妈妈");
        User son = familyUser("儿子");
        befriend(mom, son);
        join(family(mom, "王家"), mom, son);
        ActivityController<JiashuwuMainActivity> home = home(mom);

        row(home.get(), R.id.recyclerview_friend, "儿子").findViewById(R.id.btn_video).performClick();
        JMRTCSingleActivity call = next(home.get(), JMRTCSingleActivity.class);
        waitFor("the callee", () -> "儿子".equals(((TextView) call.findViewById(R.id.username)).getText().toString()));
        assertEquals("2", call.getIntent().getStringExtra("type"));

        row(home.get(), R.id.recyclerview_group, "王家").findViewById(R.id.btn_qunyuyin).performClick();
        SelectGroupPersonActivity pick = next(home.get(), SelectGroupPersonActivity.class);
        row(pick, R.id.recyclerview, "儿子").findViewById(R.id.checkbox01).performClick();
        assertNull(rowNamed(pick.findViewById(R.id.recyclerview), "妈妈"));
        pick.findViewById(R.id.btn_submit).performClick();
    }
}
