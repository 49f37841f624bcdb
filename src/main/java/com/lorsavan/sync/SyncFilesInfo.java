package com.lorsavan.sync;

/**
 * The sync server's answer: whether the device's config files are out of date, and where the zip
 * of the current files is fetched (zipFileAPI, which is the signed download address).
 */
public class SyncFilesInfo {
    private boolean shouldSync;
    private String zipFilePath;
    private String zipFileApi;

    public void setShouldSync(boolean shouldSync) {
        this.shouldSync = shouldSync;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public void setZipFileApi(String zipFileApi) {
        this.zipFileApi = zipFileApi;
    }

    /** 1 when the files must be synced, else 0. */
    public int getStatus() {
        return shouldSync ? 1 : 0;
    }

    public String getUrl() {
        return zipFileApi;
    }

    public String getZipUrl() {
        return zipFileApi;
    }
}
