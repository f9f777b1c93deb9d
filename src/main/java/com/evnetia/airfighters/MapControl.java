/*
 * Runs one level: it scrolls a two-tile background, spawns enemies from a per-level asset table as
 * the scroll position reaches each record's y, and each tick steps the player, missiles, pickups
 * and enemies before drawing them in that order. The constructor must run GameInit, then GateInit,
 * then LoadGateImg, because GateInit builds the subsystems that mapRead and MyFly depend on. Kills
 * reported through EetLoad add to Hero's static gold and kill counter. iGameState reads 0 while
 * playing, 1 once iFly.iEnd is 1 and 2 once it is 2.
 */
package com.evnetia.airfighters;

import android.graphics.Canvas;

import java.io.InputStream;

public class MapControl
{
	private final short mapHeight = 800;  //地图高度
	public int iGameState;
	private int iMapNum, iMapX, iMapY;
	private int iMoveSpeed;
	private int iOriSpeed;
	private int iFlySpeed = 10;
	private int iLevel;

	/**
	 * One row per enemy record: [0] type, [1] victory flag, [2] members still to spawn, [3] member
	 * index that switches type, [5] second image type, [11] reward kind.
	 */
	private byte[] iLoadEnemy[];    //敌机数据
	private int[][] iLoadEnemyPlace;  //敌机出现坐标

	/**
	 * Slots 0–2 hold image ids 10–12, [3] and [4] pick which slot the lower and upper tile draw,
	 * and [6] and [7] are their y positions.
	 */
	private int[] MapIndex;     //地图数据
	/**
	 * First record that may still be pending; the spawn scan starts here.
	 */
	private int iLoadIndex;
	private int iLoadNum;
	private Enemy iEnemy;
	public MyFly iFly;

	private Missile iMiss;
	private byte[] iLoad;

	private byte[] iShowNum;

	maincanvas iMain;
	public static int iSoundIndex;




	public static int FlyScore[] = {10,10,10,15,15,15,100,100,100,400,180,100,50,50,50,50,500,100,100,150,150,150,150};
	private eat iEat;
	private byte[] iEatBom;

	public int imaw;

	public MapControl(maincanvas aMain, int aLevel) {

		iMain = aMain;
		iMoveSpeed = 0;
		iLevel = aLevel;
		iOriSpeed = 1;

		GameInit();
		GateInit();
		LoadGateImg();
		iSoundIndex = -1;

	}
	public void GameExit() {
		iEnemy.EnemyExit();          //敌机释放
		iEnemy = null;
		iFly.MyFlyeExit();           //自机释放
		iFly = null;
		iMiss.MissileExit();     //子弹释放
		iMiss = null;
		iEat.EatExit();         //食品释放
		iEat = null;
		MapIndex = null;

		iLoadEnemy = null;
		iLoadEnemyPlace = null;
		iLoad = null;
		iShowNum = null;

		iEatBom = null;
		// Releases background images 10–12 loaded by LoadGateImg, plus the rest of the range.
		for (int aI = 10; aI < 19; aI++) gamedraw.ImageClear(aI);

	}





	/**
	 * Rebuilds subsystems and reloads the map but not LoadGateImg, so the background images from
	 * the constructor are reused.
	 */
	public void GameReset() {
		iEnemy.EnemyExit();          //敌机释放
		iEnemy = null;
		iFly.MyFlyeExit();           //自机释放
		iFly = null;
		iMiss.MissileExit();     //子弹释放
		iMiss = null;
		iEat.EatExit();         //食品释放
		iEat = null;
		MapIndex = null;

		iLoadEnemy = null;
		iLoadEnemyPlace = null;
		iLoad = null;
		iShowNum = null;

		iEatBom = null;

		GameInit();
		GateInit();
	}

	/**
	 * 关卡初始化
	 */
	private void GateInit() {

		iMiss = new Missile();			//子弹初始化
		// Missile must exist first because Enemy and MyFly take it, and mapRead needs iEnemy
		// because it calls SetEnemyImg for each record.
		iEnemy = new Enemy(this, iMiss);	//敌机初始化
		mapRead(maincanvas.iGate);		//读地图
		iEnemy.loadEnemyImg();                //初始化
		iEat = new eat();			//食品初始化
		iFly = new MyFly(iMiss, iEnemy, iEat);//自机初始化
		iLoadIndex = 0;
		iGameState = 0;
	}
	Probability shiyongQ;
	private void LoadGateImg() {
		shiyongQ= new Probability();
		// For example, iGate 2 gives guanmap[2] = 2, so suiji(12).
		shiyongQ.suiji(Hero.guanmap[maincanvas.iGate]*1+10);

		for (int aI = 0; aI < 3; aI++) {
			// For example, iGate 2 loads c21.jpg, c22.jpg and c23.jpg into slots 10, 11 and 12.
			gamedraw.ImagaCreate((aI + 10), "c" + Hero.guanmap[maincanvas.iGate]/*大*/+ (aI + 1)/*小*/ + ".jpg");
		}
		iMoveSpeed = 1;                       //背景值移动变化率
	}
	private void GameInit() {
		MapIndex = null;
		MapIndex = new int[10];
		MapIndex[0] = 10;                      //地图图片号
		MapIndex[1] = 11;
		MapIndex[2] = 12;
		MapIndex[3] = 0;                  //地图使用号
		MapIndex[4] = 1;
		MapIndex[6] = 0;                  //地图坐标(来源为上下方向)
		// The upper tile starts one tile height above the lower one, at -800.
		MapIndex[7] = 0 - mapHeight * 1;

		iMapX = 0;
		iMapY = 0;
		iMapNum = 0;
	}


	public void yidong(int aAction, int aX, int aY) {

		if (iFly.iEnd == 0) {

				// Touches at y 720 or lower on screen never move the fighter.
				if(aY <720){
					iFly.huadong(aAction, aX, aY);
				}


		} else if (iFly.iEnd == 1) {


		} else if (iFly.iEnd == 2) {

		}


	}
	public void ControlMap(int aAction, int aX, int aY) {

		if(iFly.iEnd==0){
			MapMove();                              //地图滚动
			iFly.FlyControl(aAction, aX, aY);       //事件动作
			iMiss.MissileControl();               //子弹动作
			iEat.EatMove();                       //食品动作
			iEnemy.ControlEnemy();                //敌机动作
		}else if(iFly.iEnd==1){
			iGameState=1;
		}else if(iFly.iEnd==2){
			MapMove();                              //地图滚动
			iMiss.MissileControl();               //子弹动作
			iEat.EatMove();                       //食品动作
			iEnemy.ControlEnemy();                //敌机动作
			// With iEnd 2 the world keeps running but the fighter takes no input.
			if(iGameState!=2 ) {

				iGameState = 2;
			}
		}
	}


	private void MapMove() {
		iMapY += iMoveSpeed;
		// With speed 1, iMapY reaching 800 gives aTile 1 > iMapNum 0, so the upper tile becomes
		// the lower one, the upper slot cycles 0→1→2→0, and a fresh tile is placed 800 above.
		int aTile = iMapY / mapHeight;
		if (aTile > iMapNum) {                        //地图滚动
			iMapNum++;
			MapIndex[3] = MapIndex[4];
			if (MapIndex[4] < 2) {
				MapIndex[4]++;
			} else {
				MapIndex[4] = 0;
			}
			MapIndex[6] = MapIndex[7] + iMoveSpeed;
			MapIndex[7] = MapIndex[6] - mapHeight;
		} else {
			MapIndex[6] += iMoveSpeed;
			MapIndex[7] += iMoveSpeed;
		}

		// Wrapping after 1000 tiles keeps iMapY bounded.
		if (iMapY >= 1000 * mapHeight) {  //地图定位
			iMapY -= 1000 * mapHeight;
			iMapNum = 0;
			MapIndex[6] = iMapY;
			MapIndex[7] = MapIndex[6] - mapHeight;
		}

		if (iFly.iEnd <= 0) {

			//敌机出现
			for (int aI = iLoadIndex; aI < iLoadNum; aI++) {
				if (iLoad[aI] == 1) {
					// Records are scanned in file order, so the loop stops at the first one more
					// than 10 px beyond the top edge; one within those 10 px is skipped without
					// stopping.
					if (iMapY + mapHeight + 10 < iLoadEnemyPlace[aI][1])
						break;
					if (iMapY + mapHeight >= iLoadEnemyPlace[aI][1]) {
						if (iBlock[iLoadEnemy[aI][0]] == 1) {
							LoadAdd(aI);     //移动到下一个
						} else {

							switch (iLoadEnemy[aI][0]) {
								case 6:
								case 7:
								case 8:
									iEnemy.EnemyAdd(aI, iShowNum[aI], iLoadEnemy[aI][0], iLoadEnemy[aI][6], iLoadEnemy[aI][7], iLoadEnemy[aI][8], iLoadEnemy[aI][9], iLoadEnemyPlace[aI][0]);
									LoadAdd(aI);
									break;

								case 9:
								case 10:
								case 11:
									iEnemy.EnemyAdd(aI, iShowNum[aI], iLoadEnemy[aI][0], iLoadEnemy[aI][6], iLoadEnemy[aI][7], iLoadEnemy[aI][8], iLoadEnemy[aI][9], iLoadEnemyPlace[aI][0]);
									LoadAdd(aI);
									break;

								default:
									// Spawns one group member per pass and pushes the record's y
									// ahead so the next appears later; a move value of 50 gives 50
									// / 10 * 1 = 5 px.
									int aYUp = iEnemy.iFly[iLoadEnemy[aI][0]][3]/*移动坐标*/ / iFlySpeed;
									aYUp *= iMoveSpeed;
									if (iLoadEnemy[aI][2] > 0) {
										int num = iLoadEnemy[aI][0];
										iLoadEnemyPlace[aI][1] += aYUp;
										iLoadEnemy[aI][2]--;
										if (iShowNum[aI] == iLoadEnemy[aI][3])
											num = iLoadEnemy[aI][3];

										// When [5] is nonzero, ordinary members get 0 for the last
										// two arguments; only the member at index [3] gets [8] and
										// [9].
										if (iLoadEnemy[aI][5] != 0 && iShowNum[aI] != iLoadEnemy[aI][3])
										{
											iEnemy.EnemyAdd(aI, iShowNum[aI], num, iLoadEnemy[aI][6], iLoadEnemy[aI][7],
												0, 0, iLoadEnemyPlace[aI][0]);
										} else {
											iEnemy.EnemyAdd(aI, iShowNum[aI], num, iLoadEnemy[aI][6], iLoadEnemy[aI][7],
												iLoadEnemy[aI][8], iLoadEnemy[aI][9], iLoadEnemyPlace[aI][0]);
										}
										iShowNum[aI]++;
									}

									if (iLoadEnemy[aI][2] == 0) {
										LoadAdd(aI);
									}
									break;
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Marks the record done and moves iLoadIndex to the first pending record up to aIndex,
	 * otherwise to aIndex itself.
	 */
	private void LoadAdd(int aIndex) {                        //移动到下一个敌机
		iLoad[aIndex] = 0;
		for (int aI = iLoadIndex; aI <= aIndex && aI < iLoadNum; aI++) {
			if (iLoad[aI] == 1) {
				iLoadIndex = aI;
				return;
			}
		}
		if (aIndex + 1 < iLoadNum) {
			iLoadIndex = aIndex;
		} else {
			iLoadIndex = aIndex;
		}
	}

	public boolean GisDrop(Probability aRandom) {
		return aRandom.GisDrop();
	}


	/**
	 * Each kill gives 5 gold and one kill count and may drop a pickup; reward kind 1 adds 10 more
	 * and kinds 2 and 3 add 5, each as another kill.
	 */
	public void EetLoad(int aIndex, int aGroupIndex, int aX, int aY) {

		// 打死杀敌钱+5
		Hero.gold += 5;   //钱+5
		Hero.leij();
		if(shiyongQ != null) {
			if (GisDrop(shiyongQ)) {
				iEat.EatAdd(1, 0, aX, aY, -1);
			}
		}
		if(iLoadEnemy[aIndex][11] > 0){
			// The per-record counter stops at 40.
			if (iEatBom[aIndex] < 40) iEatBom[aIndex]++;
			switch (iLoadEnemy[aIndex][11]) {
				case 1:
					Hero.gold += 10;   //钱+10
					Hero.leij();
					break;
				case 2:
					Hero.gold += 5;   //钱+5
					Hero.leij();
					break;
				case 3:
					Hero.gold += 5;   //钱+5
					Hero.leij();
					break;

			}
		}
		if (iLoadEnemy[aIndex][1] == 1) {   //胜利

			iFly.SetVictory();

		}
	}

	public void MapDraw(Canvas aGraphics) {
		// Both tiles shift by maincanvas.iVx and iVy.
		gamedraw.DrawImage(aGraphics, MapIndex[MapIndex[3]], iMapX + maincanvas.iVx, MapIndex[6] + maincanvas.iVy, null);
		gamedraw.DrawImage(aGraphics, MapIndex[MapIndex[4]], iMapX + maincanvas.iVx, MapIndex[7] + maincanvas.iVy, null);

		iMiss.MissileDraw(aGraphics);        //子弹绘制
		iEat.DrawEat(aGraphics);             //食品绘制
		iEnemy.DrawEnemy(aGraphics);         //敌机绘制
		iFly.FlyDraw(aGraphics);             //自机绘制

		iFly.DrawFlyLife(aGraphics);    //血槽
	}

	//值为1的类型不加载图片，出现时直接跳过
	public static int[] iBlock = { 0,0,0,0,0,0,0,0,0,0,0,0, 2,2,2,2,2,
			1,1,1,1,1,1};

	private void mapRead(int aEven) {
		try {
			// Layout: a little-endian 16-bit record count, a record length aPer, then per record
			// aPer-2 field bytes and four bytes of x and y; the last two columns of each row stay
			// 0.
			InputStream is = iMain.getContext().getAssets().open("ap" + String.valueOf(aEven) + ".dat");
			System.gc();
			iLoadNum = 0;
			iLoadIndex = 0;
			iLoadNum = is.read() & 0xff;
			iLoadNum += (is.read() & 0xff) << 8;
			int aPer = is.read() & 0xff;

			if (iLoadNum > 0) {

				iLoadEnemy = null;
				iLoadEnemy = new byte[iLoadNum][aPer];

				iLoadEnemyPlace = null;
				iLoadEnemyPlace = new int[iLoadNum][2];

				iLoad = null;
				iLoad = new byte[iLoadNum];

				iShowNum = null;
				iShowNum = new byte[iLoadNum];

				//读取数据
				iEatBom = null;
				iEatBom = new byte[iLoadNum];
				for (int aJ = 0; aJ < iLoadNum; aJ++) {
					iLoad[aJ] = 1;                     //敌机初始为已激活
					for (int aI = 0; aI < aPer - 2; aI++) {
						iLoadEnemy[aJ][aI] = (byte) is.read();
					}

					if (iBlock[iLoadEnemy[aJ][0]] == 1) {

					} else {

						iEnemy.SetEnemyImg(iLoadEnemy[aJ][0]);//读敌机型号
						iEnemy.SetEnemyImg(iLoadEnemy[aJ][5]);
					}



					iLoadEnemyPlace[aJ][0] = is.read() & 0xff;    //读x
					iLoadEnemyPlace[aJ][0] += (is.read() & 0xff) << 8;
					// Stored x is offset by 300, so a stored 340 becomes 40.
					iLoadEnemyPlace[aJ][0] -= 300;
					iLoadEnemyPlace[aJ][1] = is.read() & 0xff;    //读y
					iLoadEnemyPlace[aJ][1] += (is.read() & 0xff) << 8;
				}

			}

			is.close();

		} catch (Exception e) {
			// A read failure is only printed, leaving whatever was read before it.
			e.printStackTrace();
		}
		System.gc();
	}


}
