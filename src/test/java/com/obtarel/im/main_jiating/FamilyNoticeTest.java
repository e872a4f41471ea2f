package com.obtarel.im.main_jiating;

import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.select_people.SelectJiashuwuPersonActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The owner invites a family friend from the family's settings; the friend agrees under family notices. */
public class FamilyNoticeTest extends FamilyTestBase {

    @Test
    public void anInvitedFriendAgreesAndBothSeeTheFamily() {
        User owner = familyUser("妈妈");
        User son = familyUser("儿子");
        befriend(owner, son);
        family(owner, "王家");
        ActivityController<JiashuwuMainActivity> home = home(owner);
        row(home.get(), R.id.recyclerview_group, "王家").findViewById(R.id.layout_row).performClick();
        GroupSettingActivity settings = next(home.get(), GroupSettingActivity.class);
        row(settings, R.id.recyclerview, "邀请").findViewById(R.id.layout_container).performClick();
        SelectJiashuwuPersonActivity pick = next(settings, SelectJiashuwuPersonActivity.class);
        row(pick, R.id.recyclerview, "儿子").findViewById(R.id.checkbox01).performClick();
        pick.findViewById(R.id.btn_submit).performClick();
        waitFor("the invitation sent", pick::isFinishing);

        JiashuwuMainActivity sons = home(son).get();
        sons.findViewById(R.id.btn_message).performClick();
        row(sons.findViewById(R.id.fl_notice), R.id.recyclerview, "妈妈 邀请你加入 王家").findViewById(R.id.btn_agree).performClick();
        row(sons.findViewById(R.id.fl_notice), R.id.recyclerview, "已同意");
        sons.findViewById(R.id.btn_message).performClick();
        row(sons, R.id.recyclerview_group, "王家");
    }
}
