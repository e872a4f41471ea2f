/*
 * Defines the message content registered under the tag "ST:RedbagMsg", with six string fields. The
 * same fields travel in two wire forms: JSON bytes, written by encode and read by the byte[]
 * constructor, and a Parcel, written by writeToParcel and read through CREATOR. obtain builds an
 * instance directly from the six values. Both forms must list the fields in the same order and
 * under the same key names.
 */
package com.obtarel.im.rong_im.message;

import android.os.Parcel;

import com.obtarel.im.utils.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two flags are combined with bitwise OR, so messages with this tag are both persisted and
 * counted.
 */
@MessageTag(value = "ST:RedbagMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackageMessage extends MessageContent {

    private String content;             //内容
    private String money;
    private String hongbao_id;
    private String title;
    private String content_text;
    private String extra;               //用户信息


    /**
     * Leaves every field null; obtain fills them in after construction.
     */
    public RedPackageMessage() {
    }

    public RedPackageMessage(byte[] data) {
        try {
            // The bytes are decoded as UTF-8, the same charset encode uses.
            String jsonStr = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString returns "" for a missing key. A field that encode skipped comes back as an
            // empty string, not null.
            content = jsonObj.optString("content");
            money = jsonObj.optString("money");
            hongbao_id = jsonObj.optString("hongbao_id");
            title = jsonObj.optString("title");
            content_text = jsonObj.optString("content_text");
            extra = jsonObj.optString("extra");
        } catch (Exception e) {
            LogUtil.e("红包---", "PokeMessage parse error:" + e.toString());
        }
    }

    public RedPackageMessage(Parcel in) {
        // The fields are read in the exact order writeToParcel writes them. Reordering either side
        // would put values into the wrong fields.
        content = ParcelUtils.readFromParcel(in);
        money = ParcelUtils.readFromParcel(in);
        hongbao_id = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        content_text = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }

    public String getHongbao_id() {
        return hongbao_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_text() {
        return content_text;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // In org.json, put with a null value removes the key. A null field is therefore left
            // out of the encoded JSON and decodes as "".
            jsonObj.put("content", content);
            jsonObj.put("money", money);
            jsonObj.put("hongbao_id", hongbao_id);
            jsonObj.put("title", title);
            jsonObj.put("content_text", content_text);
            jsonObj.put("extra", extra);
            return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("红包", "PokeMessage encode error:" + e.toString());
            // Returns null instead of bytes when JSONObject rejects a value.
            return null;
        }
    }

    /**
     * Assigns all six values as given, with no checks, so nulls are allowed.
     */
    public static RedPackageMessage obtain(String content, String money, String hongbao_id, String title, String content_text, String extra) {
        RedPackageMessage entity = new RedPackageMessage();
        entity.content = content;
        entity.money = money;
        entity.hongbao_id = hongbao_id;
        entity.title = title;
        entity.content_text = content_text;
        entity.extra = extra;
        return entity;
    }

    public static final Creator<RedPackageMessage> CREATOR = new Creator<RedPackageMessage>() {
        @Override
        public RedPackageMessage createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel order.
            return new RedPackageMessage(parcel);
        }

        @Override
        public RedPackageMessage[] newArray(int i) {
            return new RedPackageMessage[i];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, money);
        ParcelUtils.writeToParcel(parcel, hongbao_id);
        ParcelUtils.writeToParcel(parcel, title);
        ParcelUtils.writeToParcel(parcel, content_text);
        ParcelUtils.writeToParcel(parcel, extra);
    }

    @Override
    public String toString() {
        return "RedPackageMessage{" +
                "content='" + content + '\'' +
                ", money='" + money + '\'' +
                ", hongbao_id='" + hongbao_id + '\'' +
                ", title='" + title + '\'' +
                ", content_text='" + content_text + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
