package com.dralarel.common.view.connect;

import android.text.TextUtils;

import com.dralarel.model.Brand;

import java.util.Comparator;

/**
 * 功能: 按品牌首字母排序
 * Orders brands by their sort letter, A to Z, with "#" (and a missing letter) last.
 */
public class PinyinComparator implements Comparator<Brand> {

    @Override
    public int compare(Brand o1, Brand o2) {
        String l1 = letter(o1);
        String l2 = letter(o2);
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("#")) {
            return 1;
        }
        if (l2.equals("#")) {
            return -1;
        }
        return l1.compareTo(l2);
    }

    private static String letter(Brand brand) {
        String letter = brand.getSortLetters();
        return TextUtils.isEmpty(letter) ? "#" : letter;
    }
}
