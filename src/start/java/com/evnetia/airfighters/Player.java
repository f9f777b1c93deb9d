package com.evnetia.airfighters;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays gamemain under Robolectric, its host here, as a player would: it lets frames be drawn (each
 * one releases one pass of the logic thread), taps and drags in the game's 480x800 coordinates,
 * presses back and takes screenshots.
 */
public class Player {
	public final ActivityController<gamemain> controller;
	public final gamemain main;
	private final Bitmap display;
	private int frames;

	public Player() {
		// The host's part: MediaPlayer.create answers only for known media. The clips last an hour,
		// as the shadow doubles its pending events each time a looping clip ends.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(gamemain.class).setup();
		main = controller.get();
		View root = main.getWindow().getDecorView();
		display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
	}

	public void frames(int n) {
		until(() -> false, n);
	}

	/**
	 * Lets frames be drawn until the condition holds; false if it still fails after max frames.
	 */
	public boolean until(BooleanSupplier condition, int max) {
		int end = frames + max;
		long stall = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (frames >= end) {
				return false;
			}
			int before = frames;
			idle();
			if (frames > before) {
				stall = System.currentTimeMillis() + 10000;
			} else if (System.currentTimeMillis() > stall) {
				throw new AssertionError("the game has drawn no frame for 10 s");
			}
		}
		return true;
	}

	private void idle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		// Robolectric lays the window out but draws nothing: as the display would, draw it once
		// the game has asked for a frame.
		if (main.iCanvas.isDirty()) {
			screen();
			frames++;
		}
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frames(1);
		}
		touch(t, MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	private void touch(long down, int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
				x * main.iCanvas.scaleWidth, y * main.iCanvas.scaleHeight, 0);
		main.dispatchTouchEvent(e);
		e.recycle();
	}

	public void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/**
	 * Draws the whole window as the player sees it; the bitmap holds it until the next frame.
	 */
	public Bitmap screen() {
		main.getWindow().getDecorView().draw(new Canvas(display));
		return display;
	}

	public void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
