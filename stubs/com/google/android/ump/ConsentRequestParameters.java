/* Stand-in for the User Messaging Platform, which cannot be had here. */
package com.google.android.ump;

public class ConsentRequestParameters {

    /**
     * Offers no setters, unlike the real builder.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
