package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;

import org.junit.Test;

/** Rules of the contacts area that the friend and directory screens rest on. */
public class ContactsApiTest extends AppTestBase {

    private String requestId(User to) {
        return post("/api/homelibrary/my_conects", "token", to.getToken(), "status", "2", "home_type", "2")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject().get("id").getAsString();
    }

    private String searchStatus(User from, User to) {
        return post("/api/homelibrary/user_list", "token", from.getToken(), "keywords", to.getYsx_no(), "home_type", "2")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject().get("status").getAsString();
    }

    private static String desc(JsonObject answer) {
        return answer.get("desc").getAsString();
    }

    @Test
    public void onlyTheReceiverAnswersARequestAndOnlyOnce() {
        User a = signedInUser("colleges");
        User b = signedInUser("colleges");
        User c = signedInUser("colleges");
        post("/api/homelibrary/add_user_contacts", "token", a.getToken(), "friend_id", b.getId(), "home_type", "2");
        assertEquals("2", searchStatus(a, b));
        String id = requestId(b);
        assertEquals("好友申请不存在", desc(post("/api/homelibrary/check_user_contacts", "token", c.getToken(), "id", id, "status", "1")));
        post("/api/homelibrary/check_user_contacts", "token", b.getToken(), "id", id, "status", "3");
        assertEquals("3", searchStatus(a, b));
        assertEquals("该申请已处理", desc(post("/api/homelibrary/check_user_contacts", "token", b.getToken(), "id", id, "status", "1")));
        post("/api/homelibrary/add_user_contacts", "token", a.getToken(), "friend_id", b.getId(), "home_type", "2");
        post("/api/homelibrary/check_user_contacts", "token", b.getToken(), "id", requestId(b), "status", "1");
        assertEquals("1", searchStatus(b, a));
    }

    @Test
    public void theLastFriendGroupStaysAndFriendsOfADeletedGroupGoBackToTheFirst() {
        User a = signedInUser("colleges");
        User b = signedInUser("colleges");
        post("/api/homelibrary/add_user_contacts", "token", a.getToken(), "friend_id", b.getId(), "home_type", "2");
        post("/api/homelibrary/check_user_contacts", "token", b.getToken(), "id", requestId(b), "status", "1");
        post("/api/Contacts/add_friend_group", "token", a.getToken(), "name", "同学");
        String first = groups(a).get(0).getAsJsonObject().get("id").getAsString();
        String classmates = groups(a).get(1).getAsJsonObject().get("id").getAsString();
        post("/api/homelibrary/modify_friend_group", "token", a.getToken(), "id", b.getId(), "friend_group_id", classmates);
        assertEquals(1, groups(a).get(1).getAsJsonObject().getAsJsonArray("child").size());

        post("/api/Contacts/del_friend_group", "token", a.getToken(), "friend_group_id", classmates);
        assertEquals(1, groups(a).get(0).getAsJsonObject().getAsJsonArray("child").size());
        assertEquals("至少需要保留一个分组", desc(post("/api/Contacts/del_friend_group", "token", a.getToken(), "friend_group_id", first)));
    }

    private JsonArray groups(User u) {
        return post("/api/Contacts/my_friend_group", "token", u.getToken()).getAsJsonObject("data").getAsJsonArray("lists");
    }

    @Test
    public void aDirectoryCardIsOnlyItsOwners() {
        User a = signedInUser("family");
        User b = signedInUser("family");
        post("/api/Homelibrary/add_address_book", "token", a.getToken(), "username", "张三", "mobile", "13800001111");
        String id = post("/api/Homelibrary/address_book_list", "token", a.getToken()).getAsJsonObject("data")
                .getAsJsonArray("lists").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("联系人不存在", desc(post("/api/homelibrary/modify_address_book", "token", b.getToken(), "id", id,
                "username", "李四", "mobile", "13800002222")));
        assertEquals(0, post("/api/Homelibrary/address_book_list", "token", b.getToken()).getAsJsonObject("data")
                .getAsJsonArray("lists").size());
    }
}
