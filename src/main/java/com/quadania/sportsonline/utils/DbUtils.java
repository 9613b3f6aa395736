/*
 * Static SQLite access for StepDataInfo rows in the step_data table. createDb must run before any
 * query, insert or update, and later calls reuse the first helper. getQueryByWhere reads rows,
 * insert stores a new row and records its id on the object, and update rewrites today and step by
 * that id.
 */
package com.quadania.sportsonline.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.sportsonline.domain.StepDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数数据库,每天一行 StepDataInfo
 */
public class DbUtils {

    private static final String TABLE = "step_data";
    private static SQLiteOpenHelper sHelper;

    public static void createDb(Context context) {
        if (sHelper != null) {
            return;
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "step.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, today TEXT, step TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 按列查询,只存有 StepDataInfo
     *
     * @param field 列名(代码中的常量)
     * @param value 列值
     */
    public static <T> List<T> getQueryByWhere(Class<T> cls, String field, String[] value) {
        List<T> list = new ArrayList<>();
        // field is joined into the SQL text, so pass only a column name; the value is bound. Rows
        // come back in ascending id order.
        Cursor cursor = sHelper.getReadableDatabase().query(TABLE, null, field + "=?", value, null, null, "id");
        while (cursor.moveToNext()) {
            StepDataInfo info = new StepDataInfo();
            info.setId(cursor.getInt(cursor.getColumnIndex("id")));
            info.setToday(cursor.getString(cursor.getColumnIndex("today")));
            info.setStep(cursor.getString(cursor.getColumnIndex("step")));
            // This always builds a StepDataInfo, so cls must be StepDataInfo or a supertype, or
            // the cast throws.
            list.add(cls.cast(info));
        }
        cursor.close();
        return list;
    }

    public static void insert(StepDataInfo info) {
        // SQLite returns -1 when the insert fails, and that -1 then becomes the id.
        info.setId((int) sHelper.getWritableDatabase().insert(TABLE, null, toValues(info)));
    }

    public static void update(StepDataInfo info) {
        sHelper.getWritableDatabase().update(TABLE, toValues(info), "id=?", new String[]{String.valueOf(info.getId())});
    }

    /**
     * id is left out, so updates never change the key and inserts let SQLite assign it.
     */
    private static ContentValues toValues(StepDataInfo info) {
        ContentValues values = new ContentValues();
        values.put("today", info.getToday());
        values.put("step", info.getStep());
        return values;
    }
}
