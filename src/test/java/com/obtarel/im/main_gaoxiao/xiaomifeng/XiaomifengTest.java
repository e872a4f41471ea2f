/*
 * Tests the live rooms reached by a six-digit code. Screens are driven under Robolectric, and the
 * backend endpoints under /api/homelibrary are called directly through call. In these tests the
 * first account to enter a code gets the host screen, XiaomifengZhiboActivity, and the next gets
 * the player screen. The shared UserSingle is switched before each screen acts for the other
 * account. Started activities are rebuilt from their recorded intents with start, and list rows
 * are read from the screen's recyclerview by the texts and find helpers. The API-only tests cover
 * host-only actions, kicked members being refused, self-withdrawal, history paging and new rooms
 * opened by a code whose session has ended.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Little Bee live rooms. */
public class XiaomifengTest extends AppTestBase {

    @Test
    public void aRoomOpenedByCodeIsJoinedItsMemberKickedAndItEndsInTheHistory() {
        // The member is signed in first, then the owner, which leaves the owner as the current
        // user for the home screen.
        User member = named(signedInUser("colleges"), "小李");
        User owner = named(signedInUser("colleges"), "王老师");
        GaoxiaoMainActivity home = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        home.findViewById(R.id.tv_xiaomifeng).performClick();
        XiaomifengAddActivity entry = start(waitForStarted(home, XiaomifengAddActivity.class));
        // Granting camera, audio and storage permissions before the submit lets the entry screen
        // open the code screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        entry.findViewById(R.id.tv_submit).performClick();
        Intent codeEntry = waitForStarted(entry, CreateXiaomifengActivity.class);

        // The owner enters the code first, so the host screen opens; the people count reads 1.
        XiaomifengZhiboActivity live = start(enterCode(codeEntry, "246810", XiaomifengZhiboActivity.class));
        waitFor("the owner alone in the room", () -> text(live, R.id.tv_people_count).equals("连接人数： 1人"));

        // The shared user becomes the member, so the same code entered again joins the room and
        // opens the player screen.
        UserSingle.getInstance().setUser(live, member);
        XiaomifengZhiboPlayerActivity player = start(enterCode(codeEntry, "246810", XiaomifengZhiboPlayerActivity.class));
        waitFor("the member in the room", () -> text(player, R.id.tv_people_count).equals("连接人数： 2人"));
        // The owner is restored before the host screen does anything else.
        UserSingle.getInstance().setUser(live, owner);
        live.findViewById(R.id.btn_more).performClick();
        XiaomifengAllPersonActivity all = start(waitForStarted(live, XiaomifengAllPersonActivity.class));
        // The member list ends with the invite tile "邀请" after the real members.
        waitFor("both members listed", () -> texts(all, R.id.tv_name).toString().equals("[王老师, 小李, 邀请]"));

        live.findViewById(R.id.btn_menu).performClick();
        // The second popup button leads to the kick screen.
        popupButton(R.id.btn_pop02).performClick();
        XiaomifengKickoutActivity kick = start(waitForStarted(live, XiaomifengKickoutActivity.class));
        waitFor("the kick list", () -> texts(kick, R.id.tv_nickname).size() == 2);
        ((View) find(kick, R.id.tv_nickname, "小李").getParent()).findViewById(R.id.checkbox01).performClick();
        kick.findViewById(R.id.btn_submit).performClick();
        waitFor("the kick", kick::isFinishing);
        live.findViewById(R.id.btn_more).performClick();
        XiaomifengAllPersonActivity after = start(waitForStarted(live, XiaomifengAllPersonActivity.class));
        waitFor("the member gone", () -> texts(after, R.id.tv_name).toString().equals("[王老师, 邀请]"));

        live.findViewById(R.id.btn_menu).performClick();
        // The first popup button closes the live, which finishes the host screen.
        popupButton(R.id.btn_pop01).performClick();
        waitFor("the live closed", live::isFinishing);
        entry.findViewById(R.id.btn_add).performClick();
        XiaomifengMainActivity history = start(waitForStarted(entry, XiaomifengMainActivity.class));
        waitFor("the room in the history", () -> texts(history, R.id.tv_name).size() == 1);
    }

    @Test
    public void pullingUpTheHistoryLoadsTheNextPageInsteadOfTheFirstAgain() {
        User owner = signedInUser("colleges");
        // Creating, reading and closing a session through the API gives the history exactly one
        // entry.
        call(owner, "add_bee", "200", "kouling", "135790");
        String room = call(owner, "get_bee", "200", "kouling", "135790").getAsJsonObject("data")
                .getAsJsonObject("info").get("id").getAsString();
        call(owner, "guanbi_bee", "200", "family_id", room);
        XiaomifengMainActivity history = Robolectric.buildActivity(XiaomifengMainActivity.class).setup().get();
        waitFor("the session in the history", () -> texts(history, R.id.tv_name).size() == 1);
        pullUp(history.findViewById(R.id.refreshLayout));
        // Pulling up must not append the first page again, so one row stays one row.
        assertEquals(1, texts(history, R.id.tv_name).size());
    }

    @Test
    public void aMemberWithoutANameWhoJoinsLaterIsNotShownAsTheInviteTile() {
        User owner = named(signedInUser("colleges"), "王老师");
        User member = registerOnBackend(newPhone(), "123456");
        // The code screen is started from a hand-made intent instead of the entry screen.
        Intent codeEntry = new Intent(RuntimeEnvironment.getApplication(), CreateXiaomifengActivity.class);
        XiaomifengZhiboActivity live = start(enterCode(codeEntry, "246810", XiaomifengZhiboActivity.class));
        live.findViewById(R.id.btn_more).performClick();
        ActivityController<XiaomifengAllPersonActivity> all = Robolectric.buildActivity(XiaomifengAllPersonActivity.class,
                waitForStarted(live, XiaomifengAllPersonActivity.class)).setup();
        waitFor("the owner listed", () -> texts(all.get(), R.id.tv_name).toString().equals("[王老师, 邀请]"));

        UserSingle.getInstance().setUser(live, member);
        start(enterCode(codeEntry, "246810", XiaomifengZhiboPlayerActivity.class));
        UserSingle.getInstance().setUser(live, owner);
        all.pause().resume();
        waitFor("the member listed", () -> texts(all.get(), R.id.tv_name).size() == 3);
        // A member with no name shows as an empty string between the owner and the invite tile,
        // three entries in all.
        assertEquals("[王老师, , 邀请]", texts(all.get(), R.id.tv_name).toString());
    }

    @Test
    public void searchingTheFriendsToInviteListsOnlyThoseMatchingTheText() {
        User owner = named(signedInUser("colleges"), "王老师");
        befriend(owner, named(registerOnBackend(newPhone(), "123456"), "小李"));
        befriend(owner, named(registerOnBackend(newPhone(), "123456"), "小王"));
        call(owner, "add_bee", "200", "kouling", "135790");
        String room = call(owner, "get_bee", "200", "kouling", "135790").getAsJsonObject("data")
                .getAsJsonObject("info").get("id").getAsString();
        XiaomifengAddPersonActivity invite = start(new Intent(RuntimeEnvironment.getApplication(),
                XiaomifengAddPersonActivity.class).putExtra("family_id", room));
        waitFor("both friends", () -> texts(invite, R.id.tv_nickname).size() == 2);
        ((EditText) invite.findViewById(R.id.edit_phone)).setText("小李");
        waitFor("only the friend searched for", () -> texts(invite, R.id.tv_nickname).toString().equals("[小李]"));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheBackendsMessage() {
        signedInUser("colleges");
        CreateXiaomifengActivity create = Robolectric.buildActivity(CreateXiaomifengActivity.class).setup().get();
        // Four digits are too few; the refusal toast carries the backend's message, and no screen
        // starts.
        codeField(create).setText("2468");
        create.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "连接码为6位数字".equals(latestToast()));
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void onlyTheOwnerKicksAndClosesAKickedMemberStaysOutAndAnEndedCodeOpensANewRoom() {
        User owner = registerOnBackend(newPhone(), "123456");
        User member = registerOnBackend(newPhone(), "123456");
        User other = registerOnBackend(newPhone(), "123456");
        // All three accounts enter the same code, the owner first; the later checks treat the
        // owner as the host.
        for (User u : new User[]{owner, member, other}) call(u, "add_bee", "200", "kouling", "135790");
        String room = call(owner, "get_bee", "200", "kouling", "135790").getAsJsonObject("data")
                .getAsJsonObject("info").get("id").getAsString();
        // A member's kick and close requests fail with code 400 and the host-only messages.
        assertEquals("只有主播可以移出成员", call(member, "withdraw_bee", "400", "family_id", room, "ysx_nos", other.getYsx_no()).get("desc").getAsString());
        assertEquals("只有主播可以关闭直播", call(member, "guanbi_bee", "400", "family_id", room).get("desc").getAsString());
        call(owner, "withdraw_bee", "200", "family_id", room, "ysx_nos", member.getYsx_no());
        // Once kicked by the host, the member cannot rejoin with the code.
        assertEquals("你已被移出该直播间", call(member, "add_bee", "400", "kouling", "135790").get("desc").getAsString());
        // The other user withdraws itself, yet is allowed back in, unlike the kicked member.
        call(other, "withdraw_bee", "200", "family_id", room, "ysx_nos", other.getYsx_no());
        call(other, "add_bee", "200", "kouling", "135790");

        call(owner, "guanbi_bee", "200", "family_id", room);
        // After closing, the session is in the history of the user who stayed but not of the
        // kicked member.
        assertEquals(1, call(other, "get_bee_lists", "200").getAsJsonObject("data").getAsJsonArray("lists").size());
        assertEquals(0, call(member, "get_bee_lists", "200").getAsJsonObject("data").getAsJsonArray("lists").size());
        // The ended code opens a new room; get_bee then shows the member's number as the room's
        // ysx_no.
        call(member, "add_bee", "200", "kouling", "135790");
        assertEquals(member.getYsx_no(), call(other, "get_bee", "200", "kouling", "135790").getAsJsonObject("data")
                .getAsJsonObject("info").get("ysx_no").getAsString());
    }

    /**
     * Puts the token in front of the key-value pairs and asserts the answer code. For example,
     * call(u, "get_bee", "200", "kouling", "135790") posts token, then kouling, then 135790 to
     * /api/homelibrary/get_bee. A mismatch shows the whole answer in the failure message.
     */
    private JsonObject call(User user, String path, String code, String... kv) {
        String[] params = new String[kv.length + 2];
        params[0] = "token";
        params[1] = user.getToken();
        System.arraycopy(kv, 0, params, 2, kv.length);
        JsonObject answer = post("/api/homelibrary/" + path, params);
        assertEquals(answer.toString(), code, answer.get("code").getAsString());
        return answer;
    }

    /**
     * a sends a request; b reads the first request in its status "2" list and accepts it with
     * status "1", assuming that first entry is this request.
     */
    private void befriend(User a, User b) {
        call(a, "add_user_contacts", "200", "friend_id", b.getId(), "home_type", "2");
        String request = call(b, "my_conects", "200", "status", "2", "home_type", "2").getAsJsonObject("data")
                .getAsJsonArray("lists").get(0).getAsJsonObject().get("id").getAsString();
        call(b, "check_user_contacts", "200", "id", request, "status", "1");
    }

    private User named(User user, String name) {
        post("/api/user/change_user", "token", user.getToken(), "username", name);
        return user;
    }

    /**
     * Builds the activity class named in the intent's component; a class that cannot be loaded
     * fails the test with an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Enters the code on a fresh code screen and returns the live screen it opens. */
    private static Intent enterCode(Intent codeEntry, String code, Class<? extends Activity> expected) {
        // A fresh code screen is started for every entry, so earlier input never carries over.
        CreateXiaomifengActivity create = start(codeEntry);
        codeField(create).setText(code);
        create.findViewById(R.id.btn_submit).performClick();
        Intent started = waitForStarted(create, expected);
        // The started screen must receive the entered code as its "kouling" extra.
        assertEquals(code, started.getStringExtra("kouling"));
        return started;
    }

    private static EditText codeField(Activity activity) {
        // The code entry is a container; the editable field is its first child.
        return (EditText) ((ViewGroup) activity.findViewById(R.id.code_edit)).getChildAt(0);
    }

    private static View popupButton(int id) {
        // Popup menus are windows outside the activity, so the latest popup is read through the
        // application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Texts of the list rows' views with this id, in order. */
    private static List<String> texts(Activity activity, int id) {
        List<String> out = new ArrayList<>();
        // Only rows currently laid out as children are read, in their child order.
        ViewGroup list = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static View find(Activity activity, int id, String text) {
        ViewGroup list = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Returns the first row whose view text matches; if none matches, the test fails.
            if (view.getText().toString().equals(text)) return view;
        }
        throw new AssertionError("no row " + text);
    }
}
