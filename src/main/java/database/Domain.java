/*
 * Plain holder of one key/value pair of strings, copied to and from a row by DomainDao; domainKey
 * is the row's primary key and domainValue its payload.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "DOMAIN".
 * A host name that the server handed out at start-up, used to build request URLs.
 */
public class Domain extends Entry {

    private String domainKey;
    private String domainValue;

    public Domain() {
    }

    /**
     * Sets only the key and leaves the value null, which DomainDao stores as NULL.
     */
    public Domain(String domainKey) {
        this.domainKey = domainKey;
    }

    public Domain(String domainKey, String domainValue) {
        this.domainKey = domainKey;
        this.domainValue = domainValue;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public String getDomainValue() {
        return domainValue;
    }

    public void setDomainValue(String domainValue) {
        this.domainValue = domainValue;
    }
}
