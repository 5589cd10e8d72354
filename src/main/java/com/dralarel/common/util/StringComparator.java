package com.dralarel.common.util;

import java.util.Comparator;

/**
 * Raw comparator: any non-String argument throws ClassCastException.
 */
class StringComparator implements Comparator {
    public int compareStrings(String str, String str2) {
        // Compares by UTF-16 code unit, so "B" sorts before "a".
        return str.compareTo(str2);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareStrings((String) obj, (String) obj2);
    }
}
