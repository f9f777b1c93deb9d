package com.evnetia.airfighters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The game's activity: shows maincanvas full screen with a banner over its bottom, hidden until a
 * pause or end panel stands.
 */
public class gamemain extends Activity {
	public maincanvas iCanvas;
	public AdView iAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		iCanvas = new maincanvas(this, dm.widthPixels, dm.heightPixels);
		iAd = new AdView(this, AdSize.BANNER, "banner");
		iAd.setVisibility(View.GONE);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(iCanvas);
		layout.addView(iAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
		iCanvas.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			iCanvas.fan();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		iCanvas.DoPauseApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iCanvas.DOResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		iCanvas.iStopped = true;
	}

	/**
	 * The game's message, from the logic thread or the UI thread, carried out on the UI thread: 1
	 * and 2 hide the banner as a panel comes in or goes; 3, 4 and 5 (pause, victory, fail) request
	 * one; 7 shows it once the panel stands; 6 asks whether to quit.
	 */
	public void mie(final int what) {
		runOnUiThread(new Runnable() {
			public void run() {
				switch (what) {
				case 1:
				case 2:
					iAd.setVisibility(View.GONE);
					break;
				case 3:
				case 4:
				case 5:
					iAd.loadAd(new AdRequest());
					break;
				case 7:
					iAd.setVisibility(View.VISIBLE);
					break;
				case 6:
					new AlertDialog.Builder(gamemain.this).setMessage("Quit the game?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).setNegativeButton("No", null).show();
					break;
				}
			}
		});
	}
}
