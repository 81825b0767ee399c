package org.kymjs.aframe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for KJFrame's KJDB: a small object store on SQLite. One table per class (its simple
 * name), one column per non-static, non-transient field of type String, int/Integer, long/Long,
 * boolean, float or double; the int field "id" is the primary key, assigned by SQLite when 0.
 * Each call closes the database again, so none is left open to leak (a leak report would kill
 * the process under the StrictMode policy UniversityIntrolDetailActivity installs).
 */
public class KJDB {
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private KJDB(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Each call builds a new KJDB with its own table set, whereas the library's create hands back
     * one cached instance per database name.
     */
    public static KJDB create(Context context, String dbName) {
        return new KJDB(context, dbName);
    }

    public synchronized <T> List<T> findAll(Class<T> clazz) {
        SQLiteDatabase db = table(clazz);
        List<Field> fields = fields(clazz);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(name(clazz), null, null, null, null, null, null);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(item, read(cursor, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
            helper.close();
        }
        return list;
    }

    public synchronized void save(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (isId(f)) {
                    idField = f;
                    if ((Integer) v == 0) {
                        continue; // let SQLite assign it
                    }
                }
                put(values, "\"" + f.getName() + "\"", v);
            }
            long rowId = db.insertOrThrow(name(entity.getClass()), null, values);
            if (idField != null) {
                idField.setInt(entity, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            helper.close();
        }
    }

    /** Removes the row with the entity's id. */
    public synchronized void delete(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        try {
            for (Field f : fields(entity.getClass())) {
                if (isId(f)) {
                    db.delete(name(entity.getClass()), "\"id\" = ?", new String[]{String.valueOf(f.getInt(entity))});
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            helper.close();
        }
    }

    /** Opens the database, creating the class's table on first use. */
    private synchronized SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(clazz) + " (");
            List<Field> fields = fields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\" ")
                        .append(isId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    /** Table name, quoted like the column names so SQL keywords work. */
    private static String name(Class<?> clazz) {
        return "\"" + clazz.getSimpleName() + "\"";
    }

    private static boolean isId(Field f) {
        return f.getName().equals("id") && f.getType() == int.class;
    }

    /** Stored fields of the class and its superclasses. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class) return "INTEGER";
        if (t == float.class || t == double.class) return "REAL";
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof String) values.put(key, (String) v);
        else if (v instanceof Integer) values.put(key, (Integer) v);
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Float) values.put(key, (Float) v);
        else if (v instanceof Double) values.put(key, (Double) v);
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class) return c.getInt(i) != 0;
        if (t == float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
