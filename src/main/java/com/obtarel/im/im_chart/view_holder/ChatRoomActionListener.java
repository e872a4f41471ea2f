package com.obtarel.im.im_chart.view_holder;

import android.view.ViewGroup;

/**
 * What the chat view holders hand to their activity: leaving, the more panel's size, and the actions that need
 * permissions, pickers or other screens.
 */
public interface ChatRoomActionListener {
    void onCloseClick();

    /** The more panel opened with this height, or closed (0). */
    void onPopupWindowChanged(int height);

    void onChooseImageClick();

    void onCameraClick();

    void onVoiceInputClick();

    void onFileClick();

    void onLocationClick();

    void onVoiceClick();

    void onVideoClick();

    void onVideoVoiceClick();

    void onRedPackClick();

    /** Where a tapped picture is shown full size. */
    ViewGroup getImageParentView();

    void onVideoAutoClick();
}
