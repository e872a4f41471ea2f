package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import com.obtarel.im.model.User;

import org.junit.Test;

/** Jobs 33-34 on the backend: a request to join is the leader's to answer; only the leader removes members. */
public class FamilyRulesTest extends FamilyTestBase {

    @Test
    public void onlyTheLeaderAnswersRequestsAndRemovesMembers() {
        User owner = familyUser("妈妈");
        User dad = familyUser("爸爸");
        User kid = familyUser("女儿");
        String family = family(owner, "王家");
        post("/api/homelibrary/join_family", "token", dad.getToken(), "family_id", family, "home_type", "1");
        String request = first(data("/api/homelibrary/family_notice", "token", owner.getToken(), "home_type", "1"), "lists", "id");
        assertEquals("无权处理该申请", answer(dad, family, request));
        assertEquals("已同意", answer(owner, family, request));
        join(family, owner, kid);

        assertEquals("只有家长可以移出成员", post("/api/homelibrary/withdraw_family", "token", dad.getToken(),
                "family_id", family, "ysx_no", kid.getYsx_no()).get("desc").getAsString());
        post("/api/homelibrary/withdraw_family", "token", owner.getToken(), "family_id", family, "ysx_no", kid.getYsx_no());
        assertEquals(2, data("/api/homelibrary/family_user_list", "token", dad.getToken(), "family_id", family)
                .getAsJsonArray("lists").size());
    }

    private String answer(User user, String family, String notice) {
        return post("/api/homelibrary/modify_family_user_status", "token", user.getToken(), "family_id", family,
                "id", notice, "status", "1").get("desc").getAsString();
    }
}
