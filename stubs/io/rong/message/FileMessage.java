// Stand-in for RongCloud's FileMessage (not served): a file, by its name and URL.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

import java.util.Collections;
import java.util.List;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {

    public FileMessage() {
    }

    public FileMessage(byte[] data) {
        decode(data);
    }

    /**
     * Unlike RongCloud's FileMessage, obtain here sets no file size or type.
     */
    public static FileMessage obtain(Uri localUrl) {
        FileMessage message = new FileMessage();
        message.setLocalPath(localUrl);
        return message;
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(getName());
    }
}
