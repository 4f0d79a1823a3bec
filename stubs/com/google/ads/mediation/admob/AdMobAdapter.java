/* Stand-in for the AdMob mediation adapter, which cannot be had here: it names the network extras of a request. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
