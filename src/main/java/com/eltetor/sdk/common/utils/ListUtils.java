package com.eltetor.sdk.common.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    /**
     * Returns a new list of the items the hook keeps, in their order; the given list is unchanged.
     */
    public static <T> List<T> filter(List<T> list, ListUtilsHook<T> hook) {
        List<T> result = new ArrayList<T>();
        // An empty list gives an empty result; the hook sees each item once, in order.
        for (T item : list) {
            if (hook.makefilercompare(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
