/*
 * Raw Comparator that casts both arguments to String and compares them with compareTo; non-string
 * arguments throw ClassCastException.
 */
package com.dralarel.common.util;

import java.util.Comparator;

class StringComparator implements Comparator {
    public int compareStrings(String left, String right) {
        return left.compareTo(right);
    }

    @Override
    public int compare(Object left, Object right) {
        return compareStrings((String) left, (String) right);
    }
}
