/* Stand-in for the MoPub ad SDK's error codes: only the one the stand-in interstitial reports. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
