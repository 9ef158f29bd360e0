/*
 * Holds the marker interface that ties the screening presenters to the shared MVP base types.
 */
package com.elsania.eyehealth.common.simple;

import com.elsania.common.base.mvp.IModel;

/**
 * Contract of the screening presenters. They keep no model of their own, so Model is only their
 * type argument.
 */
public interface MainContract {

    interface Model extends IModel {
    }
}
