/*
 * Pairs an int model code with a SelectView. Because equality and hashing look at the model alone,
 * collections treat two entries with the same model as the same entry, whatever view each one
 * carries.
 */
package com.elsania.eyehealth.common.entity;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.widget.SelectView;

public class SettingEntity {
    /**
     * Package-private, so code in this package can write these fields directly and bypass the
     * setters.
     */
    int model;
    SelectView selectView;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    /**
     * Maps the flag to a code: setModel(true) stores 10, so getModel() returns 10, and
     * setModel(false) stores 11.
     */
    public void setModel(boolean model) {
        this.model = model ? 10 : 11;
    }

    public SelectView getSelectView() {
        return selectView;
    }

    public void setSelectView(SelectView selectView) {
        this.selectView = selectView;
    }

    /**
     * Equality, and the hash code, depend on model alone, and selectView is ignored. Every call
     * writes a debug log line.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SettingEntity that = (SettingEntity) o;
        LogUtils.d("equals model : " + model + " that.model : " + that.model + " boolean :  " + (model == that.model));
        return model == that.model ;
    }

    @Override
    public int hashCode() {
        return model;
    }


    @Override
    public String toString() {
        return "SettingEntity{" +
                "model=" + model +
                ", selectView=" + selectView +
                '}';
    }
}
