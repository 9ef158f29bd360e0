// Stand-in for LitePal's base entity (org.litepal.crud.LitePalSupport), which no registry serves:
// save() as the app's request entities use it.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * An entity that save() stores as a row of the table named after its class (lower case), one
 * column per declared non-static, non-transient field of a plain type (text, number, boolean),
 * plus an auto "id". The table is created the first time a row is saved.
 */
public class LitePalSupport {

    /**
     * Row id after the first save, 0 before. Transient so that Gson leaves it out of request
     * bodies.
     */
    protected transient long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved before. False when the database
     * refused it.
     */
    public boolean save() {
        String table = getClass().getSimpleName().toLowerCase(Locale.ROOT);
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Class<?> type = getClass(); type != LitePalSupport.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    String columnType = columnType(field);
                    if (columnType == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.append(", ").append(field.getName()).append(' ').append(columnType);
                    put(values, field.getName(), field.get(this));
                }
            }
            SQLiteDatabase db = LitePal.getDatabase();
            // This stub builds the table on first save from the fields seen then and never adds
            // columns, whereas LitePal creates tables for the classes listed in litepal.xml and
            // upgrades them by its version.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
            if (baseObjId > 0) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, null, values);
            if (id > 0) {
                baseObjId = id;
            }
            return id > 0;
        } catch (IllegalAccessException | SQLException e) {
            Log.e("LitePal", "save " + table, e);
            return false;
        }
    }

    /**
     * The SQLite type of a stored field, or null for a field that is not stored.
     */
    private static String columnType(Field field) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return null;
        }
        Class<?> type = field.getType();
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        // Other types are not stored in this stub, whereas LitePal also keeps java.util.Date and
        // byte[] fields.
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else {
            values.put(column, value.toString());
        }
    }
}
