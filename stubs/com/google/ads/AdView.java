// Stand-in for AdMob's com.google.ads.AdView (the ad SDK can't be had here): a plain bar of the
// banner's size that shows the word Ad once a banner has been requested.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setMinWidth(size.getWidth());
		setMinHeight(size.getHeight());
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(40, 40, 160));
		setTextColor(Color.WHITE);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
