package com.elsania.common.base.mvp;

/**
 * Marker for the model side of a presenter.
 */
public interface IModel {
}
