/*
 * Holds one area's display name, sort key, first letter, code and locale, with a comparator that
 * orders rows by name_py.
 */
package com.common.account.bean;

import java.util.Comparator;

/**
 * One row of the area code list.
 */
public class AreaPhoneBean {

    public String name;
    /**
     * The name in pinyin in Chinese, else the name itself; the list is sorted by it.
     */
    public String name_py;
    public String firstSpell;
    /**
     * The area code with its "+", for example "+86".
     */
    public String code;
    /**
     * The country code, for example "CN".
     */
    public String locale;

    public static class ComparatorPY implements Comparator<AreaPhoneBean> {
        @Override
        public int compare(AreaPhoneBean a, AreaPhoneBean b) {
            // Case is ignored, so "beijing" and "Beijing" compare equal; both name_py values must
            // be non-null or compare throws.
            return a.name_py.compareToIgnoreCase(b.name_py);
        }
    }
}
