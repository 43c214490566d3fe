// Stand-in for LitePal's org.litepal.crud.LitePalSupport (org.litepal.guolindev:core, not
// served): the base class of a stored model, with save(), the member the app calls. A model is one
// row of the SQLite table named after its class (lower case) in the database litepal.db; its
// String, whole-number, boolean and decimal fields are the columns, and an "id" column numbers the
// rows.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LitePalSupport {

    private static final String DATABASE_NAME = "litepal.db";

    private static SQLiteDatabase database;

    /**
     * Writes this model's fields as a new row, making the table first if it is not there yet.
     * Returns false when the row could not be written.
     */
    public boolean save() {
        // Every call inserts a new row, unlike LitePal, which updates the row of a model it has
        // already saved and gives the model its row id.
        String table = getClass().getSimpleName().toLowerCase(Locale.ROOT);
        List<Field> columns = columnFields();
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                field.setAccessible(true);
                String name = field.getName().toLowerCase(Locale.ROOT);
                create.append(", ").append(name).append(' ').append(sqlType(field.getType()));
                putValue(values, name, field.get(this));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        create.append(')');
        synchronized (LitePalSupport.class) {
            SQLiteDatabase db = database();
            // A failing statement throws out of save() here, unlike LitePal's save(), which
            // catches the exception and returns false.
            db.execSQL(create.toString());
            // insert binds every value as a parameter
            return db.insert(table, null, values) != -1;
        }
    }

    private static SQLiteDatabase database() {
        if (database == null || !database.isOpen()) {
            database = LitePalApplication.getContext().openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** The stored fields of this model's class and its superclasses below LitePalSupport. */
    private List<Field> columnFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = getClass(); type != LitePalSupport.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null
                        || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void putValue(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            values.put(name, value.toString());
        }
    }
}
