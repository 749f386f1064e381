/*
 * Keeps favorited messages in the FAVORITES table as an id plus Gson JSON. The three list readers
 * page through them 20 at a time in descending id order: getFavoritesMessages returns the highest
 * ids, getNewMessage those above a given id and getOldMessage those below one. findAllId and
 * findFavoritesById look up the stored ids and single entries.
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
import com.quadanix.bean.Favorites;
import com.quadanix.bean.Message;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDB extends BaseDB {
	public static final String TABLENAME="FAVORITES";

	@Override
	public String getTableName() {
		return TABLENAME;
	}
	
	/**
	 * Serializes the Message as given; the id column repeats its id so rows can be ordered and
	 * matched without parsing the JSON.
	 */
	public void insert(Message favorites){
		SQLiteDatabase db = this.getWsd();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("id", favorites.getId());
		Gson gson = new Gson();
		String json = gson.toJson(favorites);
		values.put("json", json);
		db.insert(getTableName(), null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public List<Message> getFavoritesMessages() throws QuadanixException{
		String sql = "select json from "+getTableName()+" order by id desc limit 20";
		Cursor cursor = query(sql);
		List<Message> messages = new ArrayList<Message>();
		Gson gson = new Gson();
		try{
			while(cursor.moveToNext()){
				messages.add(gson.fromJson(
						cursor.getString(cursor.getColumnIndex("json")), Message.class));
			}
		}catch (Exception e) {
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			cursor.close();
		}
		return messages;
	}
	
	public List<Message> getNewMessage(long minId) throws QuadanixException{
		// Example: with ids 90 to 150 stored and minId 100, this returns 150 down to 131, the 20
		// highest ids above 100, not the 20 right after it.
		String sql = "select json from "+getTableName()+" where id > "+minId
					+" order by id desc limit 20";
		Cursor cursor = query(sql);
		List<Message> messages = new ArrayList<Message>();
		Gson gson = new Gson();
		try{
			while(cursor.moveToNext()){
				messages.add(gson.fromJson(
						cursor.getString(cursor.getColumnIndex("json")), Message.class));
			}
		}catch (Exception e) {
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			cursor.close();
		}
		return messages;
	}
	
	public List<Message> getOldMessage(long maxId) throws QuadanixException{
		// Example: with ids 1 to 150 stored and maxId 100, this returns 99 down to 80, the 20 ids
		// nearest below it.
		String sql = "select json from "+getTableName() +"  where id < "+
					maxId+" order by id desc limit 20";
		Cursor cursor = query(sql);
		List<Message> messages = new ArrayList<Message>();
		Gson gson = new Gson();
		try{
			while(cursor.moveToNext()){
				messages.add(gson.fromJson(
						cursor.getString(cursor.getColumnIndex("json")), Message.class));
			}
		}catch (Exception e) {
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			cursor.close();
		}
		return messages;
	}
	
	public List<Long> findAllId() throws QuadanixException{
		// Returns all ids unpaged and with no ORDER BY.
		String sql = "select id from "+getTableName();
		Cursor cursor = query(sql);
		List<Long> ids = new ArrayList<Long>();
		try{
			while(cursor.moveToNext()){
				ids.add(cursor.getLong(cursor.getColumnIndex("id")));
			}
		}catch (Exception e) {
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			cursor.close();
		}
		return ids;
	}
	
	/**
	 * Reads the same JSON as the list readers but into a Favorites object. It returns null when no
	 * row has this id and uses only the first row if several match.
	 */
	public Favorites findFavoritesById(long id) throws QuadanixException{
		String sql = "select json from "+getTableName() +" where id ="+id;
		Cursor cursor = null;
		Favorites favorites = null;
		try {
			cursor = query(sql);
			if(cursor.moveToNext()){
				favorites = new Gson().fromJson(cursor.getString(
						cursor.getColumnIndex("json")), Favorites.class);
			}
		} catch (QuadanixException e) {
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return favorites;
	}
	
}
