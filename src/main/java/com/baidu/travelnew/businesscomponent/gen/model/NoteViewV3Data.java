/*
 * Holds the NoteInfo that NoteViewV3Model exposes through its data field.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

/**
 * ClassName: NoteViewV3Data
 */
public class NoteViewV3Data {
    public NoteInfo info;
}
