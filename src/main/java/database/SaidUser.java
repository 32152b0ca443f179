/*
 * A plain data holder for one SAID_USER row: a nullable Long id plus eight String fields, each
 * with an unchecked getter and setter. Age, height and weight are kept as strings, matching the
 * TEXT columns SaidUserDao creates, so any arithmetic must parse them first.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "SAID_USER".
 * A user profile of the body-fat scale, needed to compute the body values of a weighing.
 */
public class SaidUser extends Entry {

    /**
     * Stays null until SaidUserDao.updateKeyAfterInsert sets it from the new rowid. A null id on
     * insert lets SQLite choose the key.
     */
    private Long id;
    private String account;
    private String age;
    private String cmdId;
    private String height;
    private String sex;
    private String weight;
    private String numericalOrder;
    private String saidIndex;

    public SaidUser() {
    }

    public SaidUser(Long id) {
        this.id = id;
    }

    /**
     * SaidUserDao.readEntity passes columns in exactly this parameter order. All eight after the
     * id are String, so a reordering here compiles and silently swaps values.
     */
    public SaidUser(Long id, String account, String age, String cmdId, String height, String sex, String weight, String numericalOrder, String saidIndex) {
        this.id = id;
        this.account = account;
        this.age = age;
        this.cmdId = cmdId;
        this.height = height;
        this.sex = sex;
        this.weight = weight;
        this.numericalOrder = numericalOrder;
        this.saidIndex = saidIndex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getNumericalOrder() {
        return numericalOrder;
    }

    public void setNumericalOrder(String numericalOrder) {
        this.numericalOrder = numericalOrder;
    }

    public String getSaidIndex() {
        return saidIndex;
    }

    public void setSaidIndex(String saidIndex) {
        this.saidIndex = saidIndex;
    }
}
