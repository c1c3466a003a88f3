package rs.lib.animator;

import java.lang.reflect.Method;

/**
 * Animates a float property of an object through its getter and setter (x: getX, setX). With one
 * value it goes from the property's value at start to that value.
 */
public class ObjectAnimator extends Animator {
	private final Object myTarget;
	private final Method myGetter;
	private final Method mySetter;
	private float[] myValues;
	private float myFrom;

	private ObjectAnimator(Object target, String property) {
		myTarget = target;
		String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try {
			myGetter = target.getClass().getMethod("get" + name);
			mySetter = target.getClass().getMethod("set" + name, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static ObjectAnimator ofFloat(Object target, String property, float... values) {
		ObjectAnimator a = new ObjectAnimator(target, property);
		a.setFloatValues(values);
		return a;
	}

	public void setFloatValues(float... values) {
		myValues = values;
	}

	@Override
	protected void onStart() {
		myFrom = myValues.length > 1 ? myValues[0] : (Float) invoke(myGetter);
	}

	@Override
	protected void animateValue(float fraction) {
		float to = myValues[myValues.length - 1];
		invoke(mySetter, myFrom + (to - myFrom) * fraction);
	}

	private Object invoke(Method m, Object... args) {
		try {
			return m.invoke(myTarget, args);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
