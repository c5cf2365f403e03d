/*
 * Stand-in for xUtils 2 DbUtils (com.lidroid.xutils.DbUtils, not served on Maven Central), under the
 * obfuscated name its callers use. It keeps one table per entity class, named after the class
 * (dots become '_'), with one column per non-static field of type String, int, long, boolean or double; the field "id" is the
 * primary key. Values are always bound as parameters.
 */
package com.a.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.a.a.b.c.g;
import com.a.a.c.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class a_2 {
	private static final Set<Class<?>> SIMPLE = new HashSet<Class<?>>(Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
			long.class, Long.class, boolean.class, Boolean.class, double.class, Double.class));
	private static final Map<String, a_2> opened = new HashMap<String, a_2>();
	private final SQLiteDatabase database;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private a_2(SQLiteDatabase database) {
		this.database = database;
	}

	/** create(context, dbName, dbVersion, listener): one open instance per database file, as in xUtils. */
	public static synchronized a_2 a(Context context, String name, int version, c_2 listener) {
		String path = context.getDatabasePath(name).getPath();
		a_2 utils = opened.get(path);
		if (utils == null || !utils.database.isOpen()) {
			utils = new a_2(context.getApplicationContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
			opened.put(path, utils);
		}
		int oldVersion = utils.database.getVersion();
		if (oldVersion != version) {
			// A changed version with a nonzero old version and no listener leaves every table as
			// it is here, unlike xUtils, which drops all tables of the database in that case.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(utils, oldVersion, version);
			}
			utils.database.setVersion(version);
		}
		return utils;
	}

	/** saveAll */
	public void a(List<?> entities) throws b {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				b(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** save */
	public void b(Object entity) throws b {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else {
					values.put(field.getName(), value.toString());
				}
			}
			database.insertOrThrow(table(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new b(e);
		}
	}

	/** delete: removes the row with the entity's id */
	public void c(Object entity) throws b {
		try {
			Field id = entity.getClass().getDeclaredField("id");
			id.setAccessible(true);
			database.delete(table(entity.getClass()), "\"id\" = ?", new String[] { String.valueOf(id.get(entity)) });
		} catch (Exception e) {
			throw new b(e);
		}
	}

	/** deleteAll(list) */
	public void b(List<?> entities) throws b {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				c(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** deleteAll(entityType) */
	public void a(Class<?> entityType) throws b {
		try {
			database.delete(table(entityType), null, null);
		} catch (Exception e) {
			throw new b(e);
		}
	}

	/** dropTable */
	public void e(Class<?> entityType) throws b {
		try {
			database.execSQL("DROP TABLE IF EXISTS \"" + entityType.getName().replace('.', '_') + "\"");
			tables.remove(entityType);
		} catch (Exception e) {
			throw new b(e);
		}
	}

	/** findAll(entityType) */
	public <T> List<T> b(Class<T> entityType) throws b {
		return b(g.a(entityType));
	}

	/** findAll(selector) */
	@SuppressWarnings("unchecked")
	public <T> List<T> b(g selector) throws b {
		return (List<T>) query(selector, null);
	}

	/** findFirst(selector): null when nothing matches */
	@SuppressWarnings("unchecked")
	public <T> T a(g selector) throws b {
		List<?> list = query(selector, "1");
		return list.isEmpty() ? null : (T) list.get(0);
	}

	private List<Object> query(g selector, String limit) throws b {
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			// A table this instance has not yet seen is created here, so findAll on it gives an
			// empty list, unlike xUtils, which returns null from findAll when the table does not
			// exist.
			cursor = database.query(table(selector.entityType), null, selector.where(), selector.args(), null, null, null, limit);
			List<Field> fields = columns(selector.entityType);
			while (cursor.moveToNext()) {
				java.lang.reflect.Constructor<?> constructor = selector.entityType.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(entity, cursor.getString(index));
					} else if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(entity, cursor.getInt(index) != 0);
					} else {
						field.set(entity, cursor.getDouble(index));
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new b(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/** Table name of the class, created on first use. */
	private synchronized String table(Class<?> entityType) {
		String name = entityType.getName().replace('.', '_');
		if (tables.add(entityType)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
			for (Field field : columns(entityType)) {
				Class<?> type = field.getType();
				sql.append('"').append(field.getName()).append("\" ").append(type == String.class ? "TEXT" : type == double.class || type == Double.class ? "REAL" : "INTEGER");
				// An int or long "id" becomes a plain primary key here, and save() inserts
				// whatever value the field holds, unlike xUtils, which makes such an id
				// auto-increment and leaves it out of the insert.
				sql.append("id".equals(field.getName()) ? " PRIMARY KEY," : ",");
			}
			sql.setCharAt(sql.length() - 1, ')');
			database.execSQL(sql.toString());
		}
		return name;
	}

	/** Non-static, non-transient fields of a simple type, superclass fields included. */
	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && SIMPLE.contains(field.getType())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
