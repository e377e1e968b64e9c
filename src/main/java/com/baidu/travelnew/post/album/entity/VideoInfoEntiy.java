/*
 * Holds one video's metadata in public fields: id, display name, duration, size, file path,
 * artist, album, title and MIME type.
 */
package com.baidu.travelnew.post.album.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

public class VideoInfoEntiy extends BCBaseEntity {
    public int id;
    public String displayName;
    public long duration;
    public long size;
    public String path;
    public String artist;
    public String album;
    public String title;
    public String mimeType;

}
