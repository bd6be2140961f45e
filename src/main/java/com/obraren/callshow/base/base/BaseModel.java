/*
 * Every parsed answer carries code and msg; code 0 means success, and any other value makes
 * isFailure true.
 */
package com.obraren.callshow.base.base;

/**
 * The envelope of every backend answer: {"code":0,"msg":"","data":...}.
 */
public class BaseModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFailure() {
        return code != 0;
    }
}
