/*
 * Caches Message lists per column in the MESSAGE table of the SQLite store reached through BaseDB.
 * Each row holds the column id, the message id and the message serialized to JSON with Gson. Both
 * save methods start a new thread and write through insert, which puts one list into a single
 * transaction. Both read methods parse the stored JSON back, newest id first, at most 20 rows.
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
import com.quadanix.bean.Message;
import com.quadanix.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class MessageDB extends BaseDB
{

	/**
	 * Table name returned by getTableName and written directly into the SQL of both queries.
	 */
	final static public String TABLENAME = "MESSAGE";// 表名

	/**
	 * 返回表名
	 * 
	 * @return
	 */

	public String getTableName()
	{
		return TABLENAME;
	}

	/**
	 * 保存数据
	 * 
	 * @param columnId
	 * @param list
	 */

	public void saveNewData(final long columnId, final List<Message> list)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				// A batch shorter than Constants.PAGESIZE is added to the rows already cached for
				// this column; a full page is handled by the else branch.
				if (list.size() < Constants.PAGESIZE)
				{
					insert(columnId, list);

				} else
				{

					// Deletes every cached row of this column before inserting, so a full page
					// replaces the column's cache.
					removeBy("columnId = " + columnId);

					insert(columnId, list);
				}

			}
		}).start();

	}

	public void saveOldData(final long columnId, final long sinceId,
			final List<Message> list)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Deletes rows of this column with id below sinceId, then inserts the list; e.g.
				// sinceId 100 removes ids 99 and lower and keeps 100 and above.
				removeBy(String.format("columnId = %s and id < %s", columnId,
						sinceId));
				insert(columnId, list);
			}
		}).start();
	}

	/**
	 * 插入数据
	 */

	public void insert(long columnId, List<Message> list)
	{

		// Each list element becomes one row; an empty list opens and commits an empty transaction.
		final int size = list.size();
		final Gson gson = new Gson();
		final SQLiteDatabase wsd = getWsd();
		wsd.beginTransaction();
		// 开始
		for (int i = 0; i < size; i++)
		{
			Message temp = list.get(i);
			ContentValues values = new ContentValues();

			String json = gson.toJson(temp);
			values.put("columnId", columnId);
			values.put("id", temp.getId());
			values.put("json", json);

			wsd.insert(getTableName(), null, values);

		}
		// Marking success before endTransaction commits all rows of the list together.
		wsd.setTransactionSuccessful();
		wsd.endTransaction();

	}

	/**
	 * 查询消息
	 * 
	 * @throws QuadanixException
	 */

	public List<Message> getMessagesByColumnId(long columnId)
			throws QuadanixException
	{
		// Newest messages of the column first, ordered by id and capped at 20 rows.
		String sql = "select json from " + TABLENAME + " where columnId = "
				+ columnId + " order by id desc limit 20";
		Cursor cursor = query(sql);
		List<Message> list = new ArrayList<Message>();
		Gson gson = new Gson();
		try
		{
			while (cursor.moveToNext())
			{
				list.add(gson.fromJson(
						cursor.getString(cursor.getColumnIndex("json")),
						Message.class));
			}
			return list;
		} catch (Exception e)
		{
			// Any failure while reading or parsing a row becomes QuadanixException with the
			// jsonerror text; finally still closes the cursor.
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		} finally
		{
			cursor.close();
		}

	}

	/**
	 * 查询历史记录
	 * 
	 * @param columnId
	 * @param oldId
	 * @return
	 * @throws QuadanixException
	 */

	public List<Message> getOldMessage(long columnId, long oldId)
			throws QuadanixException
	{
		// Next older page: only ids strictly below oldId, e.g. oldId 50 returns up to 20 rows with
		// ids from 49 down.
		String sql = "select json from " + TABLENAME + " where columnId = "
				+ columnId + " and id < " + oldId
				+ " order by id desc limit 20";
		Cursor cursor = query(sql);
		List<Message> list = new ArrayList<Message>();
		Gson gson = new Gson();
		try
		{
			while (cursor.moveToNext())
			{
				list.add(gson.fromJson(
						cursor.getString(cursor.getColumnIndex("json")),
						Message.class));
			}
			return list;
		} catch (Exception e)
		{
			throw new QuadanixException(QuadanixApplication.getInstance()
					.getString(R.string.jsonerror));
		} finally
		{
			cursor.close();
		}
	}
}
