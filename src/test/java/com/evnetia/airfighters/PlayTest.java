/*
 * Plays level 1 through Player from GameTest's fresh state: flying and winning, failing and
 * retrying, the bomb and shield counts, the achievement banner, the pause panel's three buttons,
 * and when the ad banner shows. Each wait goes through until with a frame limit, so a condition
 * that never comes fails the test instead of hanging it.
 */
package com.evnetia.airfighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.io.File;

public class PlayTest extends GameTest {
	/**
	 * Colours sought on screen to tell that the pause panel stands or that a bomb is drawn.
	 */
	private static final int PAUSE_PANEL = 0x37474f, BOMB = 0xff6d00;

	/** Puts the fighter in the left lane, under the first wave and its fire. */
	private void toLeftLane() {
		p.drag(240, 650, 40, 650);
		assertEquals(40, MyFly.iFlyX);
	}

	@Test
	public void theFighterFollowsTheFingerKillsForGoldAndWinsTheLevel() {
		playLevel1();
		toLeftLane();
		assertTrue(p.until(() -> Hero.gold > 500, 400));
		p.drag(40, 650, 208, 650);
		assertTrue("the boss falls", p.until(() -> Hero.guanka[0][1] == 0, 2500));
	}

	@Test
	public void losingAllBloodFailsTheLevelAndRetryPlaysItAgain() {
		MapControl map = playLevel1();
		toLeftLane();
		assertTrue("hits cost blood", p.until(() -> map.iFly.iBlood < 200, 300));
		// One point of blood left lets the next hit end the level instead of waiting for all of it
		// to run out.
		map.iFly.iBlood = 1;
		assertTrue(p.until(() -> game.endok, 400));
		assertEquals(0x7f0000, pixel(15, 120));
		// After the failure guanka[0][1] is still 1; the first test takes 0 there as the boss
		// fallen.
		assertEquals(1, Hero.guanka[0][1]);
		p.tap(308, 432);
		assertTrue(p.until(() -> game.iMap != null && game.iMap != map, 20));
		assertEquals(1, maincanvas.iGate);
	}

	@Test
	public void bombAndShieldWorkOnlyWhileTheirCountIsAboveZero() {
		playLevel1();
		assertFalse(onScreen(BOMB));
		p.tap(36, 678);
		// fang[5][3] is the bomb count: the one bomb is spent, and once it is 0 the same tap draws
		// none; fang[4][3] and wudi do the same for the shield.
		assertEquals(0, Hero.fang[5][3]);
		assertTrue(onScreen(BOMB));
		assertTrue("the screen shakes", p.until(() -> maincanvas.iVx != 0 || maincanvas.iVy != 0, 10));
		p.frames(20);
		p.tap(36, 678);
		assertFalse(onScreen(BOMB));
		p.tap(444, 678);
		assertEquals(0, Hero.fang[4][3]);
		assertTrue(Hero.wudi);
		assertTrue(p.until(() -> !Hero.wudi, 80));
		p.tap(444, 678);
		assertFalse(Hero.wudi);
	}

	@Test
	public void aBannerSlidesInWhenAKillAchievementIsReached() {
		Hero.leisha = 99;
		playLevel1();
		toLeftLane();
		assertTrue(p.until(() -> Hero.bannerShown, 400));
		assertEquals(1, Hero.shadi[0][2]);
		assertTrue(p.until(() -> Hero.bannerIn, 20));
		assertEquals(0x2f2f4f, pixel(100, 246));
	}

	@Test
	public void backPausesAndThePanelResumesRetriesOrGoesToTheLevels() {
		MapControl map = playLevel1();
		p.back();
		assertTrue(p.until(() -> game.ok, 20));
		assertEquals(PAUSE_PANEL, pixel(118, 300));
		p.tap(240, 393);
		assertNotEquals("Resume", PAUSE_PANEL, pixel(118, 300));
		p.back();
		assertTrue(p.until(() -> game.ok, 20));
		p.back();
		assertNotEquals("back resumes", PAUSE_PANEL, pixel(118, 300));
		p.back();
		assertTrue(p.until(() -> game.ok, 20));
		p.tap(240, 469);
		assertNotSame("Retry", map, game.iMap);
		p.back();
		assertTrue(p.until(() -> game.ok, 20));
		p.tap(240, 537);
		assertNotNull(game.check);
		// The third button leads to the level grid, and the test also finds the file in the app's
		// files folder, the folder RecordStore opens its stores in.
		assertTrue(new File(p.main.getFilesDir(), "datafemsRs2").exists());
	}

	@Test
	public void theBannerShowsOnlyWhileAPauseOrEndPanelStands() {
		playLevel1();
		p.back();
		// Straight after back the banner is hidden; it turns visible only some frames later, once
		// the panel stands, and the tap on the end panel hides it within that tap's frames.
		assertEquals(View.GONE, p.main.iAd.getVisibility());
		assertTrue(p.until(() -> p.main.iAd.getVisibility() == View.VISIBLE, 20));
		assertEquals("Ad", p.main.iAd.getText().toString());
		p.back();
		assertEquals(View.GONE, p.main.iAd.getVisibility());
		game.iMap.iFly.SetVictory();
		assertTrue(p.until(() -> p.main.iAd.getVisibility() == View.VISIBLE, 150));
		assertTrue(game.endok);
		p.tap(308, 432);
		assertEquals(View.GONE, p.main.iAd.getVisibility());
	}
}
