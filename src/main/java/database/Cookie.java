/*
 * Holds one COOKIE row as a name/value pair of strings that CookieDao maps to two TEXT columns.
 * cookieKey is the table's primary key and must be set before the object is stored, while
 * cookieValue may stay null.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "COOKIE".
 * A cookie that the server handed out at start-up or login, sent back on later requests.
 */
public class Cookie extends Entry {

    private String cookieKey;
    private String cookieValue;

    public Cookie() {
    }

    public Cookie(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public Cookie(String cookieKey, String cookieValue) {
        this.cookieKey = cookieKey;
        this.cookieValue = cookieValue;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
