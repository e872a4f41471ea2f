// Stand-in for RongCloud IMKit's RongExtension (not served): the input bar of a conversation with its "+" board.
package io.rong.imkit.conversation.extension;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obtarel.im.R;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * A text input with send (blank text sends nothing) and a "+" that opens the board of the extension
 * config's plugins. In a group, typing "@" offers the members of the group members provider and
 * puts the chosen name after it.
 */
@SuppressLint("ViewConstructor")
public class RongExtension extends LinearLayout {
    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final EditText input;
    private final Button pluginToggle;
    private final LinearLayout board;
    private final List<IPluginModule> plugins;

    public RongExtension(Fragment fragment, Conversation.ConversationType type, String targetId) {
        super(fragment.requireContext());
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(getContext());
        input = new EditText(getContext());
        input.setId(R.id.rc_edit_text);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pluginToggle = button(bar, R.id.rc_plugin_toggle, "+");
        button(bar, R.id.rc_send, getContext().getString(R.string.rc_send)).setOnClickListener(v -> send());
        addView(bar);
        board = new LinearLayout(getContext());
        board.setVisibility(GONE);
        addView(board);
        plugins = RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId);
        for (int i = 0; i < plugins.size(); i++) {
            final int index = i;
            Button plugin = button(board, View.NO_ID, plugins.get(i).obtainTitle(getContext()));
            plugin.setCompoundDrawablesWithIntrinsicBounds(null, plugins.get(i).obtainDrawable(getContext()), null, null);
            plugin.setOnClickListener(v -> plugins.get(index).onClick(fragment, this, index));
        }
        pluginToggle.setOnClickListener(v -> board.setVisibility(board.getVisibility() == VISIBLE ? GONE : VISIBLE));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && conversationType == Conversation.ConversationType.GROUP) {
                    offerMentions(start + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private Button button(LinearLayout parent, int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    private void send() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The text goes out without mention data, so a name picked after "@" is only plain text
        // here; IMKit attaches the mentioned users to the message.
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        input.setText("");
    }

    private void offerMentions(final int at) {
        RongMentionManager.IGroupMembersProvider provider = RongMentionManager.getInstance().getGroupMembersProvider();
        if (provider == null) {
            return;
        }
        provider.getGroupMembers(targetId, members -> {
            final String[] names = new String[members.size()];
            for (int i = 0; i < names.length; i++) {
                UserInfo member = members.get(i);
                names[i] = member.getName();
            }
            new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) ->
                    input.getText().insert(Math.min(at, input.length()), names[which] + " ")).show();
        });
    }

    public EditText getInputEditText() {
        return input;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public boolean isExtensionExpanded() {
        return board.getVisibility() == VISIBLE;
    }

    public void collapseExtension() {
        board.setVisibility(GONE);
    }

    public void setPluginEnable(boolean enable) {
        pluginToggle.setEnabled(enable);
        if (!enable) {
            collapseExtension();
        }
    }

    /** Starts the activity from the conversation; its result goes to the plugin's onActivityResult with requestCode. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Unlike IMKit, which throws IllegalArgumentException for a requestCode of 256 or more,
        // this stub keeps only the low 8 bits, so 300 reaches the plugin as 44.
        fragment.startActivityForResult(intent, ((plugins.indexOf(plugin) + 1) << 8) + (requestCode & 0xff));
    }

    /** Called by the fragment with every activity result; hands plugin results on. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) {
            plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
