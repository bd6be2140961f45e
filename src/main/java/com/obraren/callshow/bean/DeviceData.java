/*
 * Device answer; originalChannel is an Integer, so it is null when absent, and unboxing it to int
 * then throws.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class DeviceData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Integer originalChannel;

        public Integer getOriginalChannel() {
            return originalChannel;
        }
    }
}
