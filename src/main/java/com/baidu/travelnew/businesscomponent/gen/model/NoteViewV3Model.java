/*
 * Extends BaseModel with a data field whose info member holds one NoteInfo.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * ClassName: NoteViewV3Model
 */
public class NoteViewV3Model extends BaseModel {
    public NoteViewV3Data data;
}
