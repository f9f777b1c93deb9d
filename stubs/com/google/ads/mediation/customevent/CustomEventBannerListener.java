// Stand-in for AdMob's mediation listener of a custom banner event (the ad SDK can't be had here).
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onDismissScreen();
}
