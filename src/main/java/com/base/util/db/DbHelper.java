package com.base.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.util.db.orm.annotation.DbColumn;
import com.base.util.db.orm.annotation.Table;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A small object store on SQLite: each class is a table (its simple name, or @Table's name) with
 * a text key column "_id" and one column per field (the field's name, or @DbColumn's name).
 * Tables are created on first use; all values go through bound parameters.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String KEY = "_id";

	private final String path;

	private DbHelper(Context context, String name) {
		super(context, name, null, 1);
		this.path = context.getDatabasePath(name).getAbsolutePath();
	}

	/** A database file of this name in the app's database folder. */
	public static DbHelper open(Context context, String name) {
		return new DbHelper(context, name);
	}

	/** A database file of this name in dir (created when createDir is set). */
	public static DbHelper openInDir(Context context, String dir, String name, boolean createDir) {
		File folder = new File(dir);
		if (createDir && !folder.exists()) {
			folder.mkdirs();
		}
		return new DbHelper(context, new File(folder, name).getAbsolutePath());
	}

	public String getPath() {
		return path;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are made on first use of each class (ensureTable).
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 only.
	}

	private static String tableName(Class<?> cls) {
		Table t = cls.getAnnotation(Table.class);
		return "\"" + (t != null ? t.name() : cls.getSimpleName()) + "\"";
	}

	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : cls.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String column(Field f) {
		DbColumn c = f.getAnnotation(DbColumn.class);
		return c != null ? c.name() : f.getName();
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
				|| t == Boolean.class || t == short.class || t == Short.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private synchronized void ensureTable(SQLiteDatabase db, Class<?> cls) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls)).append(" (")
				.append(KEY).append(" TEXT PRIMARY KEY");
		for (Field f : fields(cls)) {
			sql.append(", \"").append(column(f)).append("\" ").append(sqlType(f.getType()));
		}
		db.execSQL(sql.append(")").toString());
	}

	/** Stores obj under id, replacing what was stored under that id. */
	public synchronized void save(Object obj, Object id, Class<?> cls) {
		SQLiteDatabase db = getWritableDatabase();
		ensureTable(db, cls);
		ContentValues values = new ContentValues();
		values.put(KEY, String.valueOf(id));
		try {
			for (Field f : fields(cls)) {
				Object v = f.get(obj);
				String col = column(f);
				if (v == null) {
					values.putNull(col);
				} else if (v instanceof Boolean) {
					values.put(col, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Number) {
					if (v instanceof Float || v instanceof Double) {
						values.put(col, ((Number) v).doubleValue());
					} else {
						values.put(col, ((Number) v).longValue());
					}
				} else {
					values.put(col, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		db.insertWithOnConflict(tableName(cls), null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Every stored object of the class, in orderBy order (a column list such as "time desc"). */
	public synchronized <T> List<T> findAll(Class<T> cls, String orderBy) {
		SQLiteDatabase db = getWritableDatabase();
		ensureTable(db, cls);
		List<T> result = new ArrayList<T>();
		Cursor c = db.query(tableName(cls), null, null, null, null, null, orderBy);
		try {
			List<Field> fields = fields(cls);
			while (c.moveToNext()) {
				T obj = cls.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(column(f));
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class) {
						f.set(obj, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(obj, c.getLong(i));
					} else if (t == short.class || t == Short.class) {
						f.set(obj, c.getShort(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(obj, c.getInt(i) != 0);
					} else if (t == float.class || t == Float.class) {
						f.set(obj, c.getFloat(i));
					} else if (t == double.class || t == Double.class) {
						f.set(obj, c.getDouble(i));
					} else if (t == String.class) {
						f.set(obj, c.getString(i));
					}
				}
				result.add(obj);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return result;
	}

	/** Deletes what is stored under id for this class. */
	public synchronized void deleteById(Class<?> cls, Object id) {
		SQLiteDatabase db = getWritableDatabase();
		ensureTable(db, cls);
		db.delete(tableName(cls), KEY + " = ?", new String[] { String.valueOf(id) });
	}

	/** Deletes what is stored under id in every table of this database. */
	public synchronized void remove(String id) {
		SQLiteDatabase db = getWritableDatabase();
		List<String> tables = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
				new String[] { "table", "android_%" });
		try {
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		for (String t : tables) {
			if (!t.startsWith("sqlite_")) {
				db.delete("\"" + t + "\"", KEY + " = ?", new String[] { id });
			}
		}
	}
}
