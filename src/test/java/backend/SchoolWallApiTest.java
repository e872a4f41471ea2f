package backend;

import static org.junit.Assert.assertEquals;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;

import org.junit.Test;

/** A rule of the campus wall that "my posts" rests on. */
public class SchoolWallApiTest extends AppTestBase {

    @Test
    public void onlyTheAuthorDeletesAndADeletedPostLeavesTheWall() {
        User author = signedInUser("colleges");
        User other = signedInUser("colleges");
        post("/api/schoolwall/add_schoolwall", "token", author.getToken(), "school_id", "1", "category_id", "1", "content", "你好");
        String id = post("/api/usercenter/my_wall", "token", author.getToken()).getAsJsonObject("data").getAsJsonArray("lists")
                .get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("只能删除自己的动态", post("/api/schoolwall/del_schoolwall", "token", other.getToken(), "id", id).get("desc").getAsString());
        post("/api/schoolwall/del_schoolwall", "token", author.getToken(), "id", id);
        assertEquals(0, post("/api/schoolwall/schoolwall_home", "token", other.getToken(), "school_id", "1", "category_id", "1")
                .getAsJsonObject("data").getAsJsonArray("lists").size());
    }
}
