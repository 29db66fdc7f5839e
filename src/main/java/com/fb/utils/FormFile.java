/*
 * Carries one file part for httpPostWithImage, which streams inStream into the body, measures the
 * file named by fileName for progress, sends only that name's last path segment as the filename,
 * and writes formNames and contentType into the part's header.
 */
package com.fb.utils;

import java.io.InputStream;

/**
 * One file part of a multipart upload: the form field name, the file name and its content.
 */
public class FormFile {
    private InputStream inStream;
    private String fileName;
    private String formNames;
    /**
     * Every part is sent with this type unless a caller sets another.
     */
    private String contentType = "application/octet-stream";

    public InputStream getInStream() {
        return inStream;
    }

    public void setInStream(InputStream inStream) {
        this.inStream = inStream;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFormNames() {
        return formNames;
    }

    public void setFormNames(String formNames) {
        this.formNames = formNames;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
