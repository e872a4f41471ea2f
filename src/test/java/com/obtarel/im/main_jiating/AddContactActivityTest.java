/*
 * Signs in, opens the add-contact screen from the family main screen and searches by number twice:
 * first a number no one has, then a real user's number. After the second search it sends that user
 * a friend request from the result row. No search button is pressed; the text change alone starts
 * each lookup.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Find a user by number from the family main screen and send a friend request. */
public class AddContactActivityTest extends AppTestBase {

    @Test
    public void findsAUserByNumberAndSendsARequestAndSaysWhenNoOneHasTheNumber() {
        User b = signedInUser("family");
        // The second call leaves another user signed in, so b's number is looked up by someone who
        // is not b.
        signedInUser("family");
        JiashuwuMainActivity main = Robolectric.buildActivity(JiashuwuMainActivity.class).setup().get();
        main.findViewById(R.id.btn_add).performClick();
        Intent intent = waitForStarted(main, AddContactActivity.class);
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, intent).setup().get();

        ((EditText) add.findViewById(R.id.edit_phone)).setText("99999999");
        // An unknown number is answered with a toast, and the tips layout must also become
        // visible.
        waitFor("the refusal", () -> "该用户不存在".equals(latestToast()));
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_tips).getVisibility());

        ((EditText) add.findViewById(R.id.edit_phone)).setText(b.getYsx_no());
        RecyclerView list = add.findViewById(R.id.recyclerview);
        // Exactly one row is expected, the user whose number was typed.
        waitFor("B in the results", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_add).performClick();
        TextView result = list.getChildAt(0).findViewById(R.id.btn_result);
        // The row's result text switches to "已申请" once the request has gone through.
        waitFor("the request sent", () -> "已申请".equals(result.getText().toString()));
    }
}
