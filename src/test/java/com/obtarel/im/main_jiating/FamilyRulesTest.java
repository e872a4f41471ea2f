package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;

import org.junit.Test;

/** Jobs 32-34 on the backend: a family code makes one family; requests go to the leader; only the leader removes. */
public class FamilyRulesTest extends AppTestBase {

    @Test
    public void aCodeMakesOneFamilyAndOnlyTheLeaderAnswersRequestsAndRemoves() {
        User owner = registerOnBackend(newPhone(), "123456");
        User bob = registerOnBackend(newPhone(), "123456");
        User carol = registerOnBackend(newPhone(), "123456");
        String code = post("/api/homelibrary/family_random_no", "token", owner.getToken())
                .getAsJsonObject("data").get("random_no").getAsString();
        post("/api/homelibrary/add_home_library", "token", owner.getToken(), "home_type", "1", "title", "王家", "random_no", code);
        assertEquals("家庭码无效，请重新获取", desc(post("/api/homelibrary/add_home_library", "token", owner.getToken(),
                "home_type", "1", "title", "李家", "random_no", code)));
        String family = post("/api/homelibrary/family_home", "token", owner.getToken())
                .getAsJsonObject("data").getAsJsonArray("family_lists").get(0).getAsJsonObject().get("home_library_id").getAsString();

        for (User u : new User[] {bob, carol}) {
            post("/api/homelibrary/join_family", "token", u.getToken(), "family_id", family, "home_type", "1");
        }
        JsonObject notices = post("/api/homelibrary/family_notice", "token", owner.getToken(), "home_type", "1").getAsJsonObject("data");
        String bobsRequest = notices.getAsJsonArray("lists").get(1).getAsJsonObject().get("id").getAsString();
        assertEquals("无权处理该申请", desc(post("/api/homelibrary/modify_family_user_status", "token", bob.getToken(),
                "family_id", family, "id", bobsRequest, "status", "1")));
        for (JsonObject n : new JsonObject[] {notices.getAsJsonArray("lists").get(0).getAsJsonObject(),
                notices.getAsJsonArray("lists").get(1).getAsJsonObject()}) {
            post("/api/homelibrary/modify_family_user_status", "token", owner.getToken(), "family_id", family,
                    "id", n.get("id").getAsString(), "status", "1");
        }

        assertEquals("只有家长可以移出成员", desc(post("/api/homelibrary/withdraw_family", "token", bob.getToken(),
                "family_id", family, "ysx_no", carol.getYsx_no())));
        assertEquals(3, members(owner, family));
        post("/api/homelibrary/withdraw_family", "token", owner.getToken(), "family_id", family, "ysx_no", carol.getYsx_no());
        assertEquals(2, members(owner, family));
    }

    private int members(User user, String family) {
        return post("/api/homelibrary/family_user_list", "token", user.getToken(), "family_id", family)
                .getAsJsonObject("data").getAsJsonArray("lists").size();
    }

    private static String desc(JsonObject answer) {
        return answer.get("desc").getAsString();
    }
}
