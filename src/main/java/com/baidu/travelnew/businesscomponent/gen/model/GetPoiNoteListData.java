/*
 * Payload holding only a list of FeedInfo entries, with no rn field.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * @ClassName:GetPoiNoteListData
 */
public class GetPoiNoteListData {

    public List<FeedInfo> list;
}
