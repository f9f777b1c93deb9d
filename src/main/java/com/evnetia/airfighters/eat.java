package com.evnetia.airfighters;

import android.graphics.Canvas;

/**
 * Pickups left by destroyed enemies. Each drifts down the screen until the fighter touches it,
 * which hands its code to MyFly.FlyCrackEat, or until it has left the screen.
 */
public class eat {
	private final int MaxNum = 10;
	private final int iEatW = 40;
	private final int iSpeed = 3;
	// the codes that MyFly.FlyCrackEat knows: 0, 1, 2 a gun, 4 blood
	private final int[] iCodes = {0, 1, 2, 4};
	/**
	 * Per pickup: 1 in use, code, centre x, centre y, sideways step.
	 */
	private int[][] iEat;

	public eat() {
		iEat = new int[MaxNum][5];
		gamedraw.ImagaCreate(13, "eat.png");
	}

	public void EatExit() {
		iEat = null;
		gamedraw.ImageClear(13);
	}

	/**
	 * Adds aNum pickups at (aX, aY), drifting aDx sideways a tick; a code of -1 picks one at random.
	 */
	public void EatAdd(int aNum, int aDx, int aX, int aY, int aCode) {
		for (int i = 0; i < MaxNum && aNum > 0; i++) {
			if (iEat[i][0] == 0) {
				iEat[i][0] = 1;
				iEat[i][1] = aCode == -1 ? iCodes[maincanvas.GetRand(iCodes.length)] : aCode;
				iEat[i][2] = aX;
				iEat[i][3] = aY;
				iEat[i][4] = aDx;
				aNum--;
			}
		}
	}

	public void EatMove() {
		for (int i = 0; i < MaxNum; i++) {
			if (iEat[i][0] != 0) {
				iEat[i][2] += iEat[i][4];
				iEat[i][3] += iSpeed;
				if (iEat[i][3] - iEatW / 2 > maincanvas.iHeight) {
					iEat[i][0] = 0;
				}
			}
		}
	}

	/**
	 * The same centre and half-size overlap as Enemy.FlyCrackEnemy: frees the first pickup touched
	 * and returns its code, else -1.
	 */
	public int CrackEat(int x, int y, int w, int h) {
		for (int i = 0; i < MaxNum; i++) {
			if (iEat[i][0] == 0) continue;
			if (Math.abs(iEat[i][2] - x) >= iEatW / 2 + w) continue;
			if (Math.abs(iEat[i][3] - y) >= iEatW / 2 + h) continue;
			iEat[i][0] = 0;
			return iEat[i][1];
		}
		return -1;
	}

	/**
	 * eat.png holds one 40x40 cell for each code, cell n for code n.
	 */
	public void DrawEat(Canvas canvas) {
		for (int i = 0; i < MaxNum; i++) {
			if (iEat[i][0] != 0) {
				gamedraw.DrawRegion(canvas, 13, iEat[i][1] * iEatW, 0, iEatW, iEatW, 0, iEat[i][2], iEat[i][3], 3);
			}
		}
	}
}
