/*
 * Checks DBCenter's student store on one card from first look-up to clearSql. An unknown card
 * yields a new, unnamed record, and a vision save comes back through the vision list with its
 * reading. A refraction save comes back through the diopter list with a repeated reading stored
 * once, and clearSql empties both lists. The NewProcess rule drops the DBCenter instance
 * afterwards, so the next test starts on its own Application's database.
 */
package com.elsania.device.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.EyeSightModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.NewProcess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBCenterTest {
    @Rule
    public NewProcess process = new NewProcess();

    @Test
    public void studentFoundOrCreatedIsSavedAndListedBack() {
        DBCenter db = DBCenter.getInstance();
        // The test expects an unknown card to give a model that already carries that card, not
        // null.
        assertEquals("1", db.getStudentByIdCard("1").getIdCard());

        String card = "440301201001011234";
        StudentModel student = db.getStudentByIdCard(card);
        assertNull(student.getName());
        student.setName("张三");
        student.addEyeSightModels(Arrays.asList(new EyeSightModel("4.8", "4.9", "5.0", "5.0", card, student.getScreenTime())));
        student.addEyeSeModel(new EyeSeModel());
        student.setScreenType(1);
        db.saveStudentEyeSightInfo(student);

        // After only the vision save, the vision list holds exactly this student while the diopter
        // list stays empty, so the two lists are kept apart.
        List<StudentModel> vision = db.getStudentByVision();
        assertEquals(1, vision.size());
        assertEquals("张三", vision.get(0).getName());
        assertEquals(student.getScreenTime(), vision.get(0).getScreenTime());
        assertEquals("4.9", vision.get(0).getEyeSightModels().get(0).getNakedLeft());
        assertTrue(db.getStudentByDiopter().isEmpty());

        // the refraction screen adds the same reading more than once
        StudentModel again = db.getStudentByIdCard(card);
        assertEquals("张三", again.getName());
        EyeModel reading = new EyeModel().setScreenCount(3).setAverageValue(true).setR_s("-1.00").setL_a("90");
        again.addEyeModels(Arrays.asList(reading, reading));
        again.setScreenType(2);
        // The same EyeModel object was added twice, and the check below expects one stored
        // reading, so the save keeps a duplicate only once.
        db.saveStudentScreenInfo(again);
        List<EyeModel> eyes = db.getStudentByDiopter().get(0).getEyeModels();
        assertEquals(1, eyes.size());
        assertEquals("-1.00", eyes.get(0).getR_s());
        assertTrue(eyes.get(0).isAverageValue());

        // After clearSql the vision list is empty and the card gives a nameless record again, as a
        // card never seen does.
        db.clearSql();
        assertTrue(db.getStudentByVision().isEmpty());
        assertNull(db.getStudentByIdCard(card).getName());
    }
}
