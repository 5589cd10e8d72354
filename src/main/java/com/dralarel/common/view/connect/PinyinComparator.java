package com.dralarel.common.view.connect;

/** The brand lists create one; nothing sorts with it. */
public class PinyinComparator {
}
