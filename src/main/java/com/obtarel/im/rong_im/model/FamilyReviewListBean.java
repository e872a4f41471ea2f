/*
 * Response holding a list of review entries, on top of whatever BaseResponse carries. Each
 * DataBean has seven string fields, read through getters only, so ids and status stay text for
 * callers to compare. The list is null until setData or an outside fill supplies it.
 */
package com.obtarel.im.rong_im.model;

import com.obtarel.im.model.BaseResponse;

import java.util.List;

public class FamilyReviewListBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        // Stores the given reference as is; the list is not copied, so later changes to it show
        // through.
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String username;
        private String user_avatar;
        private String group_name;
        private String group_avatar;
        private String remarks;
        private String status;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_avatar() {
            return group_avatar;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStatus() {
            return status;
        }
    }
}
