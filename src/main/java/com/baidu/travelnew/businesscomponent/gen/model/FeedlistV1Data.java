/*
 * Payload holding a long rn and a list of FeedInfo entries, the same shape as FeedlistV2Data.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * @ClassName:FeedlistV1Data
 */
public class FeedlistV1Data {

    public long rn;

    public List<FeedInfo> list;

}
