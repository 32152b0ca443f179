/*
 * Declares the accessor contract for a message record: each property has a realmGet$ reader and a
 * realmSet$ writer taking the same type, and an implementing class supplies the storage behind
 * them. Properties hold only primitives (long, int) and String, with no nested objects or
 * collections, so callers read and write each value one property at a time.
 */
package io.realm;

/**
 * No default methods are declared, so an implementing class must provide every pair itself.
 */
public interface InstantMessageRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$localPath();
    public void realmSet$localPath(String value);
    public int realmGet$from();
    public void realmSet$from(int value);
    public int realmGet$to();
    public void realmSet$to(int value);
    /**
     * The origin-prefixed pairs that follow group an id (long), a user id (int), a real name,
     * content and a type (int).
     */
    public long realmGet$originId();
    public void realmSet$originId(long value);
    public int realmGet$originUserid();
    public void realmSet$originUserid(int value);
    public String realmGet$origin_realname();
    public void realmSet$origin_realname(String value);
    public String realmGet$originContent();
    public void realmSet$originContent(String value);
    public int realmGet$originType();
    public void realmSet$originType(int value);
    public int realmGet$msg_category();
    public void realmSet$msg_category(int value);
    public long realmGet$sessionid();
    public void realmSet$sessionid(long value);
    public String realmGet$realname();
    public void realmSet$realname(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$picofthumbnail();
    public void realmSet$picofthumbnail(String value);
    /**
     * create_time is held as an int, not as a long like the ids.
     */
    public int realmGet$create_time();
    public void realmSet$create_time(int value);
    public int realmGet$message_direction();
    public void realmSet$message_direction(int value);
    public int realmGet$audio_duration();
    public void realmSet$audio_duration(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$sent_status();
    public void realmSet$sent_status(int value);
    public int realmGet$received_status();
    public void realmSet$received_status(int value);
    public long realmGet$dbid();
    public void realmSet$dbid(long value);
    public long realmGet$groupId();
    public void realmSet$groupId(long value);
    public int realmGet$zaixiankefu();
    public void realmSet$zaixiankefu(int value);
    /**
     * atUsers is a single String rather than a collection.
     */
    public String realmGet$atUsers();
    public void realmSet$atUsers(String value);
    public String realmGet$appMsgId();
    public void realmSet$appMsgId(String value);
}
