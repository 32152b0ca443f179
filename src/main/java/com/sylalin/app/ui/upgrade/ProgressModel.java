/*
 * Mutable holder for one download poll: bytes received, total size and a result string, filled in
 * by DownloadManager.querryDownloadStatus and read by its caller.
 */
package com.sylalin.app.ui.upgrade;

public class ProgressModel {

    private int byteDl;
    private int fileSize;
    private String result;

    public int getByteDl() {
        return byteDl;
    }

    public void setByteDl(int byteDl) {
        this.byteDl = byteDl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
