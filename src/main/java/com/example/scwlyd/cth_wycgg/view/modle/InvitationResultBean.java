package com.example.scwlyd.cth_wycgg.view.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of 10039 (User/GetinvitedList): the users this user invited. The caller reads result and
 * msg from this bean; the list is put into an Intent, so its items are Serializable.
 */
public class InvitationResultBean {
    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String telphone;
            private String carPlate;

            public String getTelphone() {
                return telphone;
            }

            public String getCarPlate() {
                return carPlate;
            }
        }
    }
}
