/*
 * View side of the refraction screen, driven by DiopterScreenPresenter. The presenter asks it
 * about the current mode and writes readings into it eye by eye, through keyed sets, lists or the
 * mean rows. It also tells the screen when to save, warn or close.
 */
package com.elsania.eyehealth.diopter.mvp;

import com.elsania.common.base.mvp.IView;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The refraction screen, as DiopterScreenPresenter fills it with device readings.
 */
public interface IDiopterScreen extends IView {

    /**
     * Single-eye test mode (one target value, right eye only).
     */
    boolean isEyeTest();

    void finishActivity();

    /**
     * Server code 4: the result is saved but the student must be measured again.
     */
    void remindWillCheck3Times(String content);

    /**
     * Only one group of readings is on screen.
     */
    boolean isShortModel();

    /**
     * Mydriasis review mode.
     */
    boolean isDiopterReview();

    /**
     * Readings of one TCP result; a single entry goes to the mean row, several to the rows their
     * keys name.
     */
    void setValueForRight(Set<Map.Entry<Integer, OrEyes>> set, boolean isAverage);

    /**
     * Left-eye twin of setValueForRight, with the same keys and the same isAverage rule.
     */
    void setValueForLeft(Set<Map.Entry<Integer, OlEyes>> set, boolean isAverage);

    void setValueForRightList(List<OrEyes> orEyes);

    /**
     * List counterpart of setValueForLeft, matching setValueForRightList for the right eye.
     */
    void setValueForLeftList(List<OlEyes> olEyes);

    /**
     * The mean reading of the right eye.
     */
    void setValueForOar(OrEyes orEyes);

    /**
     * The mean reading of the left eye.
     */
    void setValueForOal(OlEyes olEyes);

    void setRightSe(String se);

    void setLeftSe(String se);

    /**
     * Stores the readings with the student in the local database.
     */
    void saveDiopterData();

    /**
     * False when the device sent readings in plus-cylinder form.
     */
    void setIsMinusCyl(boolean isMinusCyl);

    void setPd(String pd);

    void saveInvalidDataReminder();
}
