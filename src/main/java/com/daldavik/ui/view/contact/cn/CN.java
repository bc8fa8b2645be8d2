package com.daldavik.ui.view.contact.cn;

/**
 * An entry with a Chinese display name.
 */
public interface CN {
    String chinese();
}
