package com.evnetia.airfighters;

import android.graphics.Canvas;

/**
 * The shop, opened from the level grid: one tap on an item buys one for its price in gold. It
 * sells rows 3 (missile upgrade), 4 (shield) and 5 (bomb) of Hero.fang, whose [1] is the price
 * and [3] the count.
 */
public class Store {
	private final int[] iItem = {3, 4, 5};

	public Store() {
		gamedraw.ImagaCreate(0, "store.png");
		gamedraw.ImagaCreate(1, "storeitem.png");
	}

	public void run() {
	}

	/**
	 * Item i stands in a 140x100 box at (60, 220+130*i), cut from row i of storeitem.png.
	 */
	public void paint(Canvas canvas) {
		gamedraw.DrawImage(canvas, 0, 0, 0, 0);
		gamedraw.setColor(255, 232, 39);
		gamedraw.drawString(canvas, "Gold " + Hero.gold, 60, 160, 0);
		for (int i = 0; i < iItem.length; i++) {
			gamedraw.DrawRegion(canvas, 1, 0, i * 100, 140, 100, 0, 60, 220 + 130 * i, 0);
			gamedraw.drawString(canvas, "Price " + Hero.fang[iItem[i]][1], 230, 245 + 130 * i, 0);
			gamedraw.drawString(canvas, "Owned " + Hero.fang[iItem[i]][3], 230, 275 + 130 * i, 0);
		}
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < iItem.length; i++) {
			if (gamedraw.CheckClick(x, y, 60, 220 + 130 * i, 140, 100)) {
				int[] item = Hero.fang[iItem[i]];
				if (Hero.gold >= item[1]) {
					gamedraw.iCanvas.Tixao(2);
					Hero.gold -= item[1];
					item[3]++;
				} else {
					gamedraw.Systemout("Not enough gold");
				}
			}
		}
	}
}
