/*
 * Uses reflection to build a name-to-entry map for a class and its superclasses, then wraps it in
 * an s together with a constructor. The public a rejects non-Object types, gets a constructor from
 * the field a and builds the map. Each field is filtered through c and named through b_3 or its
 * annotation, and one r is created per name. access$5000 resolves an adapter for a field.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {

	final com.google.gson.jpush.internal.f a;

	private final com.google.gson.jpush.internal.s c;

	private final com.google.gson.jpush.j b_3;

	public q(com.google.gson.jpush.internal.f constructorConstructor,
			com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {
		this.a = constructorConstructor;
		this.b_3 = fieldNamingPolicy;
		this.c = excluder;
	}

	// Resolves the adapter for a field, preferring the one named by its adapter annotation.
	static com.google.gson.jpush.al access$5000(q factory, com.google.gson.jpush.k ctx, Field field,
			com.google.gson.jpush.a.a_2 fieldType) {
		// An annotated field uses the adapter that g.a builds. If that adapter is null, or the
		// field has no annotation, the adapter comes from ctx for the field's type.
		com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
		if (annotation != null) {
			com.google.gson.jpush.al adapter = g.a(factory.a, ctx, fieldType, annotation);
			if (adapter != null) {
				return adapter;
			}
		}
		return ctx.a(fieldType);
	}

	private List<String> a(Field f) {
		com.google.gson.jpush.j policy = b_3;
		com.google.gson.jpush.annotations.c serializedNameAnnotation = f.getAnnotation(com.google.gson.jpush.annotations.c.class);
		List<String> fieldNames = new LinkedList<String>();

		// Without the annotation, b_3 supplies the name. With it, the primary name comes first and
		// the alternates follow, so index 0 is always the primary name.
		if (serializedNameAnnotation == null) {
			fieldNames.add(policy.a(f));
		} else {
			fieldNames.add(serializedNameAnnotation.a());

			for (String alternate : serializedNameAnnotation.b()) {
				fieldNames.add(alternate);
			}
		}

		return fieldNames;
	}

	private static final String z;
	static {
		char[] cs = "".toCharArray();
		for (int a = 0, l = cs.length; l > a; a++) {
			cs[a] ^= a % 5 == 0 ? 23 : a % 5 == 1 ? 10 : a % 5 == 2 ? 127
					: a % 5 == 3 ? 40 : 86;
		}
		z = new String(cs).intern();
	}

	private Map<String, t> a(
			com.google.gson.jpush.k ctx, com.google.gson.jpush.a.a_2<?> type, Class<?> raw) {
		Map<String, t> result = new LinkedHashMap<String, t>();
		if (raw.isInterface()) {
			return result;
		}

		final Type originalType = type.b();
		// Walks up the superclass chain until Object. Subclass fields are added first, so a
		// superclass field that reuses a name triggers the duplicate error.
		while (raw != Object.class) {
			Field[] fields = raw.getDeclaredFields();
			int fieldCount = fields.length;
			int i = 0;

			while (true) {
				if (i >= fieldCount) {
					type = com.google.gson.jpush.a.a_2.a(com.google.gson.jpush.internal.b.a(type.b(),
							raw, raw.getGenericSuperclass()));
					raw = type.a();
					break;
				}

				Field field = fields[i];
				// A field is kept if c excludes it in at most one direction.
				boolean serialize = a(field, true);
				boolean deserialize = a(field, false);
				if (serialize || deserialize) {
					field.setAccessible(true);
					Type fieldType = com.google.gson.jpush.internal.b.a(type.b(), raw, field.getGenericType());
					List<String> fieldNames = a(field);
					t previous = null;
					int i2 = 0;

					while (i2 < fieldNames.size()) {
						String name = fieldNames.get(i2);
						// Only the first name serializes, and alternates are read-only.
						if (i2 != 0) {
							serialize = false;
						}

						com.google.gson.jpush.a.a_2<?> fieldTypeToken = com.google.gson.jpush.a.a_2.a(fieldType);
						boolean isPrimitive = com.google.gson.jpush.internal.af.a((Type) fieldTypeToken.a());
						r boundField = new r(this, name,
								serialize, deserialize, ctx, field, fieldTypeToken, isPrimitive);
						t replaced = result.put(name, boundField);
						if (previous == null) {
							previous = replaced;
						}

						++i2;
					}

					// Any name collision throws, including an alternate that equals the primary
					// name.
					if (previous != null) {
						throw new IllegalArgumentException(originalType + z
								+ previous.g);
					}
				}

				++i;
			}
		}

		return result;
	}

	private boolean a(Field field, boolean serialize) {
		return !c.a(field.getType(), serialize)
				&& !c.a(field, serialize);
	}

	@Override
	public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k ctx,
			com.google.gson.jpush.a.a_2<T> type) {
		Class<? super T> raw = type.a();
		// Primitive classes such as int.class are not assignable to Object, so this factory
		// returns null for them.
		if (!Object.class.isAssignableFrom(raw)) {
			return null;
		} else {
			com.google.gson.jpush.internal.ae constructor = a.a(type);
			return new s<T>(constructor,
					a(ctx, type, raw), (byte) 0);
		}
	}
}
