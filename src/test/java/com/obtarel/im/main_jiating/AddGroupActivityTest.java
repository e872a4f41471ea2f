/*
 * Mixes screen-driven steps with direct backend posts to check the group join flow. The owner
 * creates the group with one starting member, another user finds it through the search screen and
 * applies, and the owner agrees from the group-request tab of the campus home. The other two tests
 * check that the server's refusals keep their meaning: applying to a group you already belong to,
 * applying twice, and answering an application twice or as someone who is not the owner. The group
 * made in each test is addressed as id "1".
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.main_gaoxiao.fragment.message.GroupMessageFragment;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import org.junit.Test;
import org.robolectric.Robolectric;

/** B finds A's group and applies; A agrees in the group messages and B is a member; a refusal leaves B out. */
public class AddGroupActivityTest extends AppTestBase {

    @Test
    public void anAppliedUserJoinsWhenTheOwnerAgrees() {
        // This user is only registered on the backend and is never signed in, so they join solely
        // as the group's starting member.
        User member = registerOnBackend(newPhone(), "123456");
        User owner = signedInUser("colleges");
        post("/api/group_list/addGroup", "token", owner.getToken(), "name", "读书会", "user_ids", member.getId());
        // The user signed in here is the applicant, distinct from both the owner and the starting
        // member.
        signedInUser("colleges");
        AddGroupActivity search = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_phone)).setText("读书");
        ViewGroup found = search.findViewById(R.id.recyclerview);
        // The partial name "读书" is enough to find "读书会".
        waitFor("the group found", () -> found.getChildCount() == 1);
        assertEquals("读书会", ((TextView) found.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        found.getChildAt(0).findViewById(R.id.btn_add).performClick();
        // A successful application is shown by the row's result view becoming visible.
        waitFor("the request sent", () -> found.getChildAt(0).findViewById(R.id.btn_result).getVisibility() == View.VISIBLE);

        // Switches the current user to the owner in-process, with the search activity as the
        // context, before the campus home is built.
        UserSingle.getInstance().setUser(search, owner);
        GaoxiaoMainActivity home = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        home.findViewById(R.id.tab_message).performClick();
        ((TabLayout) home.findViewById(R.id.tablayout_message)).getTabAt(2).select();
        // The fragment is reached through its static instance, and the check against this home
        // keeps a leftover instance from an earlier activity from being used.
        waitFor("the group requests", () -> GroupMessageFragment.instance != null && GroupMessageFragment.instance.getActivity() == home);
        ViewGroup requests = GroupMessageFragment.instance.getView().findViewById(R.id.recyclerview);
        waitFor("B's request", () -> requests.getChildCount() == 1);
        requests.getChildAt(0).findViewById(R.id.btn_agree).performClick();
        waitFor("the request agreed", () -> "已同意".equals(((TextView) requests.getChildAt(0).findViewById(R.id.tv_result)).getText().toString()));
        // Three members: the owner, the starting member and the applicant who was just agreed.
        assertEquals(3, members(owner).size());
    }

    @Test
    public void aRequestTheServerRejectsIsNotShownAsApplied() {
        User owner = registerOnBackend(newPhone(), "123456");
        // The signed-in user is added as the starting member, so their own application must fail.
        User member = signedInUser("colleges");
        post("/api/group_list/addGroup", "token", owner.getToken(), "name", "读书会", "user_ids", member.getId());
        AddGroupActivity search = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_phone)).setText("读书");
        ViewGroup found = search.findViewById(R.id.recyclerview);
        waitFor("the group found", () -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.btn_add).performClick();
        waitFor("the refusal", () -> "你已在该群聊中".equals(latestToast()));
        // After the refusal the add button stays and the result view stays hidden, so the row does
        // not claim the request was sent.
        assertEquals(View.VISIBLE, found.getChildAt(0).findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, found.getChildAt(0).findViewById(R.id.btn_result).getVisibility());
    }

    @Test
    public void aRefusedRequestLeavesTheUserOutAndIsAnsweredOnce() {
        User member = registerOnBackend(newPhone(), "123456");
        User owner = registerOnBackend(newPhone(), "123456");
        User b = registerOnBackend(newPhone(), "123456");
        post("/api/group_list/addGroup", "token", owner.getToken(), "name", "读书会", "user_ids", member.getId());
        // The first application succeeds with code "200"; the same user applying again while it is
        // pending gets the waiting message instead.
        assertEquals("200", post("/api/group_list/applyAdd", "token", b.getToken(), "group_id", "1", "remarks", "").get("code").getAsString());
        assertEquals("已申请，请等待群主审核", post("/api/group_list/applyAdd", "token", b.getToken(), "group_id", "1", "remarks", "").get("desc").getAsString());
        // Only the owner may answer: the applicant's own attempt is told the application does not
        // exist.
        assertEquals("申请不存在", post("/api/group_list/setStatus", "token", b.getToken(), "id", "1", "status", "2").get("desc").getAsString());
        // Status "1" is answered with "已拒绝", and any later answer to the same application is
        // turned away.
        assertEquals("已拒绝", post("/api/group_list/setStatus", "token", owner.getToken(), "id", "1", "status", "1").get("desc").getAsString());
        assertEquals("该申请已处理", post("/api/group_list/setStatus", "token", owner.getToken(), "id", "1", "status", "2").get("desc").getAsString());
        // Two members remain, the owner and the starting member; the refused applicant was not
        // added.
        assertEquals(2, members(owner).size());
        // The review list still holds status "1", so the second answer did not overwrite the
        // refusal.
        assertEquals("1", post("/api/group_list/reviewList", "token", owner.getToken(), "page", "1").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("status").getAsString());
    }

    private JsonArray members(User owner) {
        // Lists the users of group "1" as seen with the owner's token.
        return post("/api/group_list/myGroupUserList", "token", owner.getToken(), "id", "1").getAsJsonObject("data").getAsJsonArray("users");
    }
}
