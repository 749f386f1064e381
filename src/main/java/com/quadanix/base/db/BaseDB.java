/*
 * Base for table-specific data access. Each subclass names its table through getTableName, and the
 * shared methods build DELETE statements for that table and run them on the single DBhelper
 * database. Queries take raw SQL text and return a cursor.
 */
package com.quadanix.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.http.QuadanixException;

public abstract class BaseDB {
    public abstract String getTableName();

    public SQLiteDatabase getWsd() {
        return DBhelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getRsd() {
        return DBhelper.getInstance().getReadableDatabase();
    }

    /**
     * 删除指定表的所有数据
     */
    public void clear() {
        SQLiteDatabase db = getWsd();
        String sql = "DELETE FROM " + getTableName() + ";";
        db.execSQL(sql);
    }

    public void clearColumnTable() {
        SQLiteDatabase db = getWsd();
        // Keeps the row with id -1, which is the default column that DBhelper.initData inserts.
        String sql = "DELETE FROM " + getTableName() + " where id!=-1;";
        db.execSQL(sql);
    }

    public void clearAllTable(){
        SQLiteDatabase db = getWsd();
        // Ignores getTableName and empties all six tables. In COLUMN the id -1 default row
        // survives, as it does in clearColumnTable.
        String[] sql = {
                "DELETE FROM FAVORITES;",
                "DELETE FROM CONTACT;",
                "DELETE FROM CONTACT_STATE;",
                "DELETE FROM COLUMN where id!=-1;",
                "DELETE FROM MESSAGE;",
                "DELETE FROM NOTIFICATION;"
        };
        for(int i =0; i<sql.length;i++){
            db.execSQL(sql[i]);
        }
    }

    /**
     * 删除指定id的数据   --异步执行
     *
     * @param id
     */
    public void removeBy(final long id) {
        // Runs on a new thread, so the method returns before the row is gone, and a query made
        // right after may still see it.
        new Thread(new Runnable() {
            public void run() {
                SQLiteDatabase db = getWsd();
                String sql = "DELETE FROM " + getTableName() + " where id = " + id + ";";
                db.execSQL(sql);
            }
        }).start();
    }

    public void removeBy(String wherecase) {
        SQLiteDatabase db = getWsd();
        // The clause is spliced in as written. For example, "id = 3" gives DELETE FROM <table>
        // where id = 3;
        String sql = "DELETE FROM " + getTableName() + " where " + wherecase + ";";
        db.execSQL(sql);
    }

    /**
     * 删除id前的数据
     *
     * @param sinceId
     */
    public void removeSinceId(final long sinceId) {
        new Thread(new Runnable() {
            public void run() {
                SQLiteDatabase db = getWsd();
                // Compares the _id column, not id, and also runs on its own thread.
                String sql = "DELETE FROM " + getTableName() + " where _id < " + sinceId + ";";
                db.execSQL(sql);
            }
        }).start();
    }

    /**
     * 根据sql语句查询数据
     *
     * @param sql
     * @return Cursor
     */
    public Cursor query(String sql) throws QuadanixException {
        // Every Exception or Error becomes a QuadanixException with the localized sqliteerror
        // message. The caller owns the returned cursor and must close it.
        try {
            // No arguments are bound, so any values must already be in the SQL text.
            return getRsd().rawQuery(sql,null);
        }catch (Exception e){
            e.printStackTrace();
            throw new QuadanixException(QuadanixApplication.getInstance().getString(R.string.sqliteerror));
        }catch (Error e){
            e.printStackTrace();
            throw new QuadanixException(QuadanixApplication.getInstance().getString(R.string.sqliteerror));
        }
    }

}
