/*
 * Payload holding two longs, rn and pn, plus a list of FeedInfo entries.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * @ClassName:GetUserNoteV1Data
 */
public class GetUserNoteV1Data {
    public long rn;

    public long pn;

    public List<FeedInfo> list;

}
