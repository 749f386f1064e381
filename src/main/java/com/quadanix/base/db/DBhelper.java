/*
 * Creates and upgrades the app's SQLite file, database.db at schema version 3, and hands out one
 * shared helper for it. A new install runs onCreate, which builds six tables and inserts the fixed
 * column row with id -1. An upgrade from version 1 rebuilds COLUMN, keeping its rows with a
 * computed order, and then requests the column list from the server. Every upgrade rebuilds
 * CONTACT empty. getInstance needs QuadanixApplication to be created first, and closeDB drops the
 * shared helper so that the next call opens a new one.
 */
package com.quadanix.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.quadanix.QuadanixApplication;
import com.quadanix.bean.Column;
import com.quadanix.bean.CommonEntity;
import com.quadanix.common.Constants;
import com.quadanix.http.ColumnRespons;
import com.quadanix.http.Request;

import java.util.ArrayList;
import java.util.List;

public class DBhelper extends SQLiteOpenHelper {
    private static final String DB_Name = "database.db"; //数据库名称
    private static final int VERSION = 3; //数据库版本
    private static DBhelper dBhelper = null;

    public DBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBhelper(Context context, String name) {
        this(context, name, null, VERSION);
    }

    public DBhelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBhelper(Context context) {
        this(context, DB_Name);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables and the seed row are written in one transaction, so a fresh database gets
        // them together.
        db.beginTransaction();
        initTables(db);
        initData(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void updateContact(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // Drops CONTACT with all its rows and recreates it with the current columns, so contacts
        // are not carried over.
        sql.append("DROP TABLE CONTACT ;");
        db.execSQL(sql.toString());
        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS CONTACT (")
                .append("_id integer primary key,")
                .append("org text,")
                .append("clazz text,")
                .append("json text,")
                .append("clazzType integer")//普通数据和讨论组数据
                .append(");");
        db.execSQL(sql.toString());
    }

    public void updateColumn(SQLiteDatabase db) {
        List<Column> list = new ArrayList<Column>();
        StringBuilder sb = new StringBuilder();
        // Rows are read in id order, so each gets an orderId equal to its position. For example,
        // ids -1, 4 and 7 become orderIds 0, 1 and 2.
        sb.append("select subscribed,json from COLUMN order by id ;");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        Gson gson = new Gson();
        int i = 0;
        try {
            while (cursor.moveToNext()) {
                Column temp = gson.fromJson(cursor.getString(cursor.getColumnIndex("json")), Column.class);
                temp.setOrderId(i);
                temp.setSubscribed(cursor.getInt(cursor.getColumnIndex("subscribed")));
                list.add(temp);
                i++;
            }
        } catch (Exception e) {
            // A row that fails to parse ends the loop, but the rows read before it are still kept
            // in the list.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        StringBuilder sql = new StringBuilder();
        // The old table is dropped only after its rows are in memory, because the new table
        // replaces it under the same name.
        sql.append("DROP TABLE COLUMN ;");
        db.execSQL(sql.toString());
        sql.delete(0,sql.length());
        sql.append("CREATE TABLE IF NOT EXISTS COLUMN (")
                .append("_id integer,")
                .append("id integer primary key,")
                .append("subscribed integer default 0,")
                .append("orderid integer,")
                .append("json text")
                .append(");");

        db.execSQL(sql.toString());
        db.beginTransaction();
        i = 0;
        int len = list.size();
        for (; i < len; i++) {
            Column temp = list.get(i);
            // Rows whose id equals Constants.NEW_COLUMN are left out of the copy.
            if (temp.getId() != Constants.NEW_COLUMN) {
                ContentValues values = new ContentValues();
                values.put("id", temp.getId());
                values.put("subscribed", temp.getSubscribed());
                values.put("orderid", temp.getOrderId());
                // The json text is regenerated from the parsed object, so it reflects the order
                // and subscribed values set above.
                values.put("json", gson.toJson(temp));
                db.insert("COLUMN", null, values);
            }
        }
        // Inserts the id -1 default row afresh inside the same transaction.
        initData(db);
        db.setTransactionSuccessful();
        db.endTransaction();

        // Runs after the new table is committed. On success, the server's update time is stored
        // under COLUMT_UPDATE_TIME.
        Request.getInstance().requestAllColumn(QuadanixApplication.getInstance(), null, new ColumnRespons() {
            @Override
            public void onSuccess(CommonEntity<Column> response) {
                QuadanixApplication.getInstance().getSharedPreferences(Constants.COLUMT_UPDATE_TIME, 0).edit().putString(Constants.COLUMT_UPDATE_TIME, response.getTime()).commit();// 记录栏目更新时间
            }
        });
    }

    /**
     * Uses IF NOT EXISTS, so calling it on a database that already has these tables leaves them
     * and their rows alone.
     */
    public void initTables(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS FAVORITES (")
                .append("_id integer primary key,")
                .append("id integer,")
                .append("json text")
                .append(");");
        db.execSQL(sql.toString());

        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS CONTACT (")
                .append("_id integer primary key,")
                .append("org text,")
                .append("clazz text,")
                .append("json text,")
                .append("clazzType integer")//普通数据和讨论组数据
                .append(");");
        db.execSQL(sql.toString());

        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS CONTACT_STATE (")
                .append("_id integer primary key,")
                .append("time text")
                .append(");");
        db.execSQL(sql.toString());

        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS COLUMN (")
                .append("_id integer,")
                .append("id integer primary key,")
                .append("subscribed integer default 0,")
                .append("orderid integer,")
                .append("json text")
                .append(");");
        db.execSQL(sql.toString());

        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS MESSAGE (")
                .append("_id integer primary key,")
                .append("id integer,")
                .append("columnId integer,")
                .append("json text")
                .append(");");
        db.execSQL(sql.toString());

        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS NOTIFICATION (")
                .append("_id integer primary key,")
                .append("id integer,")
                .append("json text")
                .append(");");
        db.execSQL(sql.toString());
    }

    public void initData(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.clear();
        // The id -1 row is the default column that the BaseDB clear methods keep. It is marked
        // subscribed and placed at order 0.
        values.put("id", "-1");
        values.put("subscribed", 1);
        values.put("orderid", 0);
        values.put("json", "{\"id\":-1,\"name\":\"最新\",\"subscribed\":1,\"orderid\":1}");
        // SQLite table names ignore case, so "column" refers to the COLUMN table. If an id -1 row
        // already exists, the primary key clash makes insert return -1 instead of throwing.
        db.insert("column", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a database at version 1 gets the column rebuild, while one at version 2 has only
        // CONTACT rebuilt. Upgrading from 1 to 3 runs both.
        if (oldVersion == 1) {
            updateColumn(db);
        }
        updateContact(db);
        Log.i("db", "db update");
    }

    public static synchronized DBhelper getInstance() {
        if (dBhelper == null) {
            // Built with the application object, so QuadanixApplication.getInstance must already
            // be set. The helper opens the file lazily, on the first getWritableDatabase or
            // getReadableDatabase call.
            dBhelper = new DBhelper(QuadanixApplication.getInstance());
        }
        return dBhelper;
    }

    public static synchronized void closeDB() {
        if (dBhelper != null) {
            // Setting the field to null makes the next getInstance build and open a fresh helper.
            dBhelper.close();
            dBhelper = null;
        }
    }
}
