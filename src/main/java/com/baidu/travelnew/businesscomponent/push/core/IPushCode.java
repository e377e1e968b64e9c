/*
 * Integer constants for push results, ok 200 and error 400, plus seven distinct operation type
 * codes from 2021 to 2027.
 */
package com.baidu.travelnew.businesscomponent.push.core;

public interface IPushCode {
    int RESULT_ERROR = 400;
    int RESULT_OK = 200;

    int TYPE_REGISTER = 2021;
    int TYPE_UNREGISTER = 2022;
    int TYPE_ADD_TAG = 2023;
    int TYPE_DEL_TAG = 2024;
    int TYPE_BIND_ALIAS = 2025;
    int TYPE_UNBIND_ALIAS = 2026;
    int TYPE_AND_OR_DEL_TAG = 2027;

}
