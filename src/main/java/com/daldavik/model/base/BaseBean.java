/*
 * Empty Serializable base, so subclasses such as Factory can travel as Intent extras.
 */
package com.daldavik.model.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
