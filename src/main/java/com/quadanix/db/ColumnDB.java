/*
 * Caches the column list in the COLUMN table. Each row holds the id, the subscribed flag, orderid
 * and the whole Column as Gson JSON. insert writes every column except the NEW_COLUMN one, then
 * marks the given selected columns as subscribed with their order. The readers rebuild Column
 * objects from the JSON and, where noted, overwrite fields from the table columns, which can be
 * newer than the stored JSON.
 */
package com.quadanix.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.quadanix.R;
import com.quadanix.QuadanixApplication;
import com.quadanix.base.db.BaseDB;
import com.quadanix.base.http.QuadanixException;
import com.quadanix.bean.Column;
import com.quadanix.common.Constants;
import com.quadanix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnDB extends BaseDB {

	public static final String TABLENAME = "COLUMN";
	
	//插入数据库
	public void insert(List<Column> allcol,List<Column> selectedcol){
		long startTime = System.currentTimeMillis();
		clearColumnTable();
		SQLiteDatabase wsd = this.getWsd();
		ContentValues values = null;		
		int size = allcol.size();
		Column temp=null;
		Gson gson = new Gson();
		// Wrapping all row inserts in one transaction commits them together instead of once per
		// row.
		wsd.beginTransaction();
		for(int i = 0;i<size;i++){
			temp = allcol.get(i);
			//id 为 -1 的栏目不入库
			if(temp.getId()==Constants.NEW_COLUMN){
				continue;
			}
			values = new ContentValues();
			values.put("id", temp.getId());
			// These subscribed and orderid values come from allcol; for entries of selectedcol
			// they are overwritten in the second pass below, while the JSON keeps the allcol
			// values.
			values.put("subscribed",temp.getSubscribed());
			values.put("orderid", temp.getOrderId());
			values.put("json", gson.toJson(temp));
			wsd.insert(TABLENAME, null, values);
		}
		wsd.setTransactionSuccessful();
		wsd.endTransaction();
		LogUtil.i("time2", System.currentTimeMillis()-startTime+"");
		// Each selected column gets subscribed 1 and its own orderId. A selected id absent from
		// allcol matches no row and changes nothing, and a null selectedcol leaves the flags as
		// allcol gave them.
		if(selectedcol!=null){
			wsd.beginTransaction();
			for(Column column:selectedcol){
				updateSubscribed(1,column.getId());
				updateOrder(column.getOrderId(),column.getId());
			}
			wsd.setTransactionSuccessful();
			wsd.endTransaction();
			LogUtil.i("time3", System.currentTimeMillis()-startTime+"");
		}
	}
	
	/**
	 * Builds the statement with String.format, so the flag and id go in as their decimal text.
	 * insert calls it inside its second transaction, and it can also be called on its own.
	 */
	public void updateSubscribed(int subsribed,long id){
		SQLiteDatabase wsd = this.getWsd();
		String sql = String.format("update column set subscribed"+
						" = %s where id = %s;",subsribed,id);
		wsd.execSQL(sql);
	}
	
	public void updateOrder(int orderid,long id){
		SQLiteDatabase wsd = this.getWsd();
		String sql = String.format("update column set orderid"+
						" = %s where id = %s;",orderid,id);
		wsd.execSQL(sql);
	}
	
	public List<Column> get() throws QuadanixException{
		// Reads every row with no filter or ORDER BY. The table's subscribed value replaces the
		// one in the JSON, but orderId stays as it was serialized.
		String sql = String.format("select subscribed,json from %s ;",TABLENAME);
		Cursor cursor = query(sql);
		Gson gson = new Gson();
		List<Column> list = new ArrayList<Column>();
		Column temp = null;
		try {
			String json = null;
			int subscribed;
			while (cursor.moveToNext()) {
				subscribed = cursor.getInt(cursor.getColumnIndex("subscribed"));
				json = cursor.getString(cursor.getColumnIndex("json"));
				temp = gson.fromJson(json, Column.class);
				temp.setSubscribed(subscribed);
				list.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A cursor or JSON failure becomes a QuadanixException with the jsonerror text, and the
			// cursor closes either way.
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		} finally {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Returns only rows with subscribed 1, in ascending orderid, which is the order set through
	 * updateOrder.
	 */
	public ArrayList<Column> getSubscribed() throws QuadanixException{
		// As in get(), the columns override subscribed and orderId from the stored JSON.
		String sql = String.format("select subscribed,orderid,json from %s where subscribed = 1 order by orderid;",TABLENAME);
		Cursor cursor = query(sql);
		Gson gson = new Gson();
		ArrayList<Column> list = new ArrayList<Column>();
		Column temp = null;
		try {
			String json = null;
			while (cursor.moveToNext()) {
				json = cursor.getString(cursor.getColumnIndex("json"));
				temp = gson.fromJson(json, Column.class);
				temp.setSubscribed(cursor.getInt(cursor.getColumnIndex("subscribed")));
				temp.setOrderId(cursor.getInt(cursor.getColumnIndex("orderid")));
				list.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		} finally {
			cursor.close();
		}
		return list;
	}
	
	public ArrayList<Column> getNotSubscribed() throws QuadanixException{
		// Returns unsubscribed rows by orderid. Unlike the other readers, every field comes from
		// the JSON alone, so subscribed and orderId are whatever insert serialized, even if the
		// table columns were updated later.
		String sql = String.format("select json from %s where subscribed = 0 order by orderid;",TABLENAME);
		Cursor cursor = query(sql);
		Gson gson = new Gson();
		ArrayList<Column> list = new ArrayList<Column>();
		Column temp = null;
		try {
			String json = null;
			while (cursor.moveToNext()) {
				json = cursor.getString(cursor.getColumnIndex("json"));
				temp = gson.fromJson(json, Column.class);
				list.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		} finally {
			cursor.close();
		}
		return list;
	}
	
	@Override
	public String getTableName() {
		return TABLENAME;
	}
}
