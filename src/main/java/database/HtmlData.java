/*
 * Holds one row of HTML_DATA as five boxed fields, any of which may be null; HtmlDataDao fills
 * them through the five-argument constructor or the setters.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "HTML_DATA".
 * Title, text, picture and address of a web page shown as a link card in chat and favourites.
 */
public class HtmlData extends Entry {

    /**
     * Null until the object is inserted; HtmlDataDao.updateKeyAfterInsert then sets it to the
     * SQLite row id, and later updates find the row by it.
     */
    private Long id;
    /**
     * A plain column with no unique constraint, so the table can hold several rows with the same
     * url.
     */
    private String url;
    private String title;
    private String content;
    private String imageUrl;

    public HtmlData() {
    }

    public HtmlData(Long id) {
        this.id = id;
    }

    public HtmlData(Long id, String url, String title, String content, String imageUrl) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
