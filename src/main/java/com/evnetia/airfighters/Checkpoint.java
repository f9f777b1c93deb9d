/*
 * Shows the level-select grid and turns taps on it into a level start. Hero.guanka marks each tile
 * as open (0) or locked, and Hero.jin gives the level number the tile shows. paint draws the grid
 * shifted by yidong, onScroll moves and clamps yidong, Xy handles the press and pointerReleased
 * handles the lift. A tile starts its level only if no scroll came between the press and the
 * release, which the scrolled flag tracks across those calls.
 */
package com.evnetia.airfighters;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class Checkpoint {
	public maincanvas Ms;
	public Checkpoint(maincanvas _mainCanvas) {
		Ms = _mainCanvas;
		gamedraw.ImagaCreate(0, "Lv0.png");
		gamedraw.ImagaCreate(1, "Lv1.jpg");
		gamedraw.ImagaCreate(2, "Lv2.png");
		gamedraw.ImagaCreate(3, "guangl.png");
		yidong = 0;//动向
	}
	public int yidong;//动向
	public boolean huadong = true;

	public void paint(Canvas canvas) {
		gamedraw.DrawImage(canvas, 1, 0, 0, 0);

		canvas.save();
		int x = 57;
		int y = 100;
		int w = 122;
		int h = 133;
		// Clips the tiles to the 366 by 429 window at (57, 100), so rows scrolled outside it are
		// hidden.
		canvas.clipRect(x, y, 423, 529);

		for (int i = 0; i < Hero.guanka.length; i++) {
			for (int k = 0; k < Hero.guanka[i].length; k++) {
				if (Hero.guanka[i][k] == 0) {
					gamedraw.DrawRegion(canvas, 0, 0, 0, w, h, 0, x + k * w, y
							+ i * h + yidong, 0);// Open
					int digits = String.valueOf(Hero.jin[i][k]).length();
					if (Hero.jin[i][k] == 21
							|| Hero.jin[i][k] == 22) {
						// Centers the number at 56 pixels per digit: for 21 the offset from the
						// tile's left is (122 - 112) / 2 + 13 = 18, while a one-digit 5 in the
						// branch below gets (122 - 56) / 2 + 2 = 35.
						gamedraw.YdrawNumber(canvas, 2, "" + Hero.jin[i][k], x
								+ k * w
								+ (w - String.valueOf(Hero.jin[i][k])
										.length() * 56) / 2 + 13,
								y + i * h + 18 + yidong,
								Ms.iPaint);// 画第几关

					} else {
						if (digits == 0) {
							gamedraw.drawNumber(canvas, 2, "" + Hero.jin[i][k], x
									+ k * w + 33,
									y + i * h + 18 + yidong,
									Ms.iPaint);// 画第几关
						} else {
							gamedraw.YdrawNumber(canvas, 2, "" + Hero.jin[i][k], x
									+ k * w
									+ (w - String.valueOf(Hero.jin[i][k])
											.length() * 56) / 2 + 2,
									y + i * h + 18 + yidong,
									Ms.iPaint);// 画第几关
						}
					}

				} else {
					gamedraw.DrawRegion(canvas, 0, w, 0, w, h, 0, x + k * w, y
							+ i * h + yidong, 0);// Lock
				}
			}
		}
		canvas.restore();
		// Drawn after restore, outside the clip, so these strips cover the window's top and bottom
		// edges.
		gamedraw.DrawRegion(canvas, 3, 0, 0, 366, 34, 0, x, y, 0);
		gamedraw.DrawRegion(canvas, 3, 0, 34, 366, 34, 0, x, y + 399, 0);
	}

	public void run() {
	}

	public void tanqi(int x, int y) {
		huadong = false;
	}

	public boolean scrolled;
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		scrolled=true;
		huadong = false;
		// The compound assignment truncates the float result back to an int.
		yidong -= dy;
		// 滚动范围限制在 [-(行数-1)*85, 0]
		if(yidong<-((Hero.guanka.length-1)*85)){
			yidong=-((Hero.guanka.length-1)*85);
		}
		if(yidong>0){
			yidong=0;
		}
		return false;
	}

	public void Xy(int x, int y) {
		if (huadong) {
			huadong = false;
		}
		int x1 = 57;
		int y1 = 100;
		int w = 122;
		int h = 133;
		if (gamedraw.CheckClick(x, y, x1, y1, 366, 429)) {
			if (!huadong) {
				for (int i = 0; i < Hero.guanka.length; i++) {
					for (int k = 0; k < Hero.guanka[i].length; k++) {
						// Hit boxes add yidong so they follow the scrolled tiles. A press on a
						// tile clears scrolled.
						if (gamedraw.CheckClick(x, y, x1 + k * w, y1 + i * h
								+ yidong, w, h)) {
							scrolled=false;
							huadong = false;
						}
					}
				}
			}
		}

		// The store button lies below the grid window, so it is checked apart from the grid tests.
		if (gamedraw.CheckClick(x, y, 116, 602, 251, 67)) {
			Ms.Tixao(2);
			Ms.ChangeState(maincanvas.GAME_Store, true);
		}
	}

	public void pointerReleased(int x, int y) {
		/*手指抬起处*/
		int x1 = 57;
		int y1 = 100;
		int w = 122;
		int h = 133;
		/*判断手指抬起的地方是否是在指定的区域*/
		if (gamedraw.CheckClick(x, y, x1, y1, 366, 429)) {
			// A scroll after the press sets scrolled, so a drag that ends on a tile selects
			// nothing.
			if (!huadong&&!scrolled) {
				for (int i = 0; i < Hero.guanka.length; i++) {
					for (int k = 0; k < Hero.guanka[i].length; k++) {
						if (gamedraw.CheckClick(x, y, x1 + k * w, y1 + i * h
								+ yidong, w, h)) {
							if (Hero.guanka[i][k] == 0) {
								/*先播放其他声音再改变关卡*/
								Ms.Tixao(2);
								Ms.iMenuSelect = 0;
								maincanvas.iGate=Hero.jin[i][k];						//指定进入关卡
								Ms.SetLoad(0);// 进入加载状态显示
							} else {
								gamedraw.Systemout("Checkpoints unopened");
							}
						}
					}
				}
			}
		}
	}
}
