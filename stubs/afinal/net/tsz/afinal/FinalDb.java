// Stand-in for afinal's FinalDb (net.tsz.afinal), with the members the app calls: a store on
// Android's SQLite. Each saved class gets a table named after it, one column per field.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

public class FinalDb {
    /** The database file the app's rows are kept in. */
    public static final String DB_NAME = "afinal.db";
    private final SQLiteDatabase db;
    /** The classes whose table this store has made (or found) already; each is made once. */
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
    }

    /** Inserts the object's fields as a new row of its class's table (made on first use). */
    public synchronized void save(Object entity) {
        String table = entity.getClass().getSimpleName();
        StringBuilder columns = new StringBuilder();
        ContentValues values = new ContentValues();
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            columns.append(columns.length() == 0 ? "" : ", ").append('"').append(field.getName()).append('"');
            if (value instanceof Double || value instanceof Float) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), value == null ? null : value.toString());
            }
        }
        if (!tables.contains(entity.getClass())) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
            tables.add(entity.getClass());
        }
        db.insertOrThrow(table, null, values);
    }
}
