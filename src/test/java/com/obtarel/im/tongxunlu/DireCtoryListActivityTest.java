/*
 * Opens the phone directory from the family main screen, adds two cards through the create screen,
 * and checks how they are listed. It checks the order of the rows and the side bar's letters. It
 * then checks that a vertical drag leaves the first row unshifted sideways. The addCard helper
 * blocks until each create screen finishes, so the list reloads with both cards.
 */
package com.obtarel.im.tongxunlu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.main_jiating.JiashuwuMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Add two cards to the phone directory from the family main screen and see them listed. */
public class DireCtoryListActivityTest extends AppTestBase {

    @Test
    public void addsTwoCardsAndListsThemWithTheirLetters() {
        // A signed-in user must exist before the main screen is built.
        signedInUser("family");
        JiashuwuMainActivity main = Robolectric.buildActivity(JiashuwuMainActivity.class).setup().get();
        main.findViewById(R.id.btn_directory).performClick();
        DireCtoryListActivity list = Robolectric.buildActivity(DireCtoryListActivity.class,
                waitForStarted(main, DireCtoryListActivity.class)).setup().get();
        addCard(list, "张三", "13800001111");
        addCard(list, "李四", "13800002222");

        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor("two cards", () -> rows.getChildCount() == 2);
        // The card added second comes first, as its name's initial letter sorts ahead of the first
        // card's.
        assertEquals("13800002222", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
        // The side bar exposes its letters, space-separated and in sorted order, through its
        // content description.
        assertEquals("L Z", list.findViewById(R.id.waveSideBar).getContentDescription().toString());

        // a vertical drag over the list scrolls it and leaves the rows where they are
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 250, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 250, 0));
        // A translation of zero shows the drag was taken as scrolling, not as a sideways swipe of
        // the row.
        assertEquals(0f, rows.getChildAt(0).getTranslationX(), 0f);
    }

    private void addCard(DireCtoryListActivity list, String name, String phone) {
        list.findViewById(R.id.btn_add).performClick();
        // Waits until the list starts the create screen and returns its intent, so the screen is
        // built as the list opened it.
        Intent intent = waitForStarted(list, CreateDirectoryActivity.class);
        CreateDirectoryActivity create = Robolectric.buildActivity(CreateDirectoryActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.edit_name)).setText(name);
        ((EditText) create.findViewById(R.id.edit_phone)).setText(phone);
        create.findViewById(R.id.btn_postcontent).performClick();
        // Finishing the screen means the card was saved.
        waitFor("the card saved", create::isFinishing);
    }
}
