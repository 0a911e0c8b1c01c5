/*
 * Plain mutable holder for one name record. Each field is read and written only through its own
 * getter and setter pair. There is no validation or derived value, so whatever is read back is
 * exactly what was last stored.
 */
package com.vt.abbfinder.model;

public class CommonName {
    /**
     * These fields are package-private, so other classes in com.vt.abbfinder.model can also read
     * and write them directly, bypassing the accessors.
     */
    String sortName, fullName;
    String tabelName;
    String nameListData;
    int sheetsNumber;
    /**
     * Until the setters run, this flag is false and shortlistNameID is 0, the Java field defaults.
     */
    boolean isShortListed;
    int shortlistNameID;

    public boolean isShortListed() {
        return isShortListed;
    }

    public void setShortListed(boolean shortListed) {
        isShortListed = shortListed;
    }

    public String getTabelName() {
        return tabelName;
    }

    public int getShortlistNameID() {
        return shortlistNameID;
    }

    public void setShortlistNameID(int shortlistNameID) {
        this.shortlistNameID = shortlistNameID;
    }

    public void setTabelName(String tabelName) {
        this.tabelName = tabelName;
    }

    public String getNameListData() {
        return nameListData;
    }

    public void setNameListData(String nameListData) {
        this.nameListData = nameListData;
    }

    public int getSheetsNumber() {
        return sheetsNumber;
    }

    public void setSheetsNumber(int sheetsNumber) {
        this.sheetsNumber = sheetsNumber;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
