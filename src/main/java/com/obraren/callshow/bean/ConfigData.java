/*
 * Config answer: data maps keys to value maps, whose numbers arrive as Long or Double, never
 * Integer.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.Map;

public class ConfigData extends BaseModel {

    private Map<String, Map<String, Object>> data;

    public Map<String, Map<String, Object>> getData() {
        return data;
    }
}
