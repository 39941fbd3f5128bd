// Stand-in for Crashlytics / Fabric (crash reports): does nothing.
package com.crashlytics.android;

/**
 * Has no members, unlike Crashlytics, which offers static methods such as logException.
 */
public class Crashlytics {
}
