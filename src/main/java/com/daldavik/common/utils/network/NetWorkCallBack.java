/*
 * Callback interface reporting a single success-or-failure flag.
 */
package com.daldavik.common.utils.network;

interface NetWorkCallBack {
    void accepMsg(boolean isSucess);
}
