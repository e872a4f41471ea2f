/*
 * Response for one group listing. DataBean pairs a single Info block of six string fields with a
 * list of User entries. Each User has four string fields, and username is the only one that can be
 * changed in place. Info and users stay null when absent, because the class never fills them
 * itself.
 */
package com.obtarel.im.rong_im.model;

import com.obtarel.im.model.BaseResponse;

import java.util.List;

public class GroupUserListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Replaces the whole DataBean, so Info and the user list always change together.
        this.data = data;
    }

    public static class DataBean {
        private Info info;
        /**
         * Order is kept as given; nothing here sorts or removes duplicates.
         */
        private List<User> users;

        public Info getInfo() {
            return info;
        }

        public List<User> getUsers() {
            return users;
        }

        public static class Info {
            private String id;
            private String name;
            private String uid;
            private String avatar;
            private String voice_introduction;
            private String type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getVoice_introduction() {
                return voice_introduction;
            }

            public String getType() {
                return type;
            }
        }

        public static class User {
            private String id;
            private String username;
            private String avatar;
            private String state;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            /**
             * The only setter in the response, so a member's username can be replaced without
             * touching id, avatar or state.
             */
            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getState() {
                return state;
            }
        }
    }
}
