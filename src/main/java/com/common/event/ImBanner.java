/*
 * Fills a mediation custom-event banner slot. Each requestBannerAd call builds a new ak on the
 * given activity and attaches a p callback that passes receive, failure and dismiss events on to
 * the mediation listener and records each with r.a. Only after the callback is attached does it
 * call a_4 on the banner.
 */
package com.common.event;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import y.c.ak;
import y.c.n;
import y.c.o;
import y.c.p;
import y.c.r;

public class ImBanner implements CustomEventBanner {
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener eventListener,final Activity activity,
			final String label, final String serverParameter, AdSize size,
			MediationAdRequest request, final Object customEventExtra) {
		
		r.a("Admob IM_Request","Banner");
		// Declared final so the anonymous callback can hand this same instance to the listener.
		final ak banner_IM=new ak(activity);
		banner_IM.a(new p() {
			
			@Override
			public void onReceiveAd(n ad) {
				// Mediation is given the banner itself as the view to show, not the callback's n
				// argument.
				eventListener.onReceivedAd(banner_IM);
				r.a("Admob IM Received","Banner");
			}
			
			@Override
			public void onFailedToReceiveAd(n ad, o error) {
				eventListener.onFailedToReceiveAd();
				r.a("Admob IM Receive Failed","Banner");
			}
			
			@Override
			public void onDismissScreen(n ad) {
				eventListener.onDismissScreen();
				r.a("Admob In close","Banner");
			}
		});
		banner_IM.a_4();
	}
	@Override
	public void destroy() {
		
	}
}
