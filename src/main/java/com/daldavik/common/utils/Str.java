/*
 * Blank test: null, empty and whitespace-only strings all count as empty.
 */
package com.daldavik.common.utils;

public class Str {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
