/*
 * Stores contacts in the CONTACT table, with org, clazz and clazzType columns for filtering and
 * the full Contact as Gson JSON for rebuilding. insert appends rows in one transaction. The
 * readers either list distinct org or clazz values or turn matching JSON rows back into Contact
 * objects. Text placed in the hand-built WHERE clauses first passes through escape.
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
import com.quadanix.bean.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactDB extends BaseDB {

	public final static String TABLENAME="CONTACT";

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	/**
	 * Only inserts rows; nothing in this method removes earlier rows before adding the new ones.
	 */
	public void insert(List<Contact> list){
		SQLiteDatabase db = this.getWsd();
		ContentValues values = null;		
		int size = list.size();
		Gson gson = new Gson();
		db.beginTransaction();
		Contact contact = null;
		for(int i = 0;i<size;i++){
			values = new ContentValues();
			contact = list.get(i);
			values.put("org", contact.getOrg());
			values.put("clazz", contact.getClazz());
			values.put("clazzType", contact.getClazzType());
			values.put("json", gson.toJson(contact));
			db.insert(TABLENAME, null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	//得到前二十条联系人
	public List<Contact> get() throws QuadanixException{
		List<Contact> list = new ArrayList<Contact>();
		// Ordering by _id ascending with limit 20 returns the rows with the 20 lowest _id values.
		String sql = "select * from CONTACT order by _id asc limit 20";
		Cursor cursor = query(sql);
		Gson gson = new Gson();
		try{
			String json = null;
			while(cursor.moveToNext()){
				json = cursor.getString(cursor.getColumnIndex("json"));
				list.add(gson.fromJson(json, Contact.class));
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			cursor.close();
		}
		return list;
	}
	
	public List<String> getOrgs(int clazzType) throws QuadanixException{
		List<String> list = new ArrayList<String>();
		// clazzType is an int, so it is appended unquoted and needs no escaping; DISTINCT returns
		// each org once.
		String sql = "select DISTINCT org from CONTACT where clazzType = "+clazzType;
		Cursor cursor = query(sql);
		String org = null;
		while(cursor.moveToNext()){
			org = cursor.getString(cursor.getColumnIndex("org"));
			list.add(org);
		}
		cursor.close();
		return list;
	}
	
	@Deprecated
	public List<String> getClazzsByOrg(String orgname) throws QuadanixException{
		List<String> list = new ArrayList<String>();
		// Returns each distinct clazz once for the given org, with the org name quoted after
		// escaping.
		String sql = "select DISTINCT clazz from contact where org = '"+escape(orgname)+"'";
		Cursor cursor = query(sql);
		String clazz = null;
		while(cursor.moveToNext()){
			clazz = cursor.getString(cursor.getColumnIndex("clazz"));
			list.add(clazz);
		}
		cursor.close();
		return list;
	}
	
	@Deprecated
	public List<Contact> getContactsByOrgClazzs(String orgname,String clazz) throws QuadanixException{
		List<Contact> list = new ArrayList<Contact>();
		String sql = "select json from contact where org = '"+escape(orgname)+"' and clazz = '"+escape(clazz)+"'";
		Cursor cursor = query(sql);
		String json = null;
		Gson gson = new Gson();
		Contact temp = null;
		try{
			while(cursor.moveToNext()){
				json = cursor.getString(cursor.getColumnIndex("json"));
				temp = gson.fromJson(json, Contact.class);
				list.add(temp);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			cursor.close();
		}
		return list;
	}
	
	public List<Contact> getContactsByOrg(String orgname) throws QuadanixException{
		List<Contact> list = new ArrayList<Contact>();
		String sql = "select json from contact where org = '"+escape(orgname)+"'";
		Cursor cursor = query(sql);
		String json = null;
		Gson gson = new Gson();
		Contact temp = null;
		try{
			while(cursor.moveToNext()){
				json = cursor.getString(cursor.getColumnIndex("json"));
				temp = gson.fromJson(json, Contact.class);
				// Only this reader calls setSortLetters on each contact before returning it.
				temp.setSortLetters();
				list.add(temp);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			cursor.close();
		}
		return list;
	}
	
	@Deprecated
	public List<List<Contact>>  getByClazzOrg(List<String> clazz,String org) throws QuadanixException{
		List<List<Contact>> list = new ArrayList<List<Contact>>();
		// Runs one query per entry of clazz and returns the lists in the same order, so outer
		// index i holds the contacts in org whose clazz is clazz.get(i). An empty clazz list gives
		// an empty outer list.
		int size = clazz.size();
		Gson gson = new Gson();
		Cursor cursor = null;
		try{
			for(int i = 0;i<size;i++){
				List<Contact> temp = new ArrayList<Contact>();
				String sql = "select json from contact where org = '"+escape(org)+"' and clazz = '"+escape(clazz.get(i))+"'";
				cursor = query(sql);
				while(cursor.moveToNext()){
					temp.add(gson.fromJson(cursor.getString(cursor.getColumnIndex("json")), Contact.class));
				}
				// Each cursor is closed as soon as its rows are read; the finally block also
				// closes the one still open if an exception stops the loop.
				cursor.close();
				list.add(temp);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}

	//转义 SQL 字符串字面量中的单引号
	private static String escape(String value){
		// Example: it's becomes it''s, which SQLite reads back as a single quote inside the
		// literal. A null value passes through and, once concatenated, becomes the text null
		// inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
}
