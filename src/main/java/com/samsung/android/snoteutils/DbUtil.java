/*
 * Reads a named column from the cursor's current row, returning an empty string or -1 when the
 * column is absent; a stored -1 looks the same as a missing column.
 */
package com.samsung.android.snoteutils;

import android.database.Cursor;

public class DbUtil {
	public static String getValueString(Cursor cursor, String string) {
		int idx = cursor.getColumnIndex(string);
		if (idx == -1)
			return "";
		return cursor.getString(idx);
	}

	public static Long getValueLong(Cursor cursor, String string) {
		int idx = cursor.getColumnIndex(string);
		if (idx == -1)
			return -1L;
		return cursor.getLong(idx);
	}

	public static Integer getValueInt(Cursor cursor, String string) {
		int idx = cursor.getColumnIndex(string);
		if (idx == -1)
			return -1;
		return cursor.getInt(idx);
	}
}
