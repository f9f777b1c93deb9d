/*
 * Checks that ImBanner, asked for a banner as AdMob's mediation would ask, hands exactly one view
 * to the listener: a TextView reading Ad.
 */
package com.common.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImBannerTest {
	@Test
	public void servesABannerViewToItsCaller() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<View> received = new ArrayList<>();
		new ImBanner().requestBannerAd(new CustomEventBannerListener() {
			public void onReceivedAd(View view) {
				received.add(view);
			}

			// Failure and dismissal are left empty; a failure would show up as an empty list at
			// the first assertion.
			public void onFailedToReceiveAd() {
			}

			public void onDismissScreen() {
			}
		}, activity, "label", "parameter", AdSize.BANNER, new MediationAdRequest(), null);
		// The list is checked straight after the call with no looper idled, so the view must reach
		// onReceivedAd before requestBannerAd returns.
		assertEquals(1, received.size());
		assertEquals("Ad", ((TextView) received.get(0)).getText().toString());
	}
}
