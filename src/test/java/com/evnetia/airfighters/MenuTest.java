/*
 * Drives the main menu through Player, each test starting from GameTest's fresh state: the logo
 * giving way to the menu, the music and sound switches, the music following the activity, the quit
 * question and the end of the logic thread, the tutorial's scrolling, and claiming achievements.
 * Screen checks compare single pixels with colours, and state checks read maincanvas and Hero
 * fields.
 */
package com.evnetia.airfighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuTest extends GameTest {
	/**
	 * Read at (100, 260) as the sign that the main menu is on screen.
	 */
	private static final int LEVELS_BUTTON = 0x2e8b57;
	private final List<MediaPlayer> players = new ArrayList<>();

	/**
	 * Looks at the newest player the create listener caught, so a test must register the listener
	 * before menu() brings the music up; if none was caught, get throws.
	 */
	private boolean musicPlays() {
		return players.get(players.size() - 1).isPlaying();
	}

	@Test
	public void startShowsTheLogoThenTheMainMenu() {
		p.frames(3);
		assertEquals("no music while the logo stands", -1, game.shengyin);
		menu();
		assertEquals(LEVELS_BUTTON, pixel(100, 260));
	}

	@Test
	public void musicAndSoundSwitchesChangeTheirIconAndWhatIsHeard() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		menu();
		assertTrue(musicPlays());
		assertEquals(0x32cd32, pixel(65, 585));
		p.tap(96, 617);
		assertEquals(0x8b0000, pixel(60, 585));
		assertFalse(musicPlays());
		p.tap(96, 617);
		assertTrue(musicPlays());
		p.tap(376, 617);
		assertEquals(0xb22222, pixel(330, 590));
		// The sound switch is checked through iPoolClosed rather than by listening for a sound
		// effect.
		assertTrue(game.iSound.iPoolClosed);
		p.tap(376, 617);
		assertEquals(0x1e90ff, pixel(330, 590));
		assertFalse(game.iSound.iPoolClosed);
	}

	@Test
	public void leavingTheAppStopsTheMusicAndComingBackStartsIt() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		menu();
		p.controller.pause();
		assertFalse(musicPlays());
		p.controller.resume();
		assertTrue(musicPlays());
	}

	private static Set<Thread> logicThreads() {
		Set<Thread> threads = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement call : t.getValue()) {
				if (call.getClassName().equals(maincanvas.class.getName()) && call.getMethodName().equals("run")) {
					threads.add(t.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void backOnTheMenuAsksToQuitAndTheGameStopsWithItsActivity() throws Exception {
		// @Before has already started one game, whose logic thread is in older; startAgain starts
		// a second, so the difference must be exactly that game's one thread.
		Set<Thread> older = logicThreads();
		startAgain();
		menu();
		Set<Thread> logic = logicThreads();
		logic.removeAll(older);
		assertEquals(1, logic.size());
		p.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		p.frames(1);
		assertFalse(p.main.isFinishing());
		p.back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		p.frames(1);
		assertTrue(p.main.isFinishing());
		// Runs the lifecycle down to onDestroy, which sets iStopped; the logic thread then has 2 s
		// to leave run.
		p.controller.pause().stop().destroy();
		Thread thread = logic.iterator().next();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void tutorialAnimatesScrollsWithinItsBoundsAndBackReturns() {
		menu();
		p.tap(237, 624);
		assertEquals(0x6a0dad, pixel(240, 30));
		int frame = game.iTutorialFrame;
		p.frames(2);
		assertNotEquals(frame, game.iTutorialFrame);
		// Each drag moves 600 px up, so two would reach -1200 if unbounded; -800 shows the lower
		// bound holds, and the two drags down show 0 is the upper one.
		p.drag(240, 700, 240, 100);
		p.drag(240, 700, 240, 100);
		assertEquals(-800, game.iTutorialY);
		p.drag(240, 100, 240, 700);
		p.drag(240, 100, 240, 700);
		assertEquals(0, game.iTutorialY);
		p.back();
		assertEquals(LEVELS_BUTTON, pixel(100, 260));
	}

	@Test
	public void aReachedAchievementIsClaimedOnceAndAnUnreachedOneNot() {
		Hero.leisha = 99;
		Hero.leij();
		menu();
		p.tap(240, 470);
		assertEquals("the tenth row", 0x2f2f4f, pixel(110, 709));
		assertEquals("claimable", 0x228b22, pixel(388, 87));
		// The first claim raises gold to 700 with a toast naming 200; a second tap on the same row
		// and one on the next row leave it there.
		p.tap(411, 110);
		assertEquals(700, Hero.gold);
		assertEquals("Get gold COINS 200", ShadowToast.getTextOfLatestToast());
		p.tap(411, 110);
		p.tap(411, 175);
		assertEquals(700, Hero.gold);
		assertNotEquals(0x228b22, pixel(388, 87));
	}
}
