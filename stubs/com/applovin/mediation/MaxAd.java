/* Stand-in for AppLovin MAX, which cannot be had here. */
package com.applovin.mediation;

public interface MaxAd {
}
