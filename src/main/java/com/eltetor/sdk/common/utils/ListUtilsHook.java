/*
 * Per-item predicate that ListUtils.filter calls on each list element.
 */
package com.eltetor.sdk.common.utils;

interface ListUtilsHook<T> {
    boolean makefilercompare(T t);
}
