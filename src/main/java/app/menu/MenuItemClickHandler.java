/*
 * Binds a menu click to a public method on a receiver that takes one MenuItem; the constructor
 * resolves the method once, and each click invokes it reflectively.
 */
package app.menu;

import android.view.InflateException;
import android.view.MenuItem;

import java.lang.reflect.Method;

/**
 * Invokes a menu item's onClick handler method, looked up by name on the receiver via reflection.
 */
public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
	public static final Class[] PARAM_TYPES = new Class[]{MenuItem.class};

	public final Object receiver;
	public final Method method;

	public MenuItemClickHandler(Object context, String methodName) {
		receiver = context;
		Class<?> c = context.getClass();
		try {
			// getMethod sees only public methods, inherited ones included; a failed lookup becomes
			// an InflateException with the original exception as its cause.
			method = c.getMethod(methodName, PARAM_TYPES);
		} catch (Exception e) {
			InflateException ex = new InflateException(
					"Couldn't resolve menu item onClick handler " + methodName +
							" in class " + c.getName());
			ex.initCause(e);
			throw ex;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		try {
			// Only a primitive boolean result is passed back; a void or boxed Boolean method
			// reports the click as handled with true.
			if (method.getReturnType() == Boolean.TYPE) {
				return (Boolean) method.invoke(receiver, item);
			} else {
				method.invoke(receiver, item);
				return true;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
