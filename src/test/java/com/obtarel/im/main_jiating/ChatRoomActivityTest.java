/*
 * Runs the family chat rooms end to end with Robolectric. The first test sends a text, then a
 * picture and then a place. The picture passes through a picker and an editor, and the place
 * through a map screen. Each of these results is fed back to the room by hand. The second test has
 * one user send a red packet to a friend and one to the family group, then signs in as the friend
 * and claims both. The money checks compare balances from /api/usercenter/mine. Rows are read from
 * the room's message list in order.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.AMapServer;
import com.google.gson.JsonObject;
import com.obtarel.im.R;
import com.obtarel.im.im_chart.activity.ChatChooseImageActivity;
import com.obtarel.im.im_chart.activity.ChatRoomActivity;
import com.obtarel.im.im_chart.activity.ChatRoomGroupActivity;
import com.obtarel.im.im_chart.activity.Location2Activity;
import com.obtarel.im.model.User;

import io.rong.imlib.model.Conversation;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A text, a picture and a place sent in the chat room of a family friend show in that order. Red packets in the
 * family rooms: a red packet sent to a friend and one to the family group are claimed by the friend.
 */
public class ChatRoomActivityTest extends FamilyTestBase {

    @Test
    public void textPictureAndPlaceShowInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User me = familyUser("我");
        befriend(me, familyUser("小王"));
        connect(me);
        // Granted up front so the picture and location steps do not stop at permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        JiashuwuMainActivity home = home(me).get();
        // The friend row's chat button starts the room; the room is then built from that started
        // intent.
        row(home, R.id.recyclerview_friend, "小王").findViewById(R.id.btn_chat).performClick();
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class,
                waitForStarted(home, ChatRoomActivity.class)).setup();
        ChatRoomActivity chat = room.get();

        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        // The text is sent first, so it becomes the first row.
        chat.findViewById(R.id.btn_send).performClick();

        more(chat, R.id.btn_image);
        Intent picker = waitForStarted(chat, ChatChooseImageActivity.class);
        File picture = new File(app.getFilesDir(), "photo.png");
        // Writes a real 8 by 8 PNG so the picked path points to a decodable image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Hands the picker's result to the room as if the picker had returned the file's path.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedImagePath", picture.getPath()));
        // the picture goes through the editor (a copy, MyUtils.tuya), whose result the activity manager delivers
        File edited = new File(app.getCacheDir(), "edit");
        // The copy is complete once the edit folder holds one file of the same length as the
        // original.
        waitFor("the picture copied for editing", () -> edited.listFiles().length == 1 && edited.listFiles()[0].length() == picture.length());
        // Stands in for the editor's answer with an empty intent; the room then sends the edited
        // copy as the second row.
        shadowOf(chat).callOnActivityResult(ChatRoomActivity.REQUEST_IMAGE_EDIT_SINGLE, Activity.RESULT_OK, new Intent());
        waitFor("the picture sent", () -> rows(chat).size() == 2);

        more(chat, R.id.btn_location);
        Intent mapIntent = waitForStarted(chat, Location2Activity.class);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("图书馆");
        place.setAddressLine(0, "学院路 1 号");
        place.setLatitude(39.99);
        place.setLongitude(116.33);
        // The map's search for places around the fix is answered from this geocoder, so exactly
        // one place comes back.
        shadowOf(AMapServer.geocoder(app)).setFromLocation(Collections.singletonList(place));
        Location2Activity map = Robolectric.buildActivity(Location2Activity.class, mapIntent).setup().get();
        ((EditText) map.findViewById(R.id.search_input)).setText("图书馆"); // typed before the first fix
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.33);
        // A GPS fix at the same coordinates as the place; the two seconds of idling let the map
        // act on it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the places around", () -> ((ViewGroup) map.findViewById(R.id.recyclerview)).getChildCount() == 1);
        map.findViewById(R.id.btn_send).performClick();
        waitFor("the place chosen", map::isFinishing);
        // Forwards the map's own result code and intent to the room as the answer to its request.
        shadowOf(chat).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitFor("the place sent", () -> rows(chat).size() == 3);

        // The picture row has no text, hence the empty entry; a place row reads "[位置] " followed
        // by the place's feature name.
        assertEquals("[你好, , [位置] 图书馆]", rows(chat).toString());
        // The second row, the picture, must show its image view.
        assertEquals(View.VISIBLE, ((ViewGroup) chat.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.iv_image).getVisibility());
        room.destroy();
    }

    @Test
    public void redPacketsInTheFamilyRoomsAreClaimed() {
        User mom = familyUser("妈妈");
        User son = familyUser("儿子");
        befriend(mom, son);
        join(family(mom, "王家"), mom, son);
        // Mom starts with 10; after packets of 2.00 and 3.00 her balance should be 10 - 2 - 3 =
        // 5.00.
        paidRecharge(mom, "10");
        // Every room built in this test is collected here and destroyed at the end.
        List<ActivityController<?>> rooms = new ArrayList<>();
        connect(mom);
        JiashuwuMainActivity home = home(mom).get();
        row(home, R.id.recyclerview_friend, "儿子").findViewById(R.id.btn_chat).performClick();
        ChatRoomActivity room = open(home, ChatRoomActivity.class, rooms);
        more(room, R.id.btn_red_pack);
        Intent request = waitForStarted(room, PostSingleHongbaoActivity.class);
        PostSingleHongbaoActivity single = Robolectric.buildActivity(PostSingleHongbaoActivity.class, request).setup().get();
        ((EditText) single.findViewById(R.id.edit_money)).setText("2.00");
        single.findViewById(R.id.btn_submit).performClick();
        waitFor("the packet paid", single::isFinishing);
        // Hands the paid packet's result to the room, which then posts the packet as its only row.
        shadowOf(room).receiveResult(request, Activity.RESULT_OK, shadowOf(single).getResultIntent());
        waitFor("the packet in the room", () -> rows(room).size() == 1);

        row(home, R.id.recyclerview_group, "王家").findViewById(R.id.btn_chat).performClick();
        ChatRoomGroupActivity groupRoom = open(home, ChatRoomGroupActivity.class, rooms);
        more(groupRoom, R.id.btn_red_pack);
        request = waitForStarted(groupRoom, PostHongbaoActivity.class);
        PostHongbaoActivity lucky = Robolectric.buildActivity(PostHongbaoActivity.class, request).setup().get();
        ((EditText) lucky.findViewById(R.id.edit_number)).setText("1");
        ((EditText) lucky.findViewById(R.id.edit_money)).setText("3.00");
        // A single share of 3.00, so whoever claims it gets the whole amount.
        lucky.findViewById(R.id.btn_submit).performClick();
        waitFor("the group packet paid", lucky::isFinishing);
        shadowOf(groupRoom).receiveResult(request, Activity.RESULT_OK, shadowOf(lucky).getResultIntent());
        waitFor("the packet in the group room", () -> rows(groupRoom).size() == 1);
        // Waits until the group message has been delivered, using the jiguang_no of the first
        // family from the family home, before Mom's balance is checked and the user is switched.
        waitForDelivered(Conversation.ConversationType.GROUP, first(data("/api/homelibrary/family_home", "token", mom.getToken()), "family_lists", "jiguang_no"));
        assertEquals("5.00", mine(mom).get("money").getAsString());

        // From here on the son is signed in and connected, and he receives both packets.
        signIn(son);
        connect(son);
        home = home(son).get();
        row(home, R.id.recyclerview_friend, "妈妈").findViewById(R.id.btn_chat).performClick();
        claim(open(home, ChatRoomActivity.class, rooms), "2.00");
        row(home, R.id.recyclerview_group, "王家").findViewById(R.id.btn_chat).performClick();
        // The group packet has one share, so the son claims the full 3.00.
        claim(open(home, ChatRoomGroupActivity.class, rooms), "3.00");
        // 2.00 from the private packet plus 3.00 from the group packet.
        assertEquals("5.00", mine(son).get("money").getAsString());
        for (ActivityController<?> r : rooms) {
            r.destroy();
        }
    }

    /** The room the home started, kept to be closed: its view holder follows the IM service and the events. */
    private static <T extends Activity> T open(Activity home, Class<T> type, List<ActivityController<?>> rooms) {
        // The controller is kept in the list as well as the activity, so the room can be destroyed
        // at the end.
        ActivityController<T> room = Robolectric.buildActivity(type, waitForStarted(home, type)).setup();
        rooms.add(room);
        return room.get();
    }

    /** Taps the room's only message, a packet, opens it and waits for the share on the packet's page. */
    private static void claim(Activity room, String share) {
        // The packet must be the room's only row, because the first child is the one tapped.
        waitFor("the packet received", () -> rows(room).size() == 1);
        ((ViewGroup) room.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The packet opens through a dialog, so the latest shown dialog is awaited before its open
        // button is pressed.
        waitFor("the open dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        // Opening the packet starts its info page, whose amount is the share just claimed.
        HongbaoInfoActivity info = next(room, HongbaoInfoActivity.class);
        waitFor("the share", () -> share.equals(((TextView) info.findViewById(R.id.tv_money)).getText().toString()));
    }

    private JsonObject mine(User user) {
        // The user's info object, whose "money" field is the balance compared in the red packet
        // test.
        return data("/api/usercenter/mine", "token", user.getToken()).getAsJsonObject("userInfo");
    }

    /** Texts of the message rows, in order. */
    private static List<String> rows(Activity chat) {
        List<String> out = new ArrayList<>();
        ViewGroup list = chat.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's text comes from its tv_content; a row without text, such as a picture,
            // gives an empty string.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }
}
