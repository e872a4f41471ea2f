/*
 * Drives the college edition's friend features across GaoxiaoMainActivity, SearchContactActivity,
 * GroupManagerActivity and UserInfoActivity against the test backend. Before each test, B is
 * created and renamed, then A is signed in with B's friend request pending. Tests accept it either
 * in the messages tab or on the backend through accept(). Screens are then worked through clicks,
 * popups and dialogs, and backend state is read back through relation() to check remarks, friend
 * groups and the blacklist.
 */
package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** In the college edition: the messages tab, the contacts tab (search, friend groups) and a friend's profile. */
public class ContactsTest extends AppTestBase {
    /**
     * A is the signed-in user who receives the request and B the one who sends it; request() sets
     * both before each test.
     */
    private User a;
    private User b;

    /** B (王五) has asked A, who is signed in, to be friends in the college edition. */
    @Before
    public void request() {
        // B is created first, so the later signedInUser call leaves A as the current user.
        b = signedInUser("colleges");
        post("/api/user/change_user", "token", b.getToken(), "username", "王五");
        a = signedInUser("colleges");
        // Every contacts call in this class passes home_type "2".
        post("/api/homelibrary/add_user_contacts", "token", b.getToken(), "friend_id", a.getId(), "home_type", "2");
    }

    /**
     * Accepts B's request on the backend: it lists A's requests with status "2", takes the first
     * entry's id and answers it with status "1".
     */
    private void accept() {
        String request = post("/api/homelibrary/my_conects", "token", a.getToken(), "status", "2", "home_type", "2")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject().get("id").getAsString();
        post("/api/homelibrary/check_user_contacts", "token", a.getToken(), "id", request, "status", "1");
    }

    /**
     * Waits for the letter side bar as the sign that the contacts page is shown, and returns the
     * activity so calls can be chained.
     */
    private static GaoxiaoMainActivity showContacts(GaoxiaoMainActivity main) {
        main.findViewById(R.id.tab_contacts).performClick();
        waitFor("the friends page", () -> main.findViewById(R.id.waveSideBar) != null);
        return main;
    }

    @Test
    public void aRequestAcceptedUnderMessagesOpensTheProfileAndTheFriendIsListedUnderItsLetter() {
        GaoxiaoMainActivity main = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        // The requests list sits inside the message layout and is looked up only once it exists.
        waitFor("the requests", () -> main.findViewById(R.id.layout_message).findViewById(R.id.recyclerview) != null);
        RecyclerView requests = main.findViewById(R.id.layout_message).findViewById(R.id.recyclerview);
        waitFor("B's request", () -> requests.getChildCount() == 1);
        requests.getChildAt(0).findViewById(R.id.btn_agree).performClick();
        waitForStarted(main, UserInfoActivity.class);

        showContacts(main);
        RecyclerView friends = main.findViewById(R.id.layout_contacts).findViewById(R.id.recyclerview);
        waitFor("B among the friends", () -> friends.getChildCount() == 1);
        assertEquals("王五", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        // The side bar's content description holds its letters, here only "W" because B, listed
        // under W, is the only friend.
        assertEquals("W", main.findViewById(R.id.waveSideBar).getContentDescription().toString());
    }

    /**
     * Agreeing acts on the request shown when clicked, even while a reload that puts C's newer
     * request first is in flight.
     */
    @Test
    public void agreeingWhileTheRequestsReloadOpensTheProfileOfTheOneAgreedTo() throws InterruptedException {
        ActivityController<GaoxiaoMainActivity> controller = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup();
        GaoxiaoMainActivity main = controller.get();
        main.findViewById(R.id.tab_message).performClick();
        waitFor("the requests", () -> main.findViewById(R.id.layout_message).findViewById(R.id.recyclerview) != null);
        RecyclerView requests = main.findViewById(R.id.layout_message).findViewById(R.id.recyclerview);
        waitFor("B's request", () -> requests.getChildCount() == 1);
        // C is registered without being signed in, so A stays current and receives C's request.
        User c = registerOnBackend(newPhone(), "123456");
        post("/api/user/change_user", "token", c.getToken(), "username", "赵六");
        post("/api/homelibrary/add_user_contacts", "token", c.getToken(), "friend_id", a.getId(), "home_type", "2");

        // Back on the screen the list reloads, C's newer request first; B is agreed to before the reload shows.
        controller.pause().resume();
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        requests.getChildAt(0).findViewById(R.id.btn_agree).performClick();
        Intent profile = waitForStarted(main, UserInfoActivity.class);
        // The profile's json extra must describe B, not C, even though C comes first in the
        // reloaded data.
        assertEquals("王五", new Gson().fromJson(profile.getStringExtra("json"), User.class).getUsername());
    }

    /** UserInfoActivity takes one click a second (MyUtils.isNotFastClick). */
    private static void slowClick(View view) {
        // Moves the looper clock a full second forward, so each click falls outside the previous
        // one's guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * After accept() B is a friend: searching "王" finds B, and a group added in
     * GroupManagerActivity must show both there and in the contacts page's group list.
     */
    @Test
    public void searchFindsAFriendAndAGroupIsAddedFromTheGroupsPage() {
        accept();
        GaoxiaoMainActivity main = showContacts(Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get());
        main.findViewById(R.id.btn_search).performClick();
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class,
                waitForStarted(main, SearchContactActivity.class)).setup().get();
        waitFor("the result list", () -> search.findViewById(R.id.recyclerview) != null);
        ((EditText) search.findViewById(R.id.edit_phone)).setText("王");
        RecyclerView found = search.findViewById(R.id.recyclerview);
        waitFor("B found", () -> found.getChildCount() == 1);
        assertEquals("王五", ((TextView) found.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());

        ExpandableListView fenzu = main.findViewById(R.id.exlist_lol);
        ((View) fenzu.getParent()).findViewById(R.id.layout01).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_submit).performClick();
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class,
                waitForStarted(main, GroupManagerActivity.class)).setup().get();
        RecyclerView groups = manager.findViewById(R.id.recyclerview);
        // One group is expected before anything is added, the default group.
        waitFor("the default group", () -> groups.getChildCount() == 1);
        manager.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("同学");
        dialog.findViewById(R.id.btn_submit).performClick();

        waitFor("two groups", () -> groups.getChildCount() == 2);
        // The contacts page behind the manager must also report two groups.
        waitFor("the new group on the groups page", () -> fenzu.getExpandableListAdapter().getGroupCount() == 2);
    }

    @Test
    public void cancellingTheAddGroupDialogKeepsTheGroupsScreen() {
        // Cancel must close the add-group dialog and leave the manager screen open.
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        manager.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(manager.isFinishing());
    }

    @Test
    public void pullingUpUnderTheGroupsFoundListsEachGroupOnce() {
        // Creates a group with B as member whose name matches the search text "同学".
        post("/api/group_list/addGroup", "token", a.getToken(), "name", "同学群", "user_ids", b.getId(), "type", "0");
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        ((TabLayout) search.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Tab 1 is the groups page; its view is read once the fragment manager holds a second
        // fragment.
        waitFor("the groups page", () -> search.getSupportFragmentManager().getFragments().size() > 1);
        View groupsPage = search.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) search.findViewById(R.id.edit_phone)).setText("同学");
        RecyclerView found = groupsPage.findViewById(R.id.recyclerview);
        waitFor("the group found", () -> found.getAdapter().getItemCount() == 1);

        // The count is asserted right after pullUp: a load-more must not add the same group a
        // second time.
        pullUp(groupsPage.findViewById(R.id.refreshLayout));
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void aFriendGetsARemarkAndAGroupAndOnceBlacklistedCannotAskAgain() {
        accept();
        // Creates a second friend group, so the picker below has an entry at index 1 after the
        // default group.
        post("/api/Contacts/add_friend_group", "token", a.getToken(), "name", "同学");
        GaoxiaoMainActivity main = showContacts(Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get());
        RecyclerView friends = main.findViewById(R.id.layout_contacts).findViewById(R.id.recyclerview);
        waitFor("B among the friends", () -> friends.getChildCount() == 1);
        friends.getChildAt(0).findViewById(R.id.layout01).performClick();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, waitForStarted(main, UserInfoActivity.class)).setup().get();
        TextView submit = profile.findViewById(R.id.tv_submit);
        // The submit label reads "发消息" (send message) only for a friend, so waiting for it means
        // the relation has loaded.
        waitFor("a friend's profile", () -> "发消息".equals(submit.getText().toString()));

        slowClick(profile.findViewById(R.id.tv_beizhu));
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit_name)).setText("老王");
        remark.findViewById(R.id.btn_submit).performClick();
        waitFor("the remark", () -> "修改备注成功".equals(latestToast()));
        // The saved remark replaces the text of tv_beizhu on the profile.
        assertEquals("老王", ((TextView) profile.findViewById(R.id.tv_beizhu)).getText().toString());

        slowClick(profile.findViewById(R.id.btn_select_fenzu));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Index 1 of the first wheel is taken to be the group created above.
        firstWheel(picker.getWindow().getDecorView()).setCurrentItem(1);
        picker.findViewById(R.id.btn_submit).performClick();
        // The new group is checked through relation(), since it is stored on the backend.
        waitFor("B in the new group", () -> "同学".equals(relation(a, b).get("friend_group_name").getAsString()));

        slowClick(profile.findViewById(R.id.btn_menu));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_heimingdan).performClick();
        // is_black is read as a string and must become "1" after the blacklist action.
        waitFor("B blacklisted", () -> "1".equals(relation(a, b).get("is_black").getAsString()));

        slowClick(profile.findViewById(R.id.btn_xiaoyuanqiang));
        VisitorXiaoyuanqiangActivity wall = Robolectric.buildActivity(VisitorXiaoyuanqiangActivity.class,
                waitForStarted(profile, VisitorXiaoyuanqiangActivity.class)).setup().get();
        TextView wallTitle = wall.findViewById(R.id.tv_title);
        // B's wall still opens after blacklisting, titled with B's name.
        waitFor("B's wall", () -> "王五的瞭望塔".equals(wallTitle.getText().toString()));

        // With UserSingle switched to B, the screens below act as B; A's profile is opened with
        // only a user_id in its json extra.
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), b);
        Intent toA = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("home_type", "2").putExtra("json", "{\"user_id\":\"" + a.getId() + "\"}");
        UserInfoActivity profileOfA = Robolectric.buildActivity(UserInfoActivity.class, toA).setup().get();
        TextView ask = profileOfA.findViewById(R.id.tv_submit);
        // In B's view A is no longer a friend: the button offers "加好友" (add friend) and the menu
        // is hidden.
        waitFor("no longer a friend to B", () -> "加好友".equals(ask.getText().toString())
                && profileOfA.findViewById(R.id.btn_menu).getVisibility() == View.GONE);
        slowClick(profileOfA.findViewById(R.id.btn_chart));
        // Tapping btn_chart as B must bring the "you have been blacklisted" toast.
        waitFor("B refused", () -> "你已被对方加入黑名单".equals(latestToast()));
    }

    /**
     * Returns the data object of the viewer's personal-home view of the other user, from which the
     * tests read friend_group_name and is_black.
     */
    private JsonObject relation(User viewer, User other) {
        return post("/api/contacts/personal_home", "token", viewer.getToken(), "friend_id", other.getId(), "home_type", "2")
                .getAsJsonObject("data");
    }
}
