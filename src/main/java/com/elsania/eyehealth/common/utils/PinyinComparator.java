/*
 * Sorts contacts into the A-Z,# order of the side index.
 */
package com.elsania.eyehealth.common.utils;

import com.elsania.eyehealth.common.entity.AddressBook;

import java.util.Comparator;

/**
 * Orders contacts by initial letter, "#" after Z, then by the pinyin of the name.
 */
public class PinyinComparator implements Comparator<AddressBook> {

    @Override
    public int compare(AddressBook o1, AddressBook o2) {
        boolean other1 = "#".equals(o1.getLetters());
        boolean other2 = "#".equals(o2.getLetters());
        if (other1 != other2) {
            // E.g. "#" against "B": other1 is true, so 1 puts the "#" contact last.
            return other1 ? 1 : -1;
        }
        // Plain string order: "A" before "B", and any lower-case letter after every upper-case
        // one.
        int byLetter = o1.getLetters().compareTo(o2.getLetters());
        if (byLetter != 0) {
            return byLetter;
        }
        // Equal letters fall back to the whole pinyin text, so two "Z" names are ordered by their
        // spelling.
        return PinyinUtils.getPingYin(o1.getName()).compareTo(PinyinUtils.getPingYin(o2.getName()));
    }
}
