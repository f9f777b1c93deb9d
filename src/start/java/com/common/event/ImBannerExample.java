package com.common.event;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the part of AdMob's mediation, which can't be had here: asks ImBanner for a banner and
 * prints what comes back, with the ad SDK's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ImBannerExample {
	@Test
	public void requestABanner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLog.stream = System.out;
		System.out.println("mediation: asking ImBanner for a banner");
		new ImBanner().requestBannerAd(new CustomEventBannerListener() {
			public void onReceivedAd(View view) {
				System.out.println("mediation: the banner view arrived: " + view.getClass().getName());
			}

			public void onFailedToReceiveAd() {
				System.out.println("mediation: no banner");
			}

			public void onDismissScreen() {
				System.out.println("mediation: the banner was dismissed");
			}
		}, activity, "ImBanner", "", AdSize.BANNER, new MediationAdRequest(), null);
	}
}
