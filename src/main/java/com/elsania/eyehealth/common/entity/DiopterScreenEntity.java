/*
 * Groups the three views of one row, so a reading can be written into its row without looking each
 * view up again.
 */
package com.elsania.eyehealth.common.entity;

import android.widget.TextView;

/**
 * The sphere, cylinder and axis views of one row of the refraction table.
 */
public class DiopterScreenEntity {
    public TextView tvS;
    public TextView tvC;
    public TextView tvA;

    public DiopterScreenEntity(TextView tvS, TextView tvC, TextView tvA) {
        this.tvS = tvS;
        this.tvC = tvC;
        this.tvA = tvA;
    }
}
