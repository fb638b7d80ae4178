/*
 * Stand-in for the service runtime's value object base class, written from the project's VOs.
 * A VO keeps its values in a store behind getValue/setValue. A new VO starts with each declared
 * field's default (0, false, null), so the VOs' primitive getters never unbox null. It has no bean
 * getters of its own, so the JSON of a VO holds only the VO's own properties.
 */
package com.anyframe.online.core.vo;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Object, Object> values = new HashMap<Object, Object>();

	protected AbstractVo() {
		for (Class<?> type = getClass(); type != AbstractVo.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || values.containsKey(field.getName())) {
					continue;
				}
				Class<?> fieldType = field.getType();
				values.put(field.getName(), fieldType.isPrimitive() ? Array.get(Array.newInstance(fieldType, 1), 0) : null);
			}
		}
	}

	public Object getValue(String name) {
		return values.get(name);
	}

	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	public Object getValue(int index) {
		return values.get(Integer.valueOf(index));
	}

	public void setValue(int index, Object value) {
		values.put(Integer.valueOf(index), value);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + values;
	}
}
