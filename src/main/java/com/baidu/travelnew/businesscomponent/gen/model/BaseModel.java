/*
 * Shared response header in which success depends only on errno being exactly 0.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:BaseModel
 */
public class BaseModel {

    public int errno;
    public String errmsg;
    public String name;
    public String cache;

    public boolean isSuccess() {
        return errno == 0;
    }

}
