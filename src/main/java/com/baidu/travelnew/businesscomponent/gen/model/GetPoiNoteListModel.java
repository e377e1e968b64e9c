/*
 * Response wrapper that adds a GetPoiNoteListData payload to BaseModel's status fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * @ClassName:GetPoiNoteListModel
 */
public class GetPoiNoteListModel extends BaseModel {

    public GetPoiNoteListData data;

}
