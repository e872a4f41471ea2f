/*
 * Exercises the album screens against the test backend. One test drives the UI end to end: albums
 * are created, photos are added through a faked picker result, the month timeline shows them, a
 * photo is deleted, and an album is made private and then viewed as a friend. The other two tests
 * check the refusal of a blank name and the backend's access rules for private albums. The helpers
 * find visible texts in the view tree, read a timeline row's adapter, write random PNGs, and pause
 * 1 s before clicks on views that ignore fast repeats.
 */
package com.obtarel.im.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.model.User;
import com.obtarel.im.photopicker.PhotoPickerActivity;
import com.obtarel.im.utils.UserSingle;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Albums, their photos, the month timeline and private albums. */
public class MyAlbumActivityTest extends AppTestBase {

    /**
     * A friend is registered before the owner signs in so the current user can be switched to the
     * friend at the end.
     */
    @Test
    public void photosFillAnAlbumAndTheMonthAndAPrivateAlbumIsHiddenFromAFriend() throws Exception {
        User friend = registerOnBackend(newPhone(), "123456");
        User me = signedInUser("colleges");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so that pause().resume() can make the list screen reload after
        // each change.
        ActivityController<MyAlbumActivity> albumsScreen = Robolectric.buildActivity(MyAlbumActivity.class).setup();
        MyAlbumActivity albums = albumsScreen.get();

        albums.findViewById(R.id.btn_add).performClick();
        AddAlbumActivity add = Robolectric.buildActivity(AddAlbumActivity.class, waitForStarted(albums, AddAlbumActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("旅行");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor("the album created", add::isFinishing);
        // The second album is created directly on the backend as not secret, so the list must
        // merge it with the one made through the UI.
        post("/api/Album/add_album_group", "token", me.getToken(), "name", "日常", "is_secret", "0");

        albumsScreen.pause().resume();
        waitFor("both albums", () -> find(albums.getWindow().getDecorView(), "日常") != null);
        // The click goes to the label's parent, the album row, not to the label itself.
        click((View) find(albums.getWindow().getDecorView(), "旅行").getParent());
        AlbumInfoActivity album = Robolectric.buildActivity(AlbumInfoActivity.class, waitForStarted(albums, AlbumInfoActivity.class)).setup().get();
        GridView grid = album.findViewById(R.id.grid_head_image);
        ImagePickerAdapter<?> photos = (ImagePickerAdapter<?>) grid.getAdapter();
        // The grid's last cell starts the photo picker.
        grid.performItemClick(null, photos.getCount() - 1, 0);
        Intent picker = waitForStarted(album, PhotoPickerActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        // Three PNGs of 40, 60 and 600 pixels square are handed back as the picker's selection.
        for (int size : new int[]{40, 60, 600}) {
            picked.add(image(size));
        }
        // receiveResult delivers the "select_result" path list as if the picker had returned it.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitFor("three photos in the album", () -> photos.getPaths().size() == 3);

        albumsScreen.pause().resume();
        albums.findViewById(R.id.btn_zhaopian).performClick();
        // Calendar.MONTH counts from 0, so in March get() returns 2 and the label reads "3月".
        String thisMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
        waitFor("three photos under this month", () -> photosUnder(albums, thisMonth).size() == 3);
        // The timeline row must hold the same photos in the same order as the album grid.
        assertEquals(photos.getPaths(), photosUnder(albums, thisMonth));

        // A long press on the first photo opens the popup whose delete button removes it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        click(latestPopup().getContentView().findViewById(R.id.btn_delete));
        waitFor("the photo deleted", () -> "删除成功".equals(latestToast()));
        // The list screen is cycled again so the timeline picks up the deletion.
        albumsScreen.pause().resume();
        waitFor("two photos under this month", () -> photosUnder(albums, thisMonth).size() == 2);
        assertEquals(photos.getPaths(), photosUnder(albums, thisMonth));

        albums.findViewById(R.id.btn_xiangce).performClick();
        // "2张" appears once the album list shows the remaining photo count.
        waitFor("the albums again", () -> find(albums.getWindow().getDecorView(), "2张") != null);
        View travel = (View) find(albums.getWindow().getDecorView(), "旅行").getParent();
        // A long press on the album row opens the popup whose btn_simi marks the album private.
        travel.performLongClick();
        latestPopup().getContentView().findViewById(R.id.btn_simi).performClick();
        waitFor("the album made private", () -> "设置成功".equals(latestToast()));

        // From here on the friend is the current user, viewing the owner's albums through the same
        // screen.
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), friend);
        MyAlbumActivity.startActivity(albums, false, me.getUser_id());
        MyAlbumActivity friendsView = Robolectric.buildActivity(MyAlbumActivity.class, waitForStarted(albums, MyAlbumActivity.class)).setup().get();
        waitFor("the friend's view", () -> find(friendsView.getWindow().getDecorView(), "日常") != null);
        // Only the public album is shown; the private one is absent from the friend's view.
        assertNull(find(friendsView.getWindow().getDecorView(), "旅行"));
    }

    /**
     * A name of only spaces must be refused with a toast, keep the screen open and create nothing
     * on the backend.
     */
    @Test
    public void anAlbumWithoutANameIsRefused() {
        User me = signedInUser("colleges");
        AddAlbumActivity add = Robolectric.buildActivity(AddAlbumActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("  ");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "请输入相册名称".equals(latestToast()));
        assertFalse(add.isFinishing());
        assertEquals(0, lists(post("/api/Album/album_group_lists", "token", me.getToken())).size());
    }

    /**
     * Works on the backend alone. A second user must get empty lists and code 400 for the owner's
     * private album and its photo.
     */
    @Test
    public void othersNeitherSeeNorTouchAPrivateAlbumOrItsPhotos() {
        User ownerUser = registerOnBackend(newPhone(), "123456");
        String owner = ownerUser.getToken();
        String ownerId = ownerUser.getUser_id();
        User other = registerOnBackend(newPhone(), "123456");
        post("/api/Album/add_album_group", "token", owner, "name", "私密", "is_secret", "1");
        // The image URL is sent percent-encoded; album_group_id 1 is taken to be the group just
        // created.
        post("/api/album/add_album_pic", "token", owner, "album_group_id", "1", "images", "http%3A%2F%2Fh%2Fa.png");
        assertEquals(1, lists(post("/api/album/album_all", "token", owner)).size());

        String token = other.getToken();
        assertEquals(0, lists(post("/api/Album/album_friend_group_lists", "token", token, "friend_id", ownerId)).size());
        assertEquals(0, lists(post("/api/album/album_all", "token", token, "friend_id", ownerId)).size());
        assertEquals(0, lists(post("/api/album/album_datelists", "token", token, "friend_id", ownerId)).size());
        // Even asking by group id, the other user is refused reading, adding to or deleting from
        // the private album.
        assertEquals("400", post("/api/album/album_angle_lists", "token", token, "album_group_id", "1").get("code").getAsString());
        assertEquals("400", post("/api/album/add_album_pic", "token", token, "album_group_id", "1", "images", "x").get("code").getAsString());
        assertEquals("400", post("/api/album/del_album_pic", "token", token, "id", "1").get("code").getAsString());
    }

    /**
     * Every list endpoint used here wraps its items as data.lists.
     */
    private static JsonArray lists(JsonObject answer) {
        return answer.getAsJsonObject("data").getAsJsonArray("lists");
    }

    /** A PNG of random pixels, size x size, in the app's files. */
    private static String image(int size) throws Exception {
        BufferedImage pixels = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // The generator is seeded with the size, so each file gets the same pixels on every run;
        // 600 gives 360,000 random pixels.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                pixels.setRGB(x, y, random.nextInt());
            }
        }
        // Files are named by size, so the three sizes never overwrite one another.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + size + ".png");
        ImageIO.write(pixels, "png", file);
        return file.getPath();
    }

    /** Clicks a view guarded against fast repeats, a second after the last such click. */
    private static void click(View view) {
        // Moves the virtual clock 1 s so the repeat guard accepts the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static PopupWindow latestPopup() {
        // The assertion fails here, not with a NullPointerException at the caller, if no popup
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    /** The photos shown in the timeline entry whose month reads month. */
    private static List<?> photosUnder(MyAlbumActivity albums, String month) {
        // The short idle lets the adapter and layout tasks posted so far run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TextView label = find(albums.findViewById(R.id.recyclerview_zhaopianzhou), month);
        // The label's grandparent is the timeline row holding that month's photo RecyclerView. Any
        // missing piece yields an empty list, so a waiting caller just tries again.
        RecyclerView cells = label == null ? null : ((View) label.getParent().getParent()).findViewById(R.id.recyclerview_xiangce);
        return cells == null || cells.getAdapter() == null ? new ArrayList<>() : ((SimpleAdapter3<?>) cells.getAdapter()).getData();
    }

    /** The first TextView under root showing text, or null. */
    private static TextView find(View root, String text) {
        // isShown() skips texts in hidden pages, such as the inactive tab. The tree is searched
        // depth first, parent before children.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
