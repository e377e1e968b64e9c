/*
 * Payload holding two longs, rn and pn, plus a list of UserDetail entries.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * @ClassName:GetUserListV1Data
 */
public class GetUserListV1Data {

    public long rn;

    public long pn;

    public List<UserDetail> list; // 用户

}
