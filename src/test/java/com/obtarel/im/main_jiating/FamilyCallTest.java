/*
 * Covers call entry points in the family screens. In the first test, swiping a friend row opens a
 * single call, and the family row's group voice button opens a member picker that leaves the
 * caller out. A video call is also started from the family group room through another member
 * picker. Both call screens are closed by their close buttons. The second test checks that typing
 * in the picker's search box filters the members by name. Each started screen is built from the
 * intent the previous one started.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.R;
import com.obtarel.im.im_chart.activity.ChatRoomGroupActivity;
import com.obtarel.im.im_chart.jmrtc.JMRTCGroupActivity;
import com.obtarel.im.im_chart.jmrtc.JMRTCSingleActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.select_people.SelectGroupPersonActivity;
import com.obtarel.im.select_people.SelectPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * A video call to a family member by swiping their row open, hung up; a family voice call picks among the other
 * members, found by name too; a video call to members picked in the family's room, hung up.
 */
public class FamilyCallTest extends FamilyTestBase {

    @Test
    public void callsOpenFromTheFamilyRows() {
        User mom = familyUser("妈妈");
        User son = familyUser("儿子");
        befriend(mom, son);
        join(family(mom, "王家"), mom, son);
        ActivityController<JiashuwuMainActivity> home = home(mom);

        // The swipe uncovers the row's hidden action, which starts the single call screen.
        swipe(row(home.get(), R.id.recyclerview_friend, "儿子"));
        JMRTCSingleActivity call = next(home.get(), JMRTCSingleActivity.class);
        waitFor("the callee", () -> "儿子".equals(((TextView) call.findViewById(R.id.username)).getText().toString()));
        // The call is started with the string extra "type" set to "2".
        assertEquals("2", call.getIntent().getStringExtra("type"));
        call.findViewById(R.id.close_img).performClick();
        // Tapping close finishes the call screen straight away.
        assertTrue(call.isFinishing());

        row(home.get(), R.id.recyclerview_group, "王家").findViewById(R.id.btn_qunyuyin).performClick();
        SelectGroupPersonActivity pick = next(home.get(), SelectGroupPersonActivity.class);
        row(pick, R.id.recyclerview, "儿子").findViewById(R.id.checkbox01).performClick();
        // The caller is not offered as someone to call: only the other members are listed.
        assertNull(rowNamed(pick.findViewById(R.id.recyclerview), "妈妈"));
        pick.findViewById(R.id.btn_submit).performClick();

        row(home.get(), R.id.recyclerview_group, "王家").findViewById(R.id.btn_chat).performClick();
        ActivityController<ChatRoomGroupActivity> room = Robolectric.buildActivity(ChatRoomGroupActivity.class,
                waitForStarted(home.get(), ChatRoomGroupActivity.class)).setup();
        more(room.get(), R.id.btn_video_call);
        SelectPersonActivity members = next(room.get(), SelectPersonActivity.class);
        row(members, R.id.recyclerview, "儿子").findViewById(R.id.checkbox01).performClick();
        members.findViewById(R.id.btn_submit).performClick();
        Intent groupCall = waitForStarted(members, JMRTCGroupActivity.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // its ring tone
        // Each close button gets a fresh call screen built from the same intent, since the first
        // one is already finishing.
        for (int close : new int[]{R.id.close_img, R.id.iv_close}) {
            JMRTCGroupActivity caller = Robolectric.buildActivity(JMRTCGroupActivity.class, groupCall).setup().get();
            caller.findViewById(close).performClick();
            assertTrue(caller.isFinishing());
        }
        // Destroying the room releases it once the calls are done.
        room.destroy();
    }

    @Test
    public void theMembersToCallAreSearchedByName() {
        User mom = familyUser("妈妈");
        String family = family(mom, "王家");
        join(family, mom, familyUser("儿子"));
        // Two other members are added, so the search has a member to hide and one to keep.
        join(family, mom, familyUser("女儿"));
        ActivityController<JiashuwuMainActivity> home = home(mom);

        row(home.get(), R.id.recyclerview_group, "王家").findViewById(R.id.btn_qunyuyin).performClick();
        SelectGroupPersonActivity pick = next(home.get(), SelectGroupPersonActivity.class);
        // Before any search the son is listed.
        row(pick, R.id.recyclerview, "儿子");
        ((EditText) pick.findViewById(R.id.edit_phone)).setText("女儿");
        // Typing a name filters the list; the son's row disappearing shows the filter ran.
        waitFor("the son no longer listed", () -> rowNamed(pick.findViewById(R.id.recyclerview), "儿子") == null);
        row(pick, R.id.recyclerview, "女儿");
    }

    /** Drags the row's content to the left past its hidden action, and lets it settle open. */
    private static void swipe(View row) {
        // The finger goes down at x 200 and moves to 150 and then 20, all at y 30, for a 180 pixel
        // drag to the left before lifting.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 30, 0));
        }
        // Idles the main looper for half a second so the row can finish settling open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
