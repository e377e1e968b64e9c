/*
 * Payload holding a list of NoteInfo items alongside an rn value.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.ArrayList;

public class VideoListV2Data {
    public long rn;
    public ArrayList<NoteInfo> list;
}
