// Stand-in for the engine's selector: a public method of the target, named with its parameter types, called by reflection.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	final Object target;
	final Method method;
	final Object[] args;

	/** selector is "name(type,...)" with float, int or boolean types; numbers in args are turned into the parameter types. */
	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		String name = selector.substring(0, selector.indexOf('(')).trim();
		String list = selector.substring(selector.indexOf('(') + 1, selector.indexOf(')')).trim();
		String[] types = list.isEmpty() ? new String[0] : list.split(",");
		Class<?>[] params = new Class<?>[types.length];
		this.args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			String type = types[i].trim();
			if (type.equals("float")) {
				params[i] = float.class;
				this.args[i] = ((Number) args[i]).floatValue();
			} else if (type.equals("int")) {
				params[i] = int.class;
				this.args[i] = ((Number) args[i]).intValue();
			} else if (type.equals("boolean")) {
				params[i] = boolean.class;
				this.args[i] = args[i];
			} else {
				throw new IllegalArgumentException("unknown type " + type + " in " + selector);
			}
		}
		try {
			method = target.getClass().getMethod(name, params);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no method " + selector + " in " + target.getClass(), e);
		}
	}

	/** Engine: calls the method; what it throws is thrown on. */
	public void invoke() {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
