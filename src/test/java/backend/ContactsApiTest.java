package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;

import org.junit.Test;

/** Rules of the contacts area that the friend and directory screens rest on. */
public class ContactsApiTest extends AppTestBase {

    private JsonObject call(String path, User u, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = u.getToken();
        System.arraycopy(kv, 0, all, 2, kv.length);
        return post(path, all);
    }

    private JsonArray lists(String path, User u, String... kv) {
        return call(path, u, kv).getAsJsonObject("data").getAsJsonArray("lists");
    }

    private String requestTo(User to) {
        return lists("/api/homelibrary/my_conects", to, "status", "2", "home_type", "2").get(0).getAsJsonObject().get("id").getAsString();
    }

    private String status(User from, User to) {
        return lists("/api/homelibrary/user_list", from, "keywords", to.getYsx_no(), "home_type", "2").get(0).getAsJsonObject().get("status").getAsString();
    }

    private String answer(User u, String id, String status) {
        return call("/api/homelibrary/check_user_contacts", u, "id", id, "status", status).get("desc").getAsString();
    }

    private void ask(User from, User to) {
        call("/api/homelibrary/add_user_contacts", from, "friend_id", to.getId(), "home_type", "2");
    }

    @Test
    public void onlyTheReceiverAnswersARequestAndOnlyOnce() {
        User a = signedInUser("colleges");
        User b = signedInUser("colleges");
        User c = signedInUser("colleges");
        ask(a, b);
        assertEquals("2", status(a, b));
        String id = requestTo(b);
        assertEquals("好友申请不存在", answer(c, id, "1"));
        answer(b, id, "3");
        assertEquals("3", status(a, b));
        assertEquals("该申请已处理", answer(b, id, "1"));
        ask(a, b);
        answer(b, requestTo(b), "1");
        assertEquals("1", status(b, a));
    }

    @Test
    public void theLastFriendGroupStaysAndFriendsOfADeletedGroupGoBackToTheFirst() {
        User a = signedInUser("colleges");
        User b = signedInUser("colleges");
        ask(a, b);
        answer(b, requestTo(b), "1");
        call("/api/Contacts/add_friend_group", a, "name", "同学");
        JsonArray groups = lists("/api/Contacts/my_friend_group", a);
        String first = groups.get(0).getAsJsonObject().get("id").getAsString();
        String classmates = groups.get(1).getAsJsonObject().get("id").getAsString();
        call("/api/homelibrary/modify_friend_group", a, "id", b.getId(), "friend_group_id", classmates);
        assertEquals(1, lists("/api/Contacts/my_friend_group", a).get(1).getAsJsonObject().getAsJsonArray("child").size());

        call("/api/Contacts/del_friend_group", a, "friend_group_id", classmates);
        assertEquals(1, lists("/api/Contacts/my_friend_group", a).get(0).getAsJsonObject().getAsJsonArray("child").size());
        assertEquals("至少需要保留一个分组", call("/api/Contacts/del_friend_group", a, "friend_group_id", first).get("desc").getAsString());
    }

    @Test
    public void aDirectoryCardIsOnlyItsOwners() {
        User a = signedInUser("family");
        User b = signedInUser("family");
        call("/api/Homelibrary/add_address_book", a, "username", "张三", "mobile", "13800001111");
        String id = lists("/api/Homelibrary/address_book_list", a).get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("联系人不存在", call("/api/homelibrary/modify_address_book", b, "id", id, "username", "李四",
                "mobile", "13800002222").get("desc").getAsString());
        assertEquals(0, lists("/api/Homelibrary/address_book_list", b).size());
    }
}
