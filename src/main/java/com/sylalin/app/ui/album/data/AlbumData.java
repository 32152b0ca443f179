/*
 * A plain holder for an album's bucket id and name, kept as strings. Both start null, and the
 * setters accept any value.
 */
package com.sylalin.app.ui.album.data;

/**
 * An album of the device's media store by its bucket id and name.
 */
public class AlbumData {
    private String albumId;
    private String albumName;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
