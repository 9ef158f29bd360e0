/*
 * Holds a drawable resource id and a caption for one selectable cell, and defines identity by the
 * resource id alone.
 */
package com.elsania.eyehealth.widget.itemselect;

import java.util.Objects;

public class ItemSelectEntity {

    private int intRes;
    private String desc;

    public ItemSelectEntity(int intRes, String desc) {
        this.intRes = intRes;
        this.desc = desc;
    }

    public int getIntRes() {
        return intRes;
    }

    public void setIntRes(int intRes) {
        this.intRes = intRes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Two entities with the same intRes are equal even when their captions differ. hashCode uses
     * that same single field, so hashed collections agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemSelectEntity)) return false;
        ItemSelectEntity that = (ItemSelectEntity) o;
        return getIntRes() == that.getIntRes();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getIntRes());
    }

    @Override
    public String toString() {
        return "ItemSelectEntity{" +
                "intRes=" + intRes +
                ", desc='" + desc + '\'' +
                '}';
    }
}
