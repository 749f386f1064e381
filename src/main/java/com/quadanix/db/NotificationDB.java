/*
 * Caches notifications in the NOTIFICATION table using the same scheme as messages, but with no
 * per-column split: each row holds the id and the Gson JSON. Both save methods run on a new thread
 * and write through insert in one transaction. getNotifications returns up to 20 rows, newest id
 * first.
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
import com.quadanix.bean.Notification;
import com.quadanix.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class NotificationDB extends BaseDB
{
	final public static String TABLENAME = "NOTIFICATION";

	@Override
	public String getTableName()
	{
		return TABLENAME;
	}

	public void saveNewData(final List<Notification> list)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				// A batch shorter than Constants.PAGESIZE is appended; a full page first empties
				// the whole table through clear from BaseDB.
				if (list.size() < Constants.PAGESIZE)
				{
					insert(list);

				} else
				{
					clear();

					insert(list);
				}
			}
		}).start();
	}

	public void saveOldData(final long sinceId, final List<Notification> list)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Deletes every cached notification with id below sinceId across the table, then
				// inserts the list.
				removeBy(String.format(" id < %s", sinceId));
				insert(list);
			}
		}).start();
	}

	public void insert(List<Notification> list)
	{
		final int size = list.size();
		final Gson gson = new Gson();
		final SQLiteDatabase wsd = getWsd();
		// All rows of the list are committed together by setTransactionSuccessful followed by
		// endTransaction.
		wsd.beginTransaction();
		// 开始
		for (int i = 0; i < size; i++)
		{
			Notification temp = list.get(i);
			ContentValues values = new ContentValues();

			String json = gson.toJson(temp);
			values.put("id", temp.getId());
			values.put("json", json);

			wsd.insert(getTableName(), null, values);

		}
		wsd.setTransactionSuccessful();
		wsd.endTransaction();

	}

	public List<Notification> getNotifications() throws QuadanixException
	{
		// Newest first, at most 20 rows; a read or parse failure becomes QuadanixException and the
		// cursor is closed in finally.
		String sql = "select json from " + TABLENAME
				+ " order by id desc limit 20";
		Cursor cursor = query(sql);
		List<Notification> list = new ArrayList<Notification>();
		Gson gson = new Gson();
		try
		{
			while (cursor.moveToNext())
			{
				list.add(gson.fromJson(
						cursor.getString(cursor.getColumnIndex("json")),
						Notification.class));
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
