/*
 * Describes one uploaded file as a form field key, a file name and the file on disk, all public
 * fields set by the constructor.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge.entity;

import java.io.File;

/**
 * <p>
 * Description: 上传文件信息，一个文件对应 multipart 的一段
 */
public class CCFileEntity {
    /**
     * Form field name of the part.
     */
    public String key;
    /**
     * Kept apart from the File, so the name sent can differ from the file's name on disk.
     */
    public String fileName;
    public File file;

    public CCFileEntity(String key, String fileName, File file) {
        this.key = key;
        this.fileName = fileName;
        this.file = file;
    }
}
