/* Stand-in for the AppLovin SDK, which cannot be had here. */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
