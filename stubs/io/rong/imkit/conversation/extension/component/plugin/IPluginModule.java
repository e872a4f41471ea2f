// Stand-in for RongCloud IMKit's IPluginModule (not served): a button of the conversation's "+" board.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** index: the plugin's place on the board. */
    void onClick(Fragment currentFragment, RongExtension extension, int index);

    /** The result of RongExtension.startActivityForPluginResult, with the request code given there. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
