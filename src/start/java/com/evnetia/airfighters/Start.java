package com.evnetia.airfighters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The game's start under Robolectric: launches gamemain, lets the logo pass to the main menu,
 * applies the steps given in -Dsteps and writes a PNG of the screen after each under target/start,
 * printing whether the music plays. Steps, separated by spaces: tap:x,y and drag:x1,y1,x2,y2 in
 * the game's 480x800 coordinates, back, wait:frames, yes and no (answer the quit question), leave
 * and return (the app goes to the background and comes back).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void play() throws Exception {
		MediaPlayer[] music = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		Player p = new Player();
		File dir = new File("target/start");
		p.frames(1);
		p.shot(new File(dir, "00-logo.png"));
		p.frames(10);
		p.shot(new File(dir, "01-menu.png"));
		System.out.println("00-logo.png\n01-menu.png");
		String all = System.getProperty("steps", "").trim();
		String[] steps = all.isEmpty() ? new String[0] : all.split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			String[] s = steps[i].split(":");
			int[] v = new int[4];
			String[] n = s.length > 1 ? s[1].split(",") : new String[0];
			for (int k = 0; k < n.length; k++) {
				v[k] = Integer.parseInt(n[k]);
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if ((s[0].equals("yes") || s[0].equals("no")) && (dialog == null || !dialog.isShowing())) {
				throw new IllegalStateException("step " + steps[i] + ": no question is shown");
			}
			switch (s[0]) {
			case "tap": p.tap(v[0], v[1]); break;
			case "drag": p.drag(v[0], v[1], v[2], v[3]); break;
			case "back": p.back(); break;
			case "wait": p.frames(v[0]); break;
			case "yes": dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); break;
			case "no": dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); break;
			case "leave": p.controller.pause().stop(); break;
			case "return": p.controller.restart().resume(); break;
			default: throw new IllegalArgumentException("unknown step " + steps[i]);
			}
			p.frames(4);
			String name = String.format("%02d-%s.png", i + 2, steps[i].replaceAll("[^a-z0-9]+", "_"));
			if (p.main.isFinishing()) {
				System.out.println(name.substring(0, 2) + " " + steps[i] + ": the activity has closed");
				break;
			}
			p.shot(new File(dir, name));
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println(name + (music[0] != null && music[0].isPlaying() ? "  music playing" : "  music stopped")
					+ (ShadowToast.getTextOfLatestToast() != null ? "  toast: " + ShadowToast.getTextOfLatestToast() : "")
					+ (dialog != null && dialog.isShowing() ? "  dialog: " + Shadows.shadowOf(dialog).getMessage() : ""));
			ShadowToast.reset();
		}
	}
}
