/*
 * Payload with its own long errno, separate from BaseModel's int errno, plus a cid.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:AddCommentV1Data
 */
public class AddCommentV1Data {

    public long errno;
    public long cid;

}
