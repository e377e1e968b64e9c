/*
 * Payload holding a long rn and a list of FeedInfo entries, the same shape as FeedlistV1Data.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * @ClassName:FeedlistV2Data
 */
public class FeedlistV2Data {

    public long rn;

    public List<FeedInfo> list;

}
