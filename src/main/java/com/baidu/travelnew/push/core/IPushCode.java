/*
 * Shared integer constants: result codes RESULT_OK and RESULT_ERROR, and TYPE_ codes for register,
 * unregister, adding and deleting tags, binding and unbinding aliases, and TYPE_AND_OR_DEL_TAG.
 */
package com.baidu.travelnew.push.core;

/**
 * 返回码 类型 常量
 */
public interface IPushCode {

    public static final int RESULT_OK = 200;
    public static final int RESULT_ERROR = 400;

    public static final int TYPE_REGISTER = 2021;
    public static final int TYPE_UNREGISTER = 2022;
    public static final int TYPE_ADD_TAG = 2023;
    public static final int TYPE_DEL_TAG = 2024;
    public static final int TYPE_BIND_ALIAS = 2025;
    public static final int TYPE_UNBIND_ALIAS = 2026;
    public static final int TYPE_AND_OR_DEL_TAG = 2027;

}
