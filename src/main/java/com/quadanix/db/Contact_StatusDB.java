/*
 * Keeps one timestamp string in row 1 of CONTACT_STATE; update writes it and getUpdateTime reads
 * it back.
 */
package com.quadanix.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadanix.base.db.BaseDB;
import com.quadanix.base.http.QuadanixException;

public class Contact_StatusDB extends BaseDB {

	public final static String TABLE_NAME="CONTACT_STATE";
	
	/**
	 * Stores the time in row _id 1, which is made first when absent. A null t is saved as the
	 * text 'null'.
	 */
	public void update(String t){
		SQLiteDatabase wdb = this.getWsd();
		ContentValues row = new ContentValues();
		row.put("_id", 1);
		// With CONFLICT_IGNORE, this insert does nothing once row 1 exists, so the update that
		// follows always finds a row to change.
		wdb.insertWithOnConflict(TABLE_NAME, null, row, SQLiteDatabase.CONFLICT_IGNORE);
		String sql = "update CONTACT_STATE set time='"+(t == null ? null : t.replace("'", "''"))+"' where _id= 1;";
		wdb.execSQL(sql);
	}
	
	public String getUpdateTime() throws QuadanixException{
		String sql = "select time from CONTACT_STATE where _id = 1;";
		String time = null;
		Cursor cursor = this.query(sql);
		while(cursor.moveToNext()){
			time = cursor.getString(cursor.getColumnIndex("time"));
		}
		cursor.close();
		// Both the stored text 'null' and an empty string come back as Java null, matching how
		// update saves a null t.
		if("null".equals(time)||"".equals(time))
			time = null;
		return time;
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
