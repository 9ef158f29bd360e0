/*
 * Plain holder for one contact, filled through its setters; PinyinComparator sorts lists of it by
 * letters first and then by name.
 */
package com.elsania.eyehealth.common.entity;

/**
 * One contact of the address book: a name and its upper-case pinyin initial ("#" when the name
 * does not start with a letter).
 */
public class AddressBook {
    private String name;
    private String letters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
