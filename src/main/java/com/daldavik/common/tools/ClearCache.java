/*
 * Exposes one instance method, clear(), whose empty body returns without touching any state.
 */
package com.daldavik.common.tools;

public class ClearCache {
    public void clear() {
    }

}
