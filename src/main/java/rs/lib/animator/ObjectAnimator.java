package rs.lib.animator;

import java.lang.reflect.Method;

/**
 * Animates a float property of an object through its getter and setter (x: getX, setX), from the
 * property's value at start to the last value set.
 */
public class ObjectAnimator extends Animator {
	private final Object myTarget;
	private final Method myGetter;
	private final Method mySetter;
	private float myFrom;
	private float myTo;

	private ObjectAnimator(Object target, String property) {
		myTarget = target;
		// "x" becomes "X", giving getX and setX.
		String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try {
			// getMethod finds public methods only, inherited ones too; the setter must take a
			// primitive float.
			myGetter = target.getClass().getMethod("get" + name);
			mySetter = target.getClass().getMethod("set" + name, float.class);
		} catch (NoSuchMethodException e) {
			// A missing accessor fails at creation, not at start.
			throw new IllegalArgumentException(e);
		}
	}

	public static ObjectAnimator ofFloat(Object target, String property) {
		return new ObjectAnimator(target, property);
	}

	public void setFloatValues(float... values) {
		// Only the last value counts; the start value comes from the getter.
		myTo = values[values.length - 1];
	}

	@Override
	protected void onStart() {
		// Read at start, so each start begins from the current value.
		myFrom = (Float) invoke(myGetter);
	}

	@Override
	protected void animateValue(float fraction) {
		invoke(mySetter, myFrom + (myTo - myFrom) * fraction);
	}

	private Object invoke(Method m, Object... args) {
		try {
			return m.invoke(myTarget, args);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
