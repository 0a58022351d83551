package com.dorrora.stubs;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the OpenGL ES driver, which the host does not have: every GL10 call does nothing
 * and returns zero (false or null where the call returns no number). Nothing is drawn.
 */
public final class NullGL {
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					Class<?> type = method.getReturnType();
					return type == void.class ? null : Array.get(Array.newInstance(type, 1), 0);
				}
			});

	private NullGL() {
	}
}
