/*
 * Declares read and write accessors for two String properties, id and name.
 */
package io.realm;

public interface UserInfoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
