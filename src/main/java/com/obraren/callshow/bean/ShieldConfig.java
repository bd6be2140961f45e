/*
 * Shield answer with two flags, storeCheckHide and advertShield; each reads false when omitted,
 * and data itself may be null.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class ShieldConfig extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean storeCheckHide;
        private boolean advertShield;

        public boolean isStoreCheckHide() {
            return storeCheckHide;
        }

        public boolean isAdvertShield() {
            return advertShield;
        }
    }
}
