package com.evnetia.airfighters;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts gamemain for each test with Hero's progress as the game first loads it, as a new
 * process would: the test sandbox keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	private static final Map<Field, Object> FIRST = new HashMap<>();

	static {
		try {
			for (Field f : Hero.class.getFields()) {
				FIRST.put(f, copy(f.get(null)));
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected Player p;
	protected maincanvas game;

	@Before
	public void startGame() throws Exception {
		newProcess();
		startAgain();
	}

	protected void newProcess() throws IllegalAccessException {
		for (Map.Entry<Field, Object> e : FIRST.entrySet()) {
			e.getKey().set(null, copy(e.getValue()));
		}
		maincanvas.iGate = 0;
	}

	protected void startAgain() {
		p = new Player();
		game = p.main.iCanvas;
	}

	private static Object copy(Object value) {
		if (value instanceof int[][]) {
			int[][] rows = ((int[][]) value).clone();
			for (int i = 0; i < rows.length; i++) {
				rows[i] = rows[i].clone();
			}
			return rows;
		}
		return value instanceof int[] ? ((int[]) value).clone() : value;
	}

	/** Lets the logo pass until the main menu plays its music and has drawn itself. */
	protected void menu() {
		assertTrue(p.until(() -> game.shengyin == 0, 50));
		p.frames(1);
	}

	protected MapControl playLevel1() {
		menu();
		p.tap(240, 310);
		p.tap(118, 166);
		assertTrue(p.until(() -> game.iMap != null, 20));
		return game.iMap;
	}

	protected int pixel(int x, int y) {
		return p.screen().getPixel(x, y) & 0xffffff;
	}

	protected boolean onScreen(int colour) {
		Bitmap screen = p.screen();
		int[] pixels = new int[screen.getWidth() * screen.getHeight()];
		screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		for (int c : pixels) {
			if ((c & 0xffffff) == colour) {
				return true;
			}
		}
		return false;
	}
}
