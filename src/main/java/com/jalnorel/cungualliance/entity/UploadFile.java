/*
 * Upload request pairing an int type with a java.io.File. The class holds only the File reference
 * and never opens or checks it.
 */
package com.jalnorel.cungualliance.entity;

import java.io.File;
import java.io.Serializable;

/**
 * 上传文件的请求参数。
 */
public class UploadFile implements Serializable {
    private int type;
    private File file;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
