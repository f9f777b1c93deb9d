/*
 * Tests game rules directly on the game objects, without going through menus: gamedraw hit boxes
 * and drawing, pickups and their effects, the fighter's glide, enemy scoring and turning, shell
 * hits, and Resource archive entries. Drawing is rendered into plain bitmaps and compared with
 * assets decoded from disk.
 */
package com.evnetia.airfighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class RulesTest extends GameTest {
	private static final int GUN = 0xfffbc02d, BEAM = 0xff00acc1, HP = 0xffe53935;

	private Bitmap asset(String name) throws Exception {
		return BitmapFactory.decodeStream(p.main.getAssets().open(name));
	}

	@Test
	public void gamedrawHitsBoxesAndDrawsAtAnchorsTransformsAndDigitCells() throws Exception {
		// CheckClick takes a point and then the box's left, top, width and height, and it excludes
		// edges, so x 79 misses; fang includes them.
		assertFalse("edges excluded", gamedraw.CheckClick(79, 300, 79, 251, 322, 119));
		assertTrue(gamedraw.CheckClick(80, 252, 79, 251, 322, 119));
		assertTrue("edges included", gamedraw.fang(79, 251, 79, 251, 322, 119));
		assertFalse(gamedraw.fang(78, 251, 79, 251, 322, 119));
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		gamedraw.ImagaCreate(7, "eat.png");
		// Centred anchor 3 places the 80 by 40 region at x 60 to 140 and y 80 to 120.
		gamedraw.DrawRegion(c, 7, 0, 0, 80, 40, 2, 100, 100, 3);
		assertEquals("mirrored, centred", BEAM, b.getPixel(62, 82));
		assertEquals(GUN, b.getPixel(137, 82));
		// Once turned, the region is 40 by 80, so a bottom-left anchor at (200, 300) spans x 200
		// to 240 and y 220 to 300.
		gamedraw.DrawRegion(c, 7, 0, 0, 80, 40, 7, 200, 300, 36);
		assertEquals("mirrored and turned, from the bottom left", BEAM, b.getPixel(202, 222));
		assertEquals(GUN, b.getPixel(202, 297));
		// With bottom-centre anchor 33, the 40 by 40 region spans x 280 to 320 and y 460 to 500,
		// so y 459 stays empty.
		gamedraw.DrawRegion(c, 7, 160, 0, 40, 40, 0, 300, 500, 33);
		assertEquals("from the bottom centre", HP, b.getPixel(281, 461));
		assertEquals(0, b.getPixel(281, 459));
		// Slot 8 is built from slot 7, and its pixel has equal red, green and blue.
		gamedraw.ImagaCreate(8, 7);
		gamedraw.DrawImage(c, 8, 0, 600, 0);
		int grey = b.getPixel(1, 601);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		assertNotEquals(GUN, grey);

		gamedraw.ImagaCreate(9, "s2.png");
		gamedraw.ImagaCreate(10, "Lv2.png");
		Bitmap d = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// Digits are 16-wide cells of s2.png, so 9 comes from x 144; in Lv2.png they are 70-tall
		// cells, so 3 comes from y 210.
		gamedraw.drawNumber(new Canvas(d), 9, "90", 0, 0, null);
		gamedraw.YdrawNumber(new Canvas(d), 10, "3", 40, 0, null);
		Bitmap strip = asset("s2.png"), column = asset("Lv2.png");
		assertTrue(Bitmap.createBitmap(d, 0, 0, 16, 22).sameAs(Bitmap.createBitmap(strip, 144, 0, 16, 22)));
		assertTrue(Bitmap.createBitmap(d, 16, 0, 16, 22).sameAs(Bitmap.createBitmap(strip, 0, 0, 16, 22)));
		assertTrue(Bitmap.createBitmap(d, 40, 0, 56, 70).sameAs(Bitmap.createBitmap(column, 0, 210, 56, 70)));
	}

	@Test
	public void pickupsCarryTheCodesTheFighterKnowsAndAreGoneOnceMissed() {
		eat e = new eat();
		Set<Integer> codes = new HashSet<>();
		// Across 200 pickups added with code -1, only the codes 0, 1, 2 and 4 appear.
		for (int i = 0; i < 200; i++) {
			e.EatAdd(1, 0, 100, 100, -1);
			codes.add(e.CrackEat(100, 100, 20, 20));
		}
		assertEquals(Set.of(0, 1, 2, 4), codes);
		e.EatAdd(1, 0, 100, 100, 2);
		assertEquals("touching edges", -1, e.CrackEat(140, 100, 20, 20));
		// After 250 moves, a box at y 850 still misses, so the pickup is no longer there.
		for (int i = 0; i < 250; i++) {
			e.EatMove();
		}
		assertEquals("left the screen", -1, e.CrackEat(100, 850, 20, 20));
		e.EatAdd(1, 0, 100, 100, 2);
		e.EatMove();
		// Taking a pickup returns its code and removes it.
		assertEquals(2, e.CrackEat(139, 103, 20, 20));
		assertEquals("taken once", -1, e.CrackEat(139, 103, 20, 20));
	}

	@Test
	public void pickupsChangeTheGunOrHealUpTo200() {
		Missile m = new Missile();
		MyFly fly = new MyFly(m, new Enemy(null, m), new eat());
		fly.iBlood = 100;
		// Code 4 heals 20 but caps at 200; code 2 selects gun 2 and then raises its level; -1
		// changes nothing.
		fly.FlyCrackEat(4);
		assertEquals(120, fly.iBlood);
		fly.iBlood = 190;
		fly.FlyCrackEat(4);
		assertEquals(200, fly.iBlood);
		fly.FlyCrackEat(2);
		assertEquals(2, MyFly.iGunType);
		assertEquals(0, MyFly.iGunlevel[2]);
		fly.FlyCrackEat(2);
		assertEquals(1, MyFly.iGunlevel[2]);
		fly.FlyCrackEat(-1);
		assertEquals(2, MyFly.iGunType);
	}

	@Test
	public void aGlideEndsOnItsTargetWhicheverAxisIsLonger() {
		Missile m = new Missile();
		MyFly fly = new MyFly(m, new Enemy(null, m), new eat());
		// from the centre (240, 618): five steps of 10 on the long axis, 14 on the short one
		fly.FlyAct(5, 290, 632);
		for (int i = 0; i < 6; i++) {
			// Six idle frames let the five steps finish. The point checked is x plus half the
			// width and y minus half of it.
			fly.FlyAct(0, 0, 0);
		}
		assertEquals(290, MyFly.iFlyX + MyFly.iFlyW / 2);
		assertEquals(632, MyFly.iFlyY - MyFly.iFlyW / 2);
		// This glide starts from (290, 632) and goes 50 up and 14 across, so y is now the long
		// axis.
		fly.FlyAct(5, 304, 582);
		for (int i = 0; i < 6; i++) {
			fly.FlyAct(0, 0, 0);
		}
		assertEquals(304, MyFly.iFlyX + MyFly.iFlyW / 2);
		assertEquals(582, MyFly.iFlyY - MyFly.iFlyW / 2);
	}

	@Test
	public void aBigEnemyPaysItsScoreOnceThoughHitWhileItBursts() {
		Missile m = new Missile();
		new MyFly(m, new Enemy(null, m), new eat());
		Enemy e = new Enemy(null, m);
		e.EnemyAdd(0, (byte) 0, 9, 17, 30, 0, 0, 147);
		// The fighter sits at (208, 173), and shooting goes on until the first score, for at most
		// 2000 frames.
		MyFly.iFlyX = 208;
		MyFly.iFlyY = 173;
		for (int i = 0; i < 2000 && MyFly.iScore == 0; i++) {
			m.FlyGunAdd();
			e.ControlEnemy();
		}
		assertEquals(400, MyFly.iScore);
		// Twenty more frames of fire add nothing to the 400.
		for (int i = 0; i < 20; i++) {
			m.FlyGunAdd();
			e.ControlEnemy();
		}
		assertEquals(400, MyFly.iScore);
	}

	@Test
	public void aBouncingEnemyTurnsBackAboveY200() {
		Missile m = new Missile();
		Enemy e = new Enemy(null, m);
		// the boss on its bouncing route, 30 frames straight down before it bounces
		e.EnemyAdd(0, (byte) 0, 9, 17, 30, 0, 0, 147);
		for (int i = 0; i < 80; i++) {
			e.ControlEnemy();
		}
		// After 80 frames the check returns 100 at y 100 and 0 at y 300.
		assertEquals(100, e.FlyCrackEnemy(240, 100, 1, 1));
		assertEquals(0, e.FlyCrackEnemy(240, 300, 1, 1));
	}

	@Test
	public void aTallShellHitsTheFighterAlongItsWholeHeight() {
		Missile m = new Missile();
		m.MissleEAdd(3, 240, 600, 23);
		// The fighter's box starts 40 below the shell's point and is still hit, for 15.
		assertEquals(15, m.CrackFly(240, 640, 20, 20));
	}

	@Test
	public void resourceReadsANamedEntryFromAPlainArchive() {
		Resource r = new Resource("plain.res", null);
		assertEquals("Hello, fighters!\n", new String(r.getFile("hello.txt", true)));
	}

	@Test
	public void resourceRefusesUnknownOrDamagedEntriesAndArchivesWithAPassword() {
		Resource r = new Resource("plain.res", null);
		assertNull(r.getFile("none.txt", true));
		// With true, the damaged entry gives null, while false returns its bytes; a locked archive
		// gives null without the right password.
		assertNull(r.getFile("bad.txt", true));
		assertEquals("broken entry", new String(r.getFile("bad.txt", false)));
		assertNull(new Resource("locked.res", null).getFile("hello.txt", false));
		assertNull(new Resource("locked.res", "wrong").getFile("hello.txt", false));
	}

	@Test
	public void resourceDecryptsAnEntryWithTheRightPassword() {
		assertEquals("Wings up!\n", new String(new Resource("locked.res", "secret").getFile("hello.txt", true)));
	}
}
