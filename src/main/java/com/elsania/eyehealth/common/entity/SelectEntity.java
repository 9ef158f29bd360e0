/*
 * Declares two private type codes and a marker annotation that is kept only in source. The class
 * holds no instance state.
 */
package com.elsania.eyehealth.common.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectEntity {
    private static final int TYPE_NORMAL = 0x0;
    private static final int TYPE_SELECT = 0x1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SELECT_TYPE {

    }

}
