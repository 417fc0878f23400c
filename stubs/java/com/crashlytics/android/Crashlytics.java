// Stand-in for Crashlytics (com.crashlytics.android): the Fabric Crashlytics kit is not served by any
// registry any more. This kit does no crash reporting.
package com.crashlytics.android;

/** Crash-reporting kit handed to Fabric.with(); it reports nothing. */
public class Crashlytics {

    public Crashlytics() {
    }
}
