/*
 * Carries a user's id, user_id, ysx_no, userNiceName, avatar, signature, types, isMuted and
 * login_identity as nine strings that survive an Android Parcel round trip. writeToParcel writes
 * them in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR is
 * what Android calls to rebuild the object.
 */
package com.obtarel.im.model;

import android.os.Parcel;
import android.os.Parcelable;

// Passed between screens as a Parcelable extra and also as Gson JSON, so the field names are the
// JSON keys.
public class UserBean implements Parcelable {
    private String id;
    private String user_id;
    private String ysx_no;
    private String userNiceName;
    private String avatar;
    private String signature;
    private String types;
    private String isMuted;
    private String login_identity;

    /**
     * Leaves every field null; Parcel.writeString accepts null, so an empty bean still parcels and
     * comes back with null fields.
     */
    public UserBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later value into the wrong field.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        ysx_no = in.readString();
        userNiceName = in.readString();
        avatar = in.readString();
        signature = in.readString();
        types = in.readString();
        isMuted = in.readString();
        login_identity = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel a UserBean; newArray only
     * allocates an array of nulls for typed array reads.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(ysx_no);
        dest.writeString(userNiceName);
        dest.writeString(avatar);
        dest.writeString(signature);
        dest.writeString(types);
        dest.writeString(isMuted);
        dest.writeString(login_identity);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getYsx_no() {
        return ysx_no;
    }

    public void setYsx_no(String ysx_no) {
        this.ysx_no = ysx_no;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getIsMuted() {
        return isMuted;
    }

    public void setIsMuted(String isMuted) {
        this.isMuted = isMuted;
    }

    // Read by PushMessageReceiver through AppConfig.getUserBean(); nothing in this tree sets it.
    public String getLogin_identity() {
        return login_identity;
    }
}
