/*
 * Builds a private chat history and checks that the chat-record search picks out a single message.
 * Alice is connected first and sends two texts and one file to Bob, one of the texts and the
 * file's name both containing "noon". Bob then connects, opens the record screen for his
 * conversation with Alice and searches that word. Alice's display name is put in the IM user cache
 * beforehand, so the found row can show it.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.ChatTestBase;
import com.obtarel.im.rong_im.IMManager;

import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** B's history search finds an earlier message from A, with A's name; A's file of that name is left out. */
public class ChatRecordActivityTest extends ChatTestBase {

    @Test
    public void theReceiverFindsAnEarlierMessageInTheChatHistory() {
        User alice = registerOnBackend(newPhone(), "123456");
        User bob = signedInUser("family");
        // Messages sent after this go out as Alice, so Bob receives them.
        connect(alice);
        // Caches the name "Alice" for Alice's id; the found row's nickname is read from this
        // cache.
        IMManager.getInstance().updateUserInfoCache(alice.getId(), "Alice", Uri.parse(""), "");
        // Only the first text contains "noon", so only it should match.
        for (String text : new String[]{"see you at noon", "bring the book"}) {
            IMCenter.getInstance().sendMessage(Message.obtain(bob.getId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null);
        }
        FileMessage file = FileMessage.obtain(Uri.parse("file:///sdcard/noon.pdf"));
        // The file is named with the search word, so the single result shows that file messages
        // are left out of the search.
        file.setName("noon.pdf");
        IMCenter.getInstance().sendMessage(Message.obtain(bob.getId(), Conversation.ConversationType.PRIVATE, file), null, null, null);
        // Connecting as Bob afterwards makes the history searched below his own copy of the
        // conversation.
        connect(bob);

        ChatRecordActivity activity = Robolectric.buildActivity(ChatRecordActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", alice.getId())).setup().get();
        EditText search = activity.findViewById(R.id.editText);
        search.setText("noon");
        // The search runs on the Enter key, not while typing.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One row: "bring the book" does not match and the file is left out.
        waitFor("one found message", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("see you at noon", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Alice", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
