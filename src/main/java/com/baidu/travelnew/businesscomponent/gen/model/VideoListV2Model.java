/*
 * Response type carrying a VideoListV2Data payload in data.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

public class VideoListV2Model extends BaseModel {
    public VideoListV2Data data;
}
