/*
 * Gives one null-or-empty test across strings, arrays, collections, maps and Android sparse
 * containers; every other type counts as non-empty.
 */
package com.dralarel.common.util;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtil {
	
	/**
	 * 判断对象是否为空
	 */
	public static boolean isEmpty(Object object) {
    if (object == null) return true;
    if (object instanceof String && object.toString().length() == 0) return true;
    // Reflection gives the length of arrays of any component type, including primitive arrays.
    if (object.getClass().isArray() && Array.getLength(object) == 0) return true;
    if (object instanceof Collection && ((Collection) object).isEmpty()) return true;
    if (object instanceof Map && ((Map) object).isEmpty()) return true;
    if (object instanceof SparseArray && ((SparseArray) object).size() == 0) return true;
    if (object instanceof SparseBooleanArray && ((SparseBooleanArray) object).size() == 0) return true;
    if (object instanceof SparseIntArray && ((SparseIntArray) object).size() == 0) return true;
    // SparseLongArray exists only from API 18, so the check is guarded to avoid referencing the
    // class on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        if (object instanceof SparseLongArray && ((SparseLongArray) object).size() == 0) return true;
    }

    return false;
}

}
