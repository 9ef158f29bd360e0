/*
 * Keeps screened students and their results in a local SQLite database reached through one shared
 * instance. A save writes or replaces the student row, adds a new screen row, and adds one eye or
 * eye_sight row per reading tied to that screen's id, all in one transaction. A read lists a
 * type's screenings newest first by joining screen to student, then queries the readings of each
 * screening. Each returned StudentModel therefore stands for one screening, so a student screened
 * twice appears twice.
 */
package com.elsania.device.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.EyeSightModel;
import com.elsania.device.db.models.StudentModel;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local records of screened students (SQLite): a student row per id card, a screen row per saved
 * screening (type 1 vision, 2 refraction) and the readings of each screening.
 */
public class DBCenter {
    /**
     * Stored in screen.screen_type and used as the filter in getStudentsByType. A model saved with
     * any other type is never listed.
     */
    public static final int TYPE_VISION = 1;
    public static final int TYPE_DIOPTER = 2;
    /**
     * Created on the first getInstance call. The method is synchronized, so concurrent first calls
     * build a single instance.
     */
    private static DBCenter instance;
    private final SQLiteOpenHelper helper;

    private DBCenter(Context context) {
        // Schema version 1 with an empty onUpgrade, so the tables exist only as onCreate makes
        // them in a new database file.
        helper = new SQLiteOpenHelper(context, "screen.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id_card is the key, so saving the same student again replaces the row instead of
                // adding a second one.
                db.execSQL("CREATE TABLE student (id_card TEXT PRIMARY KEY, name TEXT, age TEXT, plan_code TEXT,"
                        + " male INTEGER, grade_name TEXT, clazz_name TEXT, school TEXT, study_number TEXT,"
                        + " spot_check_flag INTEGER)");
                // One row per saved screening. _id links its eye and eye_sight rows, and id_card
                // links it to the student without a foreign key.
                db.execSQL("CREATE TABLE screen (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_card TEXT,"
                        + " screen_type INTEGER, screen_time INTEGER, screen_machine TEXT, r_se TEXT, l_se TEXT, pd TEXT)");
                db.execSQL("CREATE TABLE eye (screen_id INTEGER, screen_count INTEGER, average_value INTEGER,"
                        + " r_s TEXT, r_c TEXT, r_a TEXT, l_s TEXT, l_c TEXT, l_a TEXT)");
                db.execSQL("CREATE TABLE eye_sight (screen_id INTEGER, naked_right TEXT, naked_left TEXT,"
                        + " corrected_right TEXT, corrected_left TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBCenter getInstance() {
        if (instance == null) {
            instance = new DBCenter(Utils.getApp());
        }
        return instance;
    }

    /**
     * The stored student with this id card, or a new one carrying only the id card. Either way
     * its screenTime is now, the start of a new screening.
     */
    public StudentModel getStudentByIdCard(String idCard) {
        StudentModel model = new StudentModel();
        model.setIdCard(idCard);
        // A null id card is bound as the empty string, because rawQuery does not accept null bind
        // arguments.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM student WHERE id_card = ?",
                new String[]{idCard == null ? "" : idCard})) {
            // Because the id card is the primary key, there is at most one row. Without one, the
            // fresh model keeps only the id card.
            if (c.moveToFirst()) {
                model = readStudent(c);
            }
        }
        // Set on both paths; this is the screen_time that a later save stores.
        model.setScreenTime(System.currentTimeMillis());
        return model;
    }

    /**
     * Both save methods do the same thing. The stored screen type comes from the model, not from
     * which method was called.
     */
    public void saveStudentScreenInfo(StudentModel model) {
        save(model);
    }

    public void saveStudentEyeSightInfo(StudentModel model) {
        save(model);
    }

    public List<StudentModel> getStudentByVision() {
        return getStudentsByType(TYPE_VISION);
    }

    public List<StudentModel> getStudentByDiopter() {
        return getStudentsByType(TYPE_DIOPTER);
    }

    /**
     * Empties all four tables but keeps them, so the database stays usable without being
     * recreated.
     */
    public void clearSql() {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[]{"student", "screen", "eye", "eye_sight"}) {
            db.delete(table, null, null);
        }
    }

    /**
     * Stores the student and one screening of its type with the readings it holds; a reading added
     * more than once is stored once.
     */
    private void save(StudentModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // If any step throws, endTransaction runs without setTransactionSuccessful, and nothing
        // from this save is kept.
        db.beginTransaction();
        try {
            ContentValues student = new ContentValues();
            student.put("id_card", model.getIdCard());
            student.put("name", model.getName());
            student.put("age", model.getAge());
            student.put("plan_code", model.getPlanCode());
            // The boolean is stored as 1 or 0, which readStudent turns back into a boolean with ==
            // 1.
            student.put("male", model.isMale());
            student.put("grade_name", model.getGradeName());
            student.put("clazz_name", model.getClazzName());
            student.put("school", model.getSchool());
            student.put("study_number", model.getStudyNumber());
            student.put("spot_check_flag", model.getSpotCheckFlag());
            // REPLACE deletes the old row and inserts the new one, so every student column takes
            // this model's value, nulls included.
            db.insertWithOnConflict("student", null, student, SQLiteDatabase.CONFLICT_REPLACE);

            ContentValues screen = new ContentValues();
            screen.put("id_card", model.getIdCard());
            screen.put("screen_type", model.getScreenType());
            screen.put("screen_time", model.getScreenTime());
            screen.put("screen_machine", model.getScreenMachine());
            EyeSeModel se = model.getEyeSeModel();
            // Without an SE model, the r_se, l_se and pd columns stay NULL.
            if (se != null) {
                screen.put("r_se", se.getR_se());
                screen.put("l_se", se.getL_se());
                screen.put("pd", se.getPd());
            }
            // The new row id ties every reading inserted below to this screening.
            long screenId = db.insert("screen", null, screen);

            // The IdentityHashMap skips repeats by reference. The same object listed twice is
            // stored once, while two separate objects with equal values are both stored. Null
            // entries are skipped.
            Map<EyeModel, Boolean> eyes = new IdentityHashMap<>();
            for (EyeModel eye : model.getEyeModels()) {
                if (eye != null && eyes.put(eye, true) == null) {
                    ContentValues v = new ContentValues();
                    v.put("screen_id", screenId);
                    v.put("screen_count", eye.getScreenCount());
                    v.put("average_value", eye.isAverageValue());
                    v.put("r_s", eye.getR_s());
                    v.put("r_c", eye.getR_c());
                    v.put("r_a", eye.getR_a());
                    v.put("l_s", eye.getL_s());
                    v.put("l_c", eye.getL_c());
                    v.put("l_a", eye.getL_a());
                    db.insert("eye", null, v);
                }
            }
            Map<EyeSightModel, Boolean> sights = new IdentityHashMap<>();
            for (EyeSightModel sight : model.getEyeSightModels()) {
                if (sight != null && sights.put(sight, true) == null) {
                    ContentValues v = new ContentValues();
                    v.put("screen_id", screenId);
                    v.put("naked_right", sight.getNakedRight());
                    v.put("naked_left", sight.getNakedLeft());
                    v.put("corrected_right", sight.getCorrectedRight());
                    v.put("corrected_left", sight.getCorrectedLeft());
                    db.insert("eye_sight", null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reached only when no exception was thrown above.
        LogUtils.d("DBCenter save : " + model);
    }

    /**
     * The screenings of one type, newest first, each as its student with that screening's results.
     */
    private List<StudentModel> getStudentsByType(int type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<StudentModel> list = new ArrayList<>();
        // The join drops screenings whose student row is missing. Screen columns are aliased so
        // that _id arrives as screen_id, and ties in screen_time are broken by the newer _id.
        try (Cursor c = db.rawQuery("SELECT s.*, sc._id AS screen_id, sc.screen_type, sc.screen_time, sc.screen_machine,"
                + " sc.r_se, sc.l_se, sc.pd FROM screen sc JOIN student s ON s.id_card = sc.id_card"
                + " WHERE sc.screen_type = ? ORDER BY sc.screen_time DESC, sc._id DESC", new String[]{"" + type})) {
            while (c.moveToNext()) {
                // readStudent reads student columns by name, so the extra screen columns in this
                // row are ignored.
                StudentModel model = readStudent(c);
                model.setScreenType(type);
                model.setScreenTime(c.getLong(c.getColumnIndexOrThrow("screen_time")));
                model.setScreenMachine(string(c, "screen_machine"));
                EyeSeModel se = new EyeSeModel();
                se.setR_se(string(c, "r_se"));
                se.setL_se(string(c, "l_se"));
                se.setPd(string(c, "pd"));
                model.addEyeSeModel(se);
                // A one-element array, so it can serve as the bind arguments of both reading
                // queries.
                String[] screenId = {string(c, "screen_id")};
                List<EyeModel> eyes = new ArrayList<>();
                // Two extra queries run per screening while the outer cursor stays open. Eye rows
                // come back in screen_count order.
                try (Cursor e = db.rawQuery("SELECT * FROM eye WHERE screen_id = ? ORDER BY screen_count", screenId)) {
                    while (e.moveToNext()) {
                        // Id card and time are not columns of the eye table, so each reading takes
                        // them from its screening.
                        eyes.add(new EyeModel().setIdCard(model.getIdCard()).setScreenTime(model.getScreenTime())
                                .setScreenCount(e.getInt(e.getColumnIndexOrThrow("screen_count")))
                                .setAverageValue(e.getInt(e.getColumnIndexOrThrow("average_value")) == 1)
                                .setR_s(string(e, "r_s")).setR_c(string(e, "r_c")).setR_a(string(e, "r_a"))
                                .setL_s(string(e, "l_s")).setL_c(string(e, "l_c")).setL_a(string(e, "l_a")));
                    }
                }
                model.addEyeModels(eyes);
                List<EyeSightModel> sights = new ArrayList<>();
                try (Cursor e = db.rawQuery("SELECT * FROM eye_sight WHERE screen_id = ?", screenId)) {
                    while (e.moveToNext()) {
                        sights.add(new EyeSightModel(string(e, "naked_right"), string(e, "naked_left"),
                                string(e, "corrected_right"), string(e, "corrected_left"), model.getIdCard(),
                                model.getScreenTime()));
                    }
                }
                model.addEyeSightModels(sights);
                list.add(model);
            }
        }
        return list;
    }

    private static StudentModel readStudent(Cursor c) {
        StudentModel model = new StudentModel();
        model.setIdCard(string(c, "id_card"));
        model.setName(string(c, "name"));
        model.setAge(string(c, "age"));
        model.setPlanCode(string(c, "plan_code"));
        // Any stored value other than 1 reads as false.
        model.setMale(c.getInt(c.getColumnIndexOrThrow("male")) == 1);
        model.setGradeName(string(c, "grade_name"));
        model.setClazzName(string(c, "clazz_name"));
        model.setSchool(string(c, "school"));
        model.setStudyNumber(string(c, "study_number"));
        model.setSpotCheckFlag(c.getInt(c.getColumnIndexOrThrow("spot_check_flag")));
        return model;
    }

    private static String string(Cursor c, String column) {
        // Throws IllegalArgumentException when the cursor has no such column. A NULL value comes
        // back as null.
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
