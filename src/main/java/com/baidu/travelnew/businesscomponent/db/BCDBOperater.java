/*
 * Maps table rows to plain objects and back by reflection, pairing each declared field of a class
 * with the column of the same name. Every method gets the database from CCDBManager with a new
 * BCDBConfig, and returns null, -1 or nothing when that database is null. The query methods
 * request one column per declared field, build objects through the no-argument constructor and
 * fill integer and text columns. insert reads fields into ContentValues, and the update methods
 * take caller-built ContentValues.
 */
package com.baidu.travelnew.businesscomponent.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.db.config.BCDBConfig;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.CCDBManager;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCTableConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BCDBOperater {

    /**
     * Name of the key column: queryPage sorts on it, update matches on it, and insert leaves out
     * an Integer field with this name so the database assigns it.
     */
    public static final String ID = "id";

    /**
     * Returns one page, newest id first, with page counted from zero. Returns null when the
     * database is missing or the page is empty. If the query or cursor throws, the outer catch
     * prints the error and returns the list as filled so far, possibly empty.
     */
    public static <T>List<T> queryPage(CCTableConfig config, Class<T> clz, int step, int page) {
        List<T> objList = new ArrayList<>();
        try {
             SQLiteDatabase db = CCDBManager.instance(new BCDBConfig()).getDB();
            if (db == null) {
                return null;
            }
            // Every declared field becomes a requested column, so a field with no matching column
            // makes the query throw.
            Field[] fields = clz.getDeclaredFields();
            String[] columns = new String[fields.length];
            for (int i = 0; i < fields.length; ++i) {
                Field f = fields[i];
                f.setAccessible(true);
                columns[i] = f.getName();
                f.setAccessible(false);
            }

            // The limit string is "offset,count": page 2 with step 10 gives "20,10", which skips
            // 20 rows and returns at most 10.
            Cursor cursor = db.query(config.getTableName(), columns, null, null, null, null, ID + " desc" , (page * step) + "," + step);
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }
            // The count is above zero here, so moveToFirst lands on a row and the do-while reads
            // it before advancing.
            cursor.moveToFirst();
            do {
                try {
                    Object instance = clz.newInstance();
                    for (int i = 0; i < cursor.getColumnCount(); ++i) {
                        Field field = clz.getDeclaredField(cursor.getColumnName(i));
                        field.setAccessible(true);
                        // Only integer and text columns are copied; null, float and blob values
                        // leave the field at its default. Integers are read with getInt and set as
                        // Integer.
                        int type = cursor.getType(i);
                        switch (type) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                field.set(instance, cursor.getInt(i));
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                field.set(instance, cursor.getString(i));
                                break;
                            default:
                                break;
                        }
                        field.setAccessible(false);
                    }
                    objList.add((T) instance);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return objList;
    }


    /**
     * Applies the same mapping as queryPage to the whole table in storage order, with no limit.
     * There is no outer try, so an exception from query reaches the caller. Returns null for a
     * missing database or an empty table.
     */
    public static <T>List<T> queryAll(CCTableConfig config, Class<T> clz) {
        SQLiteDatabase db = CCDBManager.instance(new BCDBConfig()).getDB();
        if (db == null) {
            return null;
        }
        Field[] fields = clz.getDeclaredFields();
        String[] columns = new String[fields.length];
        for (int i = 0; i < fields.length; ++i) {
            Field f = fields[i];
            f.setAccessible(true);
            columns[i] = f.getName();
            f.setAccessible(false);
        }
        Cursor cursor = db.query(config.getTableName(), columns, null, null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        List<T> objList = new ArrayList<>(cursor.getCount());
        cursor.moveToFirst();
        do {
            try {
                Object instance = clz.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); ++i) {
                    Field field = clz.getDeclaredField(cursor.getColumnName(i));
                    field.setAccessible(true);
                    int type = cursor.getType(i);
                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            field.set(instance, cursor.getInt(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            field.set(instance, cursor.getString(i));
                            break;
                        default:
                            break;
                    }
                    field.setAccessible(false);
                }
                objList.add((T) instance);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());
        cursor.close();
        return objList;
    }

    /**
     * Each field is written by the runtime type of its value. Null values and unsupported types
     * are left out, so those columns take their defaults. A null item throws at getClass.
     */
    public static <T>void insert(CCTableConfig config, T item) {
        SQLiteDatabase db = CCDBManager.instance(new BCDBConfig()).getDB();
        if (db == null) {
            return;
        }

        Class<?> claz = item.getClass();
        Field[] fields = claz.getDeclaredFields();
        ContentValues cv = new ContentValues();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object value = field.get(item);
                if (value instanceof String) {
                    cv.put(field.getName(), (String) value);
                } else if (value instanceof Boolean) {
                    cv.put(field.getName(), (Boolean) value);
                } else if (value instanceof Long) {
                    cv.put(field.getName(), (Long) value);
                } else if (value instanceof Double) {
                    cv.put(field.getName(), (Double) value);
                } else if (value instanceof Integer) {
                    String key = field.getName();
                    // Skipping an Integer id lets the autoincrement key assign the row id; an id
                    // field of another type, such as Long, is still written.
                    if (!TextUtils.isEmpty(key) && !ID.equals(key)) {
                        cv.put(field.getName(), (Integer) value);
                    }
                } else if (value instanceof Byte) {
                    cv.put(field.getName(), (Byte) value);
                } else if (value instanceof Short) {
                    cv.put(field.getName(), (Short) value);
                } else if (value instanceof Float) {
                    cv.put(field.getName(), (Float) value);
                }

                field.setAccessible(false);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        try {
            // Insert failures are printed and swallowed, so the caller gets no sign of them.
            db.insert(config.getTableName(), null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the rows whose id equals the single value in args. Returns the number of rows
     * changed, or -1 if the database is missing or the update throws; that exception is dropped
     * without a trace.
     */
    public static int update(CCTableConfig config, ContentValues cv, String[] args) {
        int count = -1;
        SQLiteDatabase db = CCDBManager.instance(new BCDBConfig()).getDB();
        if (db == null) {
            return count;
        }

        try {
            count = db.update(config.getTableName(), cv, ID + " = ?", args);
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * A null where clause applies values to every row of the table. Returns the number changed, or
     * -1 for a missing database or a failure.
     */
    public static int updateAll(CCTableConfig config, ContentValues values) {
        int count = -1;
        SQLiteDatabase db = CCDBManager.instance(new BCDBConfig()).getDB();
        if (db == null) {
            return count;
        }

        try {
            count = db.update(config.getTableName(), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }
}
