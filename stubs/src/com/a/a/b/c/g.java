/*
 * Stand-in for xUtils 2 Selector (com.lidroid.xutils.db.sqlite.Selector, not served on Maven
 * Central), under the obfuscated name its callers use: from(Class), where(col, op, value) and
 * and(col, op, value) build a WHERE clause whose values are bound as parameters.
 */
package com.a.a.b.c;

import java.util.ArrayList;
import java.util.List;

public class g {
	public final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private g(Class<?> entityType) {
		this.entityType = entityType;
	}

	/** from */
	public static g a(Class<?> entityType) {
		return new g(entityType);
	}

	/** where */
	public g a(String column, String op, Object value) {
		where.setLength(0);
		args.clear();
		return b(column, op, value);
	}

	/** and */
	public g b(String column, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		if (value == null) {
			where.append('"').append(column).append("\" IS NULL");
		} else {
			where.append('"').append(column).append("\" ").append(op).append(" ?");
			args.add(value.toString());
		}
		return this;
	}

	public String where() {
		return where.length() == 0 ? null : where.toString();
	}

	public String[] args() {
		return args.isEmpty() ? null : args.toArray(new String[args.size()]);
	}
}
