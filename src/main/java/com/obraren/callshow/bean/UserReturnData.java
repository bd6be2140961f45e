/*
 * Return answer: a status flag plus a point count, which read false and 0 when absent; data may be
 * null.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class UserReturnData extends BaseModel {

    private UserReturnInfo data;

    public UserReturnInfo getData() {
        return data;
    }

    public static class UserReturnInfo {
        private boolean status;
        private int point;

        public boolean isStatus() {
            return status;
        }

        public int getPoint() {
            return point;
        }
    }
}
