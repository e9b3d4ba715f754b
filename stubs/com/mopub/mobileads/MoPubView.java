/* Stand-in for the MoPub ad SDK's banner view, which the app names only as a field type. */
package com.mopub.mobileads;

public class MoPubView {
}
