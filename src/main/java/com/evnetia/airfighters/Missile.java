/*
 * Runs two fixed pools of 100 projectile slots, one for the player's shots and one for enemy
 * shots. Each pool has an active flag, a ten-int data row and an animation frame per slot. The add
 * methods claim a free slot and copy a path segment from mroad into it. MissileControl then moves
 * each shot along its chain of segments, frees it off screen or at a path's end, and steps its
 * frame. CrackFly and CrackEnemy test the pools against a hit box and free non-piercing shots that
 * hit, and MissileDraw renders the frame picked from the Missile and iMChange tables.
 */
package com.evnetia.airfighters;

import android.graphics.Canvas;

public class Missile {
	// per missile type: image id, source x, source y, width, height,
	// pierce flag (0 = removed on hit), damage, hit effect, animation index into iMChange
	public int[][] Missile;
	// per animation: frame layout (1 = frames along x, 2 = frames along y), frame count, end action
	private int[][] iMChange;
	/**
	 * Current animation frame per player slot, reset to 0 when a shot is added and wrapped by the
	 * private MissileControl.
	 */
	private int[] iChange;
	/**
	 * Per player slot: type into Missile, unused 0, x, y, dx, dy, steps left, next road, a flag
	 * that must stay 0 for road switching, and a spare 0.
	 */
	private int[][] iMyData;
	private int[] iMyMissile;
	/**
	 * Start hint for the free-slot search; it advances by one per add and wraps at MaxNum,
	 * whichever slot was actually taken.
	 */
	private int iMaxIndex;
	/**
	 * Enemy pool rows, laid out like iMyData.
	 */
	private int[][] iEData;
	private int[] iEChange;
	private int[] iEMissile;
	private int iEMaxIndex;
	private final int MaxNum = 100;
	private int[] MissleSpeed = null;
	// per road: dx, dy, steps (-1 = endless), next road (-1 = none)
	private int[][] mroad;

	/**
	 * Two-int result reused by every CrackEnemy call: total damage, then the hit effect of the
	 * last shot that hit.
	 */
	private int[] hurt;
	/**
	 * Counts 0 to 14 and wraps back to 0 on each MissileControl tick.
	 */
	private int iLightTick = 0;
	private int iLaserH = 0;
	public Missile()
	{
		Missile = new int[][]{
				{60,0,0,16,32,0,4,0,0},
				{62,2,14,20,20,0,15,0,0},
				{62,24,0,24,48,0,15,0,0},
				{62,48,0,24,48,0,15,0,0},
				{63,0,0,24,48,0,6,0,0},
				{61,0,0,32,32,0,5,1,0},
				{64,58,0,6,800,1,1,2,0},
				{64,48,0,10,800,1,1,2,0},
				{64,32,0,16,800,1,2,2,0},
				{64,0,0,32,800,1,2,2,0},
				{65,0,0,13,800,1,3,2,3},
				{66,0,0,480,13,1,3,2,4},};

		// Row 0 has a frame count of 0 and is treated as no animation; rows 1 and 3 step along x,
		// rows 2 and 4 along y, and every row ends with action 0, so frames loop.
		iMChange = new int[][]{{0,0,0},{1,4,0},{2,4,0},{1,3,0},{2,3,0}};
		
		// Row 14 names itself as next road, so a side missile entering it climbs 15 pixels a tick
		// for 35 steps and then starts row 14 again; row 34 stays still for 12 steps and then
		// ends.
		mroad = new int[][]{
			{0,-12,-1,0},
			{-1,-12,-1,0},
			{1,-12,-1,0},
			{-2,-12,-1,0},
			{2,-12,-1,0},
			{0,7,1,5},
			{-2,7,1,6},
			{2,7,1,7},
			{10,-4,4,14},
			{-10,-4,4,14},
			{15,-4,6,14},
			{-15,-4,6,14},
			{20,-4,8,14},
			{-20,-4,8,14},
			{0,-15,35,14},
			{-4,7,1,15},
			{4,7,1,16},
			{0,8,-1,17},
			{-3,8,-1,18},
			{3,8,-1,19},
			{-5,8,-1,20},
			{5,8,-1,21},
			{0,8,-1,22},
			{0,0,1,-1},
			{3,8,-1,-1},
			{-3,8,-1,-1},
			{-8,4,12,27},
			{-4,8,12,28},
			{4,8,12,29},
			{6,4,12,26},
			{8,4,12,31},
			{4,8,12,32},
			{-4,8,12,33},
			{-6,4,12,30},
			{0,0,12,-1},
		};
		hurt = new int[2];
		// The tables above must be filled first, since the pools and drawing index into them.
		MissileInit();
		MissileImgInt();
	}
	private void MissileImgInt()
	{
		gamedraw.ImagaCreate(60, "zd1.png");
		gamedraw.ImagaCreate(61, "green.png");
		gamedraw.ImagaCreate(62, "dr.png");
		gamedraw.ImagaCreate(63, "dd1.png");
		gamedraw.ImagaCreate(64, "bluebar.png");
		gamedraw.ImagaCreate(65, "bom1.png");
		gamedraw.ImagaCreate(66, "bom2.png");
	}
	/**
	 * After this, MissileControl, MissileDraw and CrackEnemy reach arrays that are now null.
	 */
	public void MissileExit()
	{
		iMyMissile = null;
		iMyData = null;
		MissleSpeed = null;
		hurt = null;
		iChange = null;
		iEChange = null;
		for (int i = 60; i < 69; i++)
			gamedraw.ImageClear(i);
	}
	
	/**
	 * Both pools start empty: all flags 0 and both search hints at 0.
	 */
	private void MissileInit()
	{
		iMyMissile = null;
		iMyMissile = new int[MaxNum];
		iMyData = null;
		iMyData = new int[MaxNum][];
		for(int i =0;i<MaxNum;i++)
			iMyData[i] = new int[10];
		iMaxIndex = 0;
		iEMissile = null;
		iEMissile = new int[MaxNum];
		iEData = null;
		iEData = new int[MaxNum][];
		for(int i =0;i<MaxNum;i++)
			iEData[i] = new int[10];
		iChange = new int[MaxNum];
		iEChange = new int[MaxNum];
		iEMaxIndex = 0;
		
	}
	
    /**
     * Searches from the hint to the end, then wraps to the start; with all 100 slots busy it
     * returns 0, so the shot in slot 0 is overwritten.
     */
    private int GetEIndex()
    {
    	for (int i = iEMaxIndex; i < MaxNum; i++)
    	{
        	if (iEMissile[i] == 0)
        		return i;
    	}
    	for (int i = 0; i < iEMaxIndex; i++)
    	{
        	if (iEMissile[i] == 0)
        		return i;
    	}
    	return 0;
    }
    private int GetMyIndex()
    {
    	for (int i = iMaxIndex; i < MaxNum; i++)
    	{
        	if (iMyMissile[i] == 0)
        		return i;
    	}
    	for (int i = 0; i < iMaxIndex; i++)
    	{
        	if (iMyMissile[i] == 0)
        		return i;
    	}
    	return 0;
    }
	
	
	/**
	 * iI is a row of Missile and iType a row of mroad; the shot starts at (iX, iY) with that
	 * road's velocity, step count and next road.
	 */
	public void MissleEAdd(int iI,int iX,int iY,int iType)
	{
		int i = GetEIndex();
		iEMissile[i] = 1;
		iEData[i][0]=iI;		iEData[i][1]=0;		iEData[i][2]=iX;		iEData[i][3]=iY;
		iEData[i][4]=mroad[iType][0];		iEData[i][5]=mroad[iType][1];
		iEData[i][6]=mroad[iType][2];		iEData[i][7]=mroad[iType][3];
		iEData[i][8]=0;		iEData[i][9]=0;
		iEChange[i]=0;
		iEMaxIndex++;
		if (iEMaxIndex == MaxNum)
			iEMaxIndex = 0;

	}
	private void MissleFlyAdd(int iI,int iX,int iY,int iType)
	{
		int i = GetMyIndex();
		
		iMyMissile[i] = 1;
		iMyData[i][0]=iI;
		iMyData[i][1]=0;
		iMyData[i][2]=iX;
		iMyData[i][3]=iY;
		iMyData[i][4]= mroad[iType][0];
		iMyData[i][5]=mroad[iType][1];
		iMyData[i][6]=mroad[iType][2];
		iMyData[i][7]=mroad[iType][3];
		iMyData[i][8]=0;
		iMyData[i][9]=0;
		iChange[i] = 0;
		iMaxIndex++;
		if (iMaxIndex == MaxNum)
			iMaxIndex = 0;

	}
	/**
	 * Box test on centre distances: a type 0 shot (16 wide, damage 4) at x 95 against X 100, W 10
	 * gives 5 < 8 + 10, a hit. Every enemy shot that hits is freed, and the damage of all hits is
	 * summed.
	 */
	public int CrackFly( int X, int Y, int W, int H) {
		int hurt = 0;
		for (int i = 0; i < MaxNum; i++) {
			if (iEMissile[i] != 0) {
				if (Math.abs(iEData[i][2] - X) < Missile[iEData[i][0]][3] / 2 + W
						&& Math.abs(iEData[i][3] - Y) < Missile[iEData[i][0]][ 4] / 2 + H)
				{
					hurt = hurt + Missile[iEData[i][0]][6];
					iEMissile[i] = 0;
					
				}
			}
		}
		return hurt;
	}
	
	/**
	 * Returns the shared hurt array, so the caller must read it before the next call overwrites
	 * it.
	 */
	public int[] CrackEnemy( int X, int Y, int w, int h) {
		if (hurt[0] != 0)
			hurt[0] = 0;
		if (hurt[1] != 0)
			hurt[1] = 0;
		for (int i = 0; i < MaxNum; i++) {
			if (iMyMissile[i]!=0) {
				// A hit on x needs the shot's left edge before X with its right edge past X, or
				// its x strictly inside X to X + w.
				if ((iMyData[i][2] < X && iMyData[i][2] + Missile[iMyData[i][0]][3] > X) ||
					(iMyData[i][2] > X && iMyData[i][2] < X + w)) {
					// On y, the shot's y is treated as its lower edge: the shot must span Y + h,
					// or its y must lie strictly between Y and Y + h.
					if ((iMyData[i][3] > Y + h && iMyData[i][3]- Missile[iMyData[i][0]][4] < Y + h) ||
						(iMyData[i][3]< Y + h && iMyData[i][3] > Y)) {
						hurt[0] = hurt[0] + Missile[iMyData[i][0]][6];
						hurt[1] = Missile[iMyData[i][0]][7];
						// Shots with the pierce flag set, the laser bars and bomb strips, stay
						// alive and can hit again on later ticks.
						if (Missile[iMyData[i][0]][5]==0) iMyMissile[i] = 0;
					}
				}
			}
		}
		return hurt;
	}
	
	
	/**
	 * Gun level adds pairs: level 0 fires two straight shots on road 0, level 1 adds roads 1 and
	 * 2, and level 2 adds roads 3 and 4.
	 */
	public void FlyGunAdd() 
	{ 
		switch (MyFly.iGunType) {
		case 0:
			MissleFlyAdd(0, MyFly.iFlyX+ 15, MyFly.iFlyY - 73, 0); 	
			MissleFlyAdd(0, MyFly.iFlyX+ 43, MyFly.iFlyY - 73, 0); 
			if(MyFly.iGunlevel[MyFly.iGunType]>=1)
			{
				MissleFlyAdd(0, MyFly.iFlyX+ 13, MyFly.iFlyY - 73, 1); 
				MissleFlyAdd(0, MyFly.iFlyX+ 45, MyFly.iFlyY - 73, 2);
			}if(MyFly.iGunlevel[MyFly.iGunType]>=2)
			{
				MissleFlyAdd(0, MyFly.iFlyX+ 11, MyFly.iFlyY - 73, 3); 
				MissleFlyAdd(0, MyFly.iFlyX+ 47, MyFly.iFlyY - 73, 4);
			}
			break;
		case 1:
			// Type 6 plus the level picks a wider bar. Road 23 moves 0 for one step and then ends,
			// so the bar is freed on the second tick after it was added.
			MissleFlyAdd(MyFly.iGunlevel[MyFly.iGunType] + 6, MyFly.iFlyX + 32, MyFly.iFlyY - 70, 23);
			break;
		case 2:
			MissleFlyAdd(5, MyFly.iFlyX + 15, MyFly.iFlyY - 73,0);
			MissleFlyAdd(5, MyFly.iFlyX + 43, MyFly.iFlyY - 73,0); 
			if(MyFly.iGunlevel[MyFly.iGunType]>=1)
			{
				MissleFlyAdd(5, MyFly.iFlyX+ 13, MyFly.iFlyY - 73, 1); 
				MissleFlyAdd(5, MyFly.iFlyX+ 45, MyFly.iFlyY - 73, 2);
			}if(MyFly.iGunlevel[MyFly.iGunType]>=2)
			{
				MissleFlyAdd(5, MyFly.iFlyX+ 11, MyFly.iFlyY - 73, 3); 
				MissleFlyAdd(5, MyFly.iFlyX+ 47, MyFly.iFlyY - 73, 4);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Eleven vertical strips at x 0 to 500 on the bottom edge and fifteen horizontal strips at y
	 * 10 to 878. Road 34 holds each still for 12 steps, and the strict y > iHeight test keeps the
	 * strips on the bottom edge alive.
	 */
	public void flybom()
	{
		for (int i = 0; i < 11;  i++) {
			MissleFlyAdd(10, i * 50, maincanvas.iHeight, 34); 
		} 
		for (int i = 0; i <15; i++) {
			MissleFlyAdd(11, maincanvas.iWidth /2 , i*62+10, 34); 
		} 
	}
	/**
	 * Fires the same strips as flybom, only for gun type 1; case 1 falls through to default, which
	 * only breaks.
	 */
	public void FlyBomAdd() 
	{
		
		switch (MyFly.iGunType) { 
		case 1:  
			for (int i = 0; i < 11;  i++) {
				MissleFlyAdd(10, i * 50, maincanvas.iHeight, 34); 
			} 
			for (int i = 0; i <15; i++) {
				MissleFlyAdd(11, maincanvas.iWidth / 2, i * 62 + 10, 34);
				
			} 
		default:
			break;
		}
	}
	
	/**
	 * Level L adds pairs on roads 8 to 2L + 9; level 0 gives roads 8 and 9, which drift 10 pixels
	 * sideways for 4 steps before switching to the climbing road 14.
	 */
	public void FlyMissleAdd() 
	{
		switch (MyFly.iMissileType) {
		case 1:
		{
			for(int i = 0;i<=MyFly.iMissilevel[MyFly.iMissileType];i++)
			{
				MissleFlyAdd(4, MyFly.iFlyX+32,  MyFly.iFlyY, i*2+8); 
				MissleFlyAdd(4, MyFly.iFlyX+32,  MyFly.iFlyY, i*2+9); 
				
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Moves player shots before enemy shots, once per call.
	 */
	public void MissileControl()
	{

		if (iLightTick < 14)
			iLightTick++;
		else
			iLightTick = 0; 
		MissileControl(iMyMissile, iMyData,iChange);
		MissileControl(iEMissile, iEData, iEChange); 
	}

	private void MissileControl(int[] missle, int[][] data,int[] change)
	{
		int i, j;
		for (i = 0; i < MaxNum; i++) {
		if (missle[i] != 0) {
			switch (data[i][6])
			{
			// A step count of -1 means the shot moves by the same velocity on every tick and is
			// never freed here.
			case -1: {
				data[i][2] = data[i][2] + data[i][4];
				data[i][3]= data[i][3] + data[i][5];
				break;
			}
			// Steps ran out: a next road of -1 frees the shot, otherwise the next road is copied
			// into slots 4 to 7 and the shot moves once on it that same tick.
			case 0: {
				if (data[i][7]==-1) { 
					missle[i]=0;
				} else
				{	
					if (data[i][8]==0) {

						// switch to the next road segment
						for (j = 0; j < 4; j++) {
							data[i][j+4] = mroad[data[i][7]][j];
						}
						data[i][2] = data[i][2] + data[i][4];
						data[i][3] = data[i][3] + data[i][5];
						if (data[i][6] > 0)
							data[i][6]--;
					}
				}
				break;
			}
			// The tick where steps drop to 0 moves the shot, and the next tick takes the case 0
			// branch.
			default: {
				if (data[i][6] > 0) {
					data[i][2] = data[i][2] + data[i][4];
					data[i][3] = data[i][3] + data[i][5];
					data[i][6]--;
				}
				break;
			}
			}
			// Frees a shot once its whole height is above the top or its y is past the bottom.
			if (data[i][3] + Missile[data[i][0]][4] < 0 || data[i][3] > maincanvas.iHeight)
				missle[i] = 0;
		} 
		// Checks the flag again, so a shot freed by movement this tick is not animated; Missile
		// rows with animation 0 skip frames.
		if (missle[i] != 0 && Missile[data[i][0]][8] >0 ) {
			if (change[i] < iMChange[ Missile[data[i][0]][8]][1] - 1)
				change[i] = change[i] + 1;
			else {
				// Example for type 10 (animation row 3, 3 frames): the frame goes 0, 1, 2, then
				// end action 0 sets it back to 0.
				switch(iMChange[Missile[data[i][0]][8]][2])
				{
				case -2:
					missle[i] = 0;
				break;
				
				case -1:
					change[i]  = 0;
				break;
				
				default:
					change[i]  = 0;
				break;	
				
				}
			}
				
		}
	}
	}

	/**
	 * Draws player and enemy slots with the same index in one pass, passing 33 as the last
	 * argument for player shots and 3 for enemy shots.
	 */
	public  void MissileDraw(Canvas canvas )
	{
			for (int i = 0; i < MaxNum; i++) {
				if (iMyMissile[i] != 0) { 
					
					// Layout 1 moves the source x by frame times width, so a type 10 strip on
					// frame 2 reads from x 26; layout 2 moves the source y by frame times height.
					switch(iMChange[Missile[iMyData[i][0]][8]][0])
					{
					case 1:
						gamedraw.DrawRegion(canvas,
								Missile[iMyData[i][0]][0],
								Missile[iMyData[i][0]][1]+ iChange[i]* Missile[iMyData[i][0]][3],
								Missile[iMyData[i][0]][2],								
								Missile[iMyData[i][0]][3],
								Missile[iMyData[i][0]][4],
								0,
								iMyData[i][2], iMyData[i][3],
								33); 
						break;
					case 2:
						gamedraw.DrawRegion(canvas,
								Missile[iMyData[i][0]][0],
								Missile[iMyData[i][0]][1],
								Missile[iMyData[i][0]][2]+ iChange[i]* Missile[iMyData[i][0]][4],
								Missile[iMyData[i][0]][3],
								Missile[iMyData[i][0]][4],
								0,
								iMyData[i][2], iMyData[i][3],
								33); 
						break;
					default:
						gamedraw.DrawRegion(canvas,
								Missile[iMyData[i][0]][0],
								Missile[iMyData[i][0]][1],
								Missile[iMyData[i][0]][2],
								Missile[iMyData[i][0]][3],
								Missile[iMyData[i][0]][4],
								0,
								iMyData[i][2], iMyData[i][3],
								33); 
						break;
						
					}		        		
				}
				if(iEMissile[i] != 0) {
					switch(iMChange[Missile[iEData[i][0]][8]][0])
					{
					case 1:
						gamedraw.DrawRegion(canvas,
								Missile[iEData[i][0]][0],
								Missile[iEData[i][0]][1]+ iEChange[i]* Missile[iEData[i][0]][3],
								Missile[iEData[i][0]][2],								
								Missile[iEData[i][0]][3],
								Missile[iEData[i][0]][4],
								0,
								iEData[i][2], iEData[i][3],
								3); 
						break;
					case 2:
						gamedraw.DrawRegion(canvas,
								Missile[iEData[i][0]][0],
								Missile[iEData[i][0]][1],
								Missile[iEData[i][0]][2]+ iEChange[i]* Missile[iEData[i][0]][4],
								Missile[iEData[i][0]][3],
								Missile[iEData[i][0]][4],
								0,
								iEData[i][2], iEData[i][3],
								3); 
						break;
					default:
						gamedraw.DrawRegion(canvas,
								Missile[iEData[i][0]][0],
								Missile[iEData[i][0]][1],
								Missile[iEData[i][0]][2],
								Missile[iEData[i][0]][3],
								Missile[iEData[i][0]][4],
								0,
								iEData[i][2], iEData[i][3],
								3); 
						break;
						
					}				
				}
				 
			}
	}}
