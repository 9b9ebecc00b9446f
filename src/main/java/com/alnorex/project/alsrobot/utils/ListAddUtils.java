/*
 * Adds items to a list only when no equal item (by equals) is already in it.
 */
package com.alnorex.project.alsrobot.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 往列表里加数据, 跳过已有的 (按 equals)
 */
public class ListAddUtils {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void add(List list, Object item) {
        // contains scans the list, so each add costs time in proportion to the list's length.
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addAll(ArrayList list, ArrayList items) {
        // Each item is checked against the list as it grows, so duplicates inside items are
        // skipped too.
        for (Object item : items) {
            add(list, item);
        }
    }
}
