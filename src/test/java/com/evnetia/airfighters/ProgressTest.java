/*
 * Drives the running game with taps and drags at fixed screen points, then checks pixel colours,
 * toast texts and the static Hero and maincanvas fields to follow progress: the level grid,
 * unlocking after a win, the store, saving across a restart, and the RecordStore that keeps
 * records.
 */
package com.evnetia.airfighters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evnetia.airfighters.rms.RecordStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class ProgressTest extends GameTest {
	@Test
	public void theLevelGridScrollsSaysWhatIsLockedAndStartsWhatIsOpen() {
		menu();
		p.tap(240, 310);
		assertEquals("open", 0x27ae60, pixel(62, 225));
		assertEquals("locked", 0x616a6b, pixel(185, 225));
		// Two upward drags of 300 pixels leave the offset at -510 rather than -600, so scrolling
		// stops at a bound; the two drags back return it to 0.
		p.drag(240, 450, 240, 150);
		p.drag(240, 450, 240, 150);
		assertEquals(-510, game.check.yidong);
		p.drag(240, 150, 240, 450);
		p.drag(240, 150, 240, 450);
		assertEquals(0, game.check.yidong);
		p.tap(240, 166);
		assertEquals("Checkpoints unopened", ShadowToast.getTextOfLatestToast());
		// This tap also shows a toast, which raises the count to 2.
		p.tap(118, 480);
		assertEquals("a tile low in the window", 2, ShadowToast.shownToastCount());
		// The tap at the bottom opens the store; the two backs then return to a screen checked by
		// one pixel colour.
		p.tap(240, 635);
		assertNotNull(game.store);
		p.back();
		p.back();
		assertEquals(0x2e8b57, pixel(100, 260));
		playLevel1();
		assertEquals(1, maincanvas.iGate);
	}

	@Test
	public void aVictoryOpensAndSavesTheNextLevelWhichNextPlays() {
		playLevel1();
		game.iMap.iFly.SetVictory();
		assertTrue(p.until(() -> game.endok, 150));
		// The win changes row 0 of Hero.guanka: column 1 goes from 1 to 0 and column 2 becomes 1.
		assertEquals(0, Hero.guanka[0][1]);
		assertEquals(1, Hero.guanka[0][2]);
		p.tap(308, 432);
		assertTrue(p.until(() -> maincanvas.iGate == 2 && game.iMap != null, 20));
		// Jumping straight to level 20 checks the wrap, since the level after it is 1.
		maincanvas.iGate = 20;
		game.iMap.iFly.SetVictory();
		assertTrue("the panel slides in again", p.until(() -> game.End < 106, 150));
		assertFalse(game.endok);
		assertTrue(p.until(() -> game.endok, 40));
		assertEquals(0, Hero.guanka[6][2]);
		p.tap(308, 432);
		assertTrue("after 20 comes 1", p.until(() -> maincanvas.iGate == 1, 20));
		game.iMap.iFly.SetVictory();
		assertTrue(p.until(() -> !game.endok, 150));
		assertTrue(p.until(() -> game.endok, 40));
		// From the end panel this tap returns to the level grid.
		p.tap(165, 432);
		assertNotNull(game.check);
	}

	@Test
	public void theStoreSellsForGoldAndRefusesWhenThereIsTooLittle() {
		Hero.gold = 1600;
		menu();
		p.tap(240, 310);
		p.tap(240, 635);
		// One purchase costs 1500, taking 1600 to 100 and adding 2 to Hero.fang[5][3]; the second
		// tap is refused and leaves both gold and stock unchanged.
		p.tap(130, 530);
		assertEquals(100, Hero.gold);
		assertEquals(2, Hero.fang[5][3]);
		p.tap(130, 530);
		assertEquals("Not enough gold", ShadowToast.getTextOfLatestToast());
		assertEquals(100, Hero.gold);
		assertEquals(2, Hero.fang[5][3]);
		p.back();
		p.tap(118, 166);
		assertTrue(p.until(() -> game.iMap != null, 20));
		// Two taps at this point during a level use up both bought items.
		p.tap(36, 678);
		p.tap(36, 678);
		assertEquals(0, Hero.fang[5][3]);
	}

	@Test
	public void progressIsKeptFromOneStartToTheNext() throws Exception {
		assertEquals("a first start opens level 1 only", 1, Hero.guanka[0][1]);
		playLevel1();
		game.iMap.iFly.SetVictory();
		assertTrue(p.until(() -> game.endok, 150));
		int gold = Hero.gold;
		// The activity is stopped and destroyed and a new process is started, so the level flag
		// and the gold must come back from storage.
		p.controller.pause().stop().destroy();
		newProcess();
		startAgain();
		assertEquals(0, Hero.guanka[0][1]);
		assertEquals(gold, Hero.gold);
	}

	@Test
	public void recordStoreNumbersRecordsFromOneAndKeepsThemWhenClosed() throws Exception {
		// Record ids start at 1. An offset of 1 with a length of 2 stores {5, 6}, and setRecord
		// replaces record 1. Reopening with false keeps both records, while a missing store throws
		// instead.
		RecordStore db = RecordStore.openRecordStore("test", true);
		assertEquals(1, db.addRecord(new byte[]{1, 2, 3}, 0, 3));
		assertEquals(2, db.addRecord(new byte[]{4, 5, 6}, 1, 2));
		db.setRecord(1, new byte[]{7, 8}, 0, 2);
		db.closeRecordStore();
		db = RecordStore.openRecordStore("test", false);
		assertEquals(2, db.getNumRecords());
		assertArrayEquals(new byte[]{7, 8}, db.getRecord(1));
		assertArrayEquals(new byte[]{5, 6}, db.getRecord(2));
		assertThrows(IOException.class, () -> RecordStore.openRecordStore("none", false));
	}
}
