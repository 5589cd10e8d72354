package com.dralarel.common.view.connect;

import java.io.UnsupportedEncodingException;

/**
 * 功能: 汉字转拼音首字母
 * The level-1 characters of GB2312 (zones 16 to 55) are ordered by pinyin, so a character's
 * zone-position code tells its initial from the first code of each letter. Latin letters are
 * upper-cased; digits, level-2 characters and anything else give '#'.
 */
public class CharacterParser {

    private static final int[] BOUNDARIES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The pinyin initial of every character, e.g. "宝马X5" gives "BMX#". */
    public String getInitials(String text) {
        StringBuilder initials = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                initials.append(initial(text.charAt(i)));
            }
        }
        return initials.toString();
    }

    private char initial(char c) {
        if (c < 0x80) {
            return Character.isLetter(c) ? Character.toUpperCase(c) : '#';
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length != 2) {
                return '#';
            }
            int code = ((bytes[0] & 0xFF) - 0xA0) * 100 + ((bytes[1] & 0xFF) - 0xA0);
            for (int i = 0; i < INITIALS.length; i++) {
                if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
                    return INITIALS[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            return '#';
        }
        return '#';
    }
}
