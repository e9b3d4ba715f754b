/*
 * Stand-in for the MoPub ad SDK's interstitial ad, an ad service that is not rebuilt here. There is
 * no ad network, so load() answers as a network with no ad to give.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
	private InterstitialAdListener listener;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (listener != null) {
			listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	public boolean show() {
		return false;
	}

	// Drops the listener, so a destroyed ad calls back no more
	public void destroy() {
		listener = null;
	}

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}
}
