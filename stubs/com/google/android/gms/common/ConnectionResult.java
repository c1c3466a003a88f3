package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the code reads only SUCCESS.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
