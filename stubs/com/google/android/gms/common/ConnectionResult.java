// Stand-in for Play services' ConnectionResult, which can't be had here: only the SUCCESS code.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
