/*
 * Runs a fixed pool of 30 enemy slots: EnemyAdd fills a free slot, ControlEnemy advances every
 * live slot once per tick, and DrawEnemy paints them. Each slot's data is spread over parallel
 * arrays indexed by slot number, and a slot is live while its iEState entry is 1. Movement follows
 * boosgo route steps resolved through roadb directions, and firing follows missilego parts
 * resolved through gunroad direction lists, each advanced by per-slot cursors in iERoad and
 * iShoot. Missile supplies the hits; a kill adds score, and when its explosion ends the slot's id,
 * group and centre go to MapControl.EetLoad. SetEnemyImg must mark the types in use before
 * loadEnemyImg runs, and EnemyExit ends the object's use.
 */
package com.evnetia.airfighters;

import android.graphics.Canvas;
import android.util.Log;

public class Enemy 
{ 
    /**
     * Bottom of the play area in pixels; ControlEnemy frees a slot once the sprite's top edge (y
     * minus height) reaches it.
     */
    private int iSceenY;
    public int iEState[];
    /**
     * Slot where GetAddIndex starts searching; EnemyAdd sets it to one past the slot it filled,
     * wrapping to 0, so slots are reused round-robin.
     */
    private int iEIndex;
    public int iBurstCount;
    /**
     * iPlace holds x as the sprite's left edge and y as its bottom edge, which is why centres are
     * computed as x + width/2 and y - height/2; iEId is only stored and handed back to EetLoad.
     */
    private int iPlace[][],iEId[],iERoad[][],iShoot[][],iDelayTime[];
    /**
     * Of each iEnemy row, [0] is the type index into iFly, [2] a frame counter cycling 0 to 3, [5]
     * the hurtImg row used for both the hurt flash and the death explosion, and [6] the frame
     * within it. iLoad is indexed by sheet number, not by enemy type.
     */
    private byte iEnemy[][],iAct[],iGroupId[],iLoad[];
	/**
	 * iImgLoad holds 1 for each type marked by SetEnemyImg; iLife is set by EnemyAdd, only lowered
	 * by hits and clamped at 0.
	 */
	private int iImgLoad[],iLife[];
    /**
     * Once set, DrawEnemy calls baozha on every frame.
     */
    boolean isBursting=false;
    private int iENum;
	private int iEnemyTypNum;
	public int iBossIndex,iBurstX,iBurstY;
    private Missile iMissile;
    private MapControl iMain;
    /**
     * Each row starts with a count followed by that many direction values handed to
     * Missile.MissleEAdd, so row 3 fires four missiles per volley.
     */
    private int[][] gunroad =
    {
    	{1, 5},					//0
    	{3, 5,6,7},
    	{2, 15, 16},	
    	{4,18,19,20,21},
    	{3, 17, 18, 19},		//4
    	{2, 15, 16},		
    	{1, 22},
    	{1, 24},
    	{1, 25},
    	{2, 26, 30}				//9
    };
   /**
    * Maps enemy type to sheet number; sheet n loads as e<n>.png under image id 20+n, so types 0 to
    * 5 share one sheet and 12 to 16 another, matching column 0 of iFly.
    */
   private byte[] iFlyImgData={0,0,0,0,0,0,1,2,3,4,5,6,7,7,7,7,7};
	
   /**
    * Base life per enemy type, scaled by level in FullLife.
    */
   private int[] iFlyImgLife={ 
		10,10,10,
		15,15,15,
		100,100,100,
		1000,1500,2000,
		8000,30,30,8000,8000
     }; 
	 /**
	  * Indexed by enemy type; width and height also serve as the collision box and to centre
	  * explosions and missiles.
	  */
	 public int[][] iFly =                          //飞机类型状态信息
    {//  image	 x   y  width   height  anti(无效）
     	{20, 	 0,	   0,	  64,	64,		1},	//0
     	{20, 	64,   0,	  64,	64,		1},				
     	{20, 	128,  0,	  64,	64,		1},
     	{20, 	192,  0,	  64,	64,		1},
     	{20, 	256,  0,	  64,	64,		1},
     	{20, 	320,  0,	  64,	64,		1},	//5
     	{21, 	0  ,  0,	  96,	81,		1},
     	{22, 	0  ,  0,	  95,	95,		1},
     	{23, 	0  ,  0,	  95,	95,		1},
     	{24, 	0  ,  0,	186,  175,		1},
     	{25, 	0  ,  0,	182,  168,		1},	//10
     	{26, 	0  ,  0,	184,  158,		1},
     	{27, 	0  ,  0,	 64,   64,		1},	
     	{27, 	67  , 3,	 32,   32,		1},			
     	{27, 	66  ,39,	 27,   24,		1},
     	{27, 	105 ,6,	     27,   24,		1},
     	{27, 	98 ,35,	    38,  29,		1},//16
     }; 
    /**
     * Rows 0 to 2 are chosen by the second value CrackEnemy returns, for the hurt flash; row 3 is
     * set for every kill as the death explosion.
     */
    private int[][] hurtImg = 
    { 	//image, frames, type, x, y, width, height
    	{36,4,    0,   0,    0,     96,96},
    	{37,4,    0,   0,    0,     96,96},	
     	{38,4,    0,   0,    0,     96,96},
     	{39,5,    0,   0,    0,     64,64}
    };       
	/**
	 * Indexed by the direction byte of a boosgo step; dx and dy are added to the position each
	 * tick, with y growing down the screen.
	 */
	private int[][] roadb =
    // 方向: dx, dy
    {
         { 6,13} ,
    	 { 0,12} ,		
    	 { 6,12} ,	
    	 {-6,12} ,	
    	 {-12,-6} , // 4
    	 { 12,-6} ,	
    	 {-6,12} ,
    	 {-6,-12} ,
    	 { 6,-12} ,
    	 { 0,16} ,	//9
    	 { 6,12} ,
    	 {-6,12} ,
    	 { 0,2} ,	
    	 { 5,2} ,	
    	 { 3,9} ,	//14
    	 { 7,5} ,
    	 { 7,-1} , 
    	 { 3,-5} ,	
    	 {-3,-5} , 
    	 {-7,-1} ,	//19
    	 {-7,5} ,
    	 {-3,9} , 
    	 {-3,9} ,	
    	 {-7,5} , 
    	 {-7,-1} ,	//24
    	 {-3,-5} 	
    };    
    /**
     * Example: row 4 moves roadb[1] for 30 ticks (30 x 12 = 360 px down), then roadb[3] (-6, 12)
     * with no limit until the slot is culled. A row naming itself as next route, such as 21,
     * restarts when its last step ends and so loops forever.
     */
    private byte[][] boosgo =
    // {步数, 下一路线(-1:结束), 每步: 移动方式, 方向(roadb), 帧数(-1:无限)}
    {
     	{1, 0,  0,12,-1},//0
     	{2,-1,  0, 1,15,  0, 1,-1},
     	{2,-1,  0,10,25,  0,10,-1},
     	{2,-1,  0,11,25,  0,11,-1},
     	{2,-1,  0, 1,30,  0, 3,-1},
     	{2,-1,  0, 1,30,  0, 2,-1},//5
     	{2,-1,  0, 2,30,  0, 1,-1},
     	{2,-1,  0, 3,30,  0, 1,-1},
     	{3,-1,  0, 6,25,  0, 1,20,  0, 3,-1},
     	{3,-1,  0, 0,25,  0, 1,20,  0, 2,-1},
     	{3,-1,  0, 2,30,  0, 3,25,  0, 2,-1},//10
     	{3,-1,  0, 3,30,  0, 2,25,  0, 3,-1},
     	{2,-1,  0, 9,15,  0, 9,-1},
     	{2,-1,  0, 0,10,  1, 0,-1},
     	{2,-1,  0, 6,10,  1, 6,-1},
     	{2,-1,  0, 1,10,  0, 0,-1},//15
     	{2,-1,  0, 1,10,  0, 6,-1},
     	{2,-1,  0, 1,15,  1, 1,-1},
     	{2,18,  0, 2,10,  0, 3,10},
     	{2,19,  0, 3,10,  0, 2,10},
     	{2,-1,  0,13,15,  1,13,-1},//20
     	{8,21,  0,14,12,  0,15,12,  0,16,12,  0,17,12,  0,18,12,  0,19,12,  0,20,12,  0,21,12},
     	{8,22,  0,18,12,  0,19,12,  0,20,12,  0,21,12,  0,14,12,  0,15,12,  0,16,12,  0,17,12},
     	{4,-1,  0,14,12,  0,15,12,  0,16,12,  0,17,-1},
     	{5,-1,  0, 1,20,  0,14,12,  0,15,12,  0,16,12,  0,17,-1},
     	{5,-1,  0, 1,20,  0,22,12,  0,23,12,  0,24,12,  0,25,-1},//25
     	{8,26,  0,14,12,  0,15,12,  0,16,12,  0,17,12,  0,22,12,  0,23,12,  0,24,12,  0,25,12},
     	{8,27,  0,22,12,  0,23,12,  0,24,12,  0,25,12,  0,14,12,  0,15,12,  0,16,12,  0,17,12}
    };
    /**
     * Example: row 6 is one part firing missile type 1 along gunroad row 5 (two directions) for 10
     * volleys, then chains to row 6 again and repeats; rows 13 and 14 chain to each other and
     * alternate.
     */
    private int[][] missilego =
    // {段数, 下一方式, 每段: 子弹类型, 间隔, 弹道(gunroad), 次数(-1:无限)}
    {
     	{1,-1,  1, 3,2, 1},//0
     	{1,-1,  2, 3,2, 1},
     	{1,-1,  3, 3,2, 1},
     	{1,-1,  1, 3,1, 1},
     	{1,-1,  2, 3,1, 1},
     	{1,-1,  3, 3,1, 1},//5
     	{1, 6,  1,20,5,10},
     	{1, 7,  2,20,5,10},
     	{1, 8,  3,20,5,10},
     	{1, 9,  1,30,4,10},
     	{1,10,  2,30,4,10},//10
     	{1,11,  3,30,4,10},
     	{1,12,  3,50,3,10},
     	{2,14,  1,15,7, 1,  1,15,8,1},
     	{2,13,  3,15,8, 1,  2,15,7,1},
     	{3,-1,  1,20,7, 1,  2,20,0,1,  3,20,8,1},//15
     	{1,17,  3,27,4, 1},
     	{1,18,  1,27,4, 1},
     	{1,16,  2,27,4, 1},
     	{1,-1,  1, 3,0, 1},
     	{1,-1,  2, 3,7, 1},//20
     	{1,-1,  3, 3,8, 1},
     	{1,23,  3,25,3, 1},
     	{2,24,  2,15,2, 1,  2,15,2,1},
     	{2,25,  3,15,8, 1,  3,15,7,1},
     	{3,22,  1,25,7, 1,  2,25,0,1,  3,25,8,1},//25
     	{1,27,  3,20,3, 1},
     	{2,28,  2,10,2, 1,  2,10,2,1},
     	{2,29,  3,10,9, 1,  3,10,9,1},
     	{1,30,  2,20,3, 1},
     	{3,26,  1,25,7, 1,  2,25,0,1,  3,25,8,1},//30
     	{1,31,  3,20,9,10},
     	{3,32,  3,20,9, 2,  1,25,7,1,  3,25,8,1}
    };
    /**
     * Loads the shared explosion, health-bar and burst images, then one sheet per marked type;
     * iLoad keeps a sheet shared by several types from loading twice, and unmarked types are
     * skipped.
     */
    public void loadEnemyImg()//加载所有敌机图片
    {
        gamedraw.ImagaCreate(36, "expbl.png");
        gamedraw.ImagaCreate(37, "expgr.png");
        gamedraw.ImagaCreate(38, "expzd.png");
        gamedraw.ImagaCreate(39, "bz.png");
        gamedraw.ImagaCreate(105, "abloodguaiwu.png");
        gamedraw.ImagaCreate(106, "bap.png");
         
        for (int i = 0; i < iEnemyTypNum; i++)//加载所有使用过的敌机类型
        {
          	Log.d(" load", " i" +String.valueOf(i)+" iImgLoad[i]="+String.valueOf(iImgLoad[i]) );
        	if(iImgLoad[i] != 1) continue;
        	if(iLoad[iFlyImgData[i]]!=0)continue;
      	  	Log.d(" load2", " i=" +String.valueOf(i)+" 20+iFlyImgData[i]="+String.valueOf(20+iFlyImgData[i]) );
           iLoad[iFlyImgData[i]]=1;       
           gamedraw.ImagaCreate(20+iFlyImgData[i], "e"+iFlyImgData[i]+".png");         
        }	
       
    }
    /**
     * Marks type n so the next loadEnemyImg loads its sheet; marking twice changes nothing.
     */
    public void SetEnemyImg(int n)//设置敌机图片加载标志
    {
    	if(iImgLoad[n] != 1)
    	{
    		iImgLoad[n] = 1;
    	}
    }
    /**
     * Allocates the 30-slot arrays with every slot free, and cleared load flags for the 17 enemy
     * types.
     */
    public Enemy(MapControl main,Missile missile)
    {	
    	iMain = main ;
    	iMissile = missile ;
    	iENum = 30;
    	iSceenY = 854 ;
    	iEIndex = 0;
    	// Fourteen bytes per slot, of which this class uses indices 0 and 2 to 6.
    	iEnemy = new byte[iENum][14];      
    	iEState = new int[iENum];     			// enemy state 0-none,1-exist
        iPlace = new int[iENum][2];			// enemy x, y
    	iEId = new int[iENum];	   				// enemy id
    	iERoad = new int[iENum][7];		        // enemy road: road index, step count, now step, move type, dx, dy, ticks
    	iShoot = new int[iENum][9];		        // enemy shoot: pattern, wait time, part count, now part, missile type, interval, gun road, count, timer
        iAct = new byte[iENum];       // 0-把敌机继续走,1-把敌机停住
    	iDelayTime = new int[iENum];          
    	iGroupId = new byte[iENum] ;	// 敌机分组控制
    	iLife = new int[iENum] ;		// 敌机生命
    	iEnemyTypNum = 17;
            //加载图片
    	iImgLoad = new int[iEnemyTypNum];
    	iLoad=new byte[iEnemyTypNum];
    }
    /**
     * Drops the slot arrays and clears image ids 20 to 38, so ControlEnemy, EnemyAdd and DrawEnemy
     * must not run afterwards.
     */
    public void EnemyExit()
    {
    	iEnemy = null ;
    	iEState = null;	
    	iPlace = null;
    	iEId = null;
    	iERoad = null;
        iDelayTime = null;
    	iGroupId = null;
    	iAct = null;
    	iLife = null;
        for(int i=20;i<39;i++)
        {
        	gamedraw.ImageClear(i);	
        }
    } 
    /**
     * Spawns at left edge x with the bottom edge at y = 0. go picks the boosgo route, a positive
     * nextgo overrides the tick count of its first step when that step is straight, shoot is the
     * wait before firing and mgo the missilego pattern (0 for none).
     */
    public void EnemyAdd(int bossid,byte group,int type,int go,int nextgo,int shoot,int mgo,int x)
    {  
    	// When every slot is busy GetAddIndex returns 0, so slot 0 is overwritten.
    	int m = GetAddIndex();
    	iGroupId[m] = group;
    	iDelayTime[m] = 0;	
    	iEId[m] = bossid;
    	iEnemy[m][0] = (byte)type ; 		//飞机类型
    	iPlace[m][0] = x ;								//飞机放置地点
    	iPlace[m][1] = 0 ;	  							//飞机放置Y地点
    	iEState[m] = 1;  							//飞机状态
    	iEnemy[m][2] = 0 ;								//帧动画													
    	iEnemy[m][3] = 0 ;
    	iEnemy[m][4] = 0 ;  // 0-正常,1-爆炸,2-受伤
    	iEnemy[m][5] = 0 ;                              //爆炸形式
    	iEnemy[m][6] = 0 ;    //爆炸帧
    	
		RoadAdd(m,go, nextgo);
		ShootAdd(m, shoot, mgo);
        iLife[m] = FullLife(type);
        iEIndex = m + 1;
        if(iEIndex >= iENum)iEIndex = 0 ;	  
    }

	// 生命值随关卡增加
	public int FullLife(int type) {
		return iFlyImgLife[type] + (int)(maincanvas.iGate*iFlyImgLife[type]*0.1);
	}
    /**
     * Points the cursor at boosgo row type with its step count, sets step 0 and loads it.
     */
    private void RoadAdd(int index,int type,int nextgo)
    {
    	iERoad[index][0] = type; //路线索引
        iERoad[index][1] = boosgo[type][0];
        iERoad[index][2] = 0;
        GoInit(index,0, nextgo);
    }
    
    /**
     * Loads step tick of the route; each step is three bytes from index 2 (move type, roadb
     * direction, ticks). Straight steps (0) take dx, dy and ticks from the table; bouncing steps
     * (1) load only ticks and keep the previous dx, dy. Codes 3 and 4 become 0 and keep whatever
     * dx, dy and ticks are stored.
     */
    private void GoInit(int index, int tick, int nextgo)
    {
    	int m = iERoad[index][0];
    	iERoad[index][3] = boosgo[m][tick*3+2];			    
        if(iERoad[index][3] == 0)
        {
        	iERoad[index][4] = roadb[boosgo[m][tick*3+3]][0];
        	iERoad[index][5] = roadb[boosgo[m][tick*3+3]][1];
        	if(nextgo >0)
        	{
        		iERoad[index][6] = nextgo;
        	}else
        	{
        		iERoad[index][6] = boosgo[m][tick*3+4];
        	}
        }
        if(iERoad[index][3] == 3)iERoad[index][3] = 0;
        if(iERoad[index][3] == 4)iERoad[index][3] = 0;
        if(iERoad[index][3] == 1)
        {
        	iERoad[index][6] = boosgo[m][tick*3+4];
        } 
    }
	/**
	 * Moves the slot one tick, doing nothing while iAct or a delay holds it. When ticks reach 0
	 * the next call loads the next step and recurses once so that tick still moves; e.g. 15 ticks
	 * at (0, 12) give 15 moves, 180 px, and the 16th call switches steps.
	 */
	private void RoadGo(int m) 
	{
		if (iAct[m] > 0 || iDelayTime[m] > 0) // 0-走动,1-停住
		{
			return;
		}
		switch (iERoad[m][3]) 
		{
		case 0:						// 直线飞行
			if(iERoad[m][6]==-1)	// 无限直线飞
			{
				iPlace[m][0] = iPlace[m][0] +iERoad[m][4] ;
				iPlace[m][1] = iPlace[m][1] +iERoad[m][5] ;	
			}else if(iERoad[m][6] > 0)		// 还有飞行帧数
			{
				iPlace[m][0] = iPlace[m][0] +iERoad[m][4] ;
				iPlace[m][1] = iPlace[m][1] +iERoad[m][5] ;
				iERoad[m][6] -- ;
			}else if(iERoad[m][6] == 0)
			{
				iERoad[m][2]++ ;
				if(iERoad[m][2] < iERoad[m][1])
				{
              	    GoInit(m,iERoad[m][2],0);
              	    RoadGo(m);
				}else
				{
					// Route end: next route -1 frees the slot; any other value restarts on that
					// boosgo row using its own tick counts.
					if(boosgo[iERoad[m][0]][1] == -1)
					{
						iEState[m] = 0 ;
					}else if(boosgo[iERoad[m][0]][1] >= 0)	RoadAdd(m,boosgo[iERoad[m][0]][1],0);
	            }
            }	
        	   break;
			case 1:					//	 直线在墙壁反弹
			if(iERoad[m][6]==-1)	// 无限直线飞
			{
				iPlace[m][0] = iPlace[m][0] +iERoad[m][4] ;
				iPlace[m][1] = iPlace[m][1] +iERoad[m][5] ;	
				// CrackWall reverses dx or dy when the sprite crosses a side wall, the screen top,
				// or y = 200 with its bottom edge.
				CrackWall(m,200);
			}else if(iERoad[m][6] > 0)		// 还有飞行帧数
			{
				iPlace[m][0] = iPlace[m][0] +iERoad[m][4] ;
				iPlace[m][1] = iPlace[m][1] +iERoad[m][5] ;
				CrackWall(m,200);
				iERoad[m][6] -- ;
			}else if(iERoad[m][6] == 0)
			{
				iERoad[m][2]++ ;
				if(iERoad[m][2] < iERoad[m][1])
				{
              	    GoInit(m,iERoad[m][2],0);
              	    RoadGo(m);
				}else
				{
					if(boosgo[iERoad[m][0]][1] == -1)
					{
						iEState[m] = 0 ;
					}else if(boosgo[iERoad[m][0]][1] >= 0)	RoadAdd(m,boosgo[iERoad[m][0]][1],0);
	            }
            }	    
            break;
		
		default:
			break;
		}
	}
    /**
     * Searches for a free slot from iEIndex to the end, then from 0 up to iEIndex; returns 0 when
     * none is free.
     */
    private int GetAddIndex()
    {
	    int i;
	    for(i = iEIndex;i<iENum;i++)
	    {
		  if(iEState[i] == 0)
		  {
		   	return i;
		  }
	    }
	    for(i = 0;i<iEIndex;i++)
	    {
		  if(iEState[i] == 0)
		  {
		  	return i;
		   }
    	}
        return 0;
    }
    
   
    public void ControlEnemy()
    {
    	int hurt[] = new int[2];
    	for(int i=0;i<iENum;i++)
    	{
    		if(iEState[i] == 1)
    		{
        		// EnemyAdd sets this to 0 and it is only counted down here; while positive, RoadGo
        		// holds the slot still.
        		if(iDelayTime[i] > 0)
        		{
        				iDelayTime[i] --;
        		}
        		if(iEnemy[i][2] < 3)
        		{
        			iEnemy[i][2] ++ ;
        			
        		}else
        		{
        			iEnemy[i][2] = 0;
        		}
        		// Otherwise, once the top edge reaches iSceenY or the bottom edge is at -160 or
        		// higher up, the slot is freed with no score and no EetLoad call.
        		if(iPlace[i][1]-iFly[iEnemy[i][0]][4] < iSceenY && iPlace[i][1] > -160)
        		{
        			RoadGo(i);
        		}else
                {
                	  iEState[i] = 0 ;
                }      			
        		if(iEState[i] == 0)continue; 		    
    			// Hurt flash: steps through the row's frames up to frames - 1 (0 to 3 for row 0),
    			// then returns to normal.
    			if(iEnemy[i][4] == 2)
        		{
        			if(iEnemy[i][6] < hurtImg[iEnemy[i][5]][1]-1)
        			{
        				iEnemy[i][6] ++ ;
        			}else
        			{
        				iEnemy[i][4] = 0;
        			}
        		}
        		// Death explosion: after the last of row 3's five frames, the slot is freed and
        		// EetLoad gets the sprite's centre derived from its left and bottom edges.
        		if(iEnemy[i][4] == 1)
        		{
        			if(iEnemy[i][6] < hurtImg[iEnemy[i][5]][1]-1)
        			{
        				iEnemy[i][6] ++ ;
        			}else
        			{
        				iEState[i] = 0 ;
        				iMain.EetLoad(iEId[i], iGroupId[i], iPlace[i][0] + iFly[iEnemy[i][0]][3]/2,iPlace[i][1] - iFly[iEnemy[i][0]][4]/2 );
        			}
        		}else
        		{
        			if(iEnemy[i][4] != 1)
        			{
        				hurt[0] = 0;hurt[1] = 0;
        				// CrackEnemy receives the sprite's top-left corner and size; result [0] is
        				// subtracted as damage and [1] picks the flash row.
        				hurt = iMissile.CrackEnemy(iPlace[i][0],iPlace[i][1]-iFly[iEnemy[i][0]][4], iFly[iEnemy[i][0]][3], iFly[iEnemy[i][0]][4]) ;
        				// Hits are ignored once life is 0, so a big sprite waiting on its burst
        				// chain cannot be scored twice.
        				if(hurt[0] > 0 && iLife[i] > 0)
        				{
        					iLife[i] = iLife[i] - hurt[0] ;
        					if(iLife[i] < 0)iLife[i] = 0 ;
            				if(iLife[i] == 0)  // 被击毁
        			    	{           
                            	// FlyScore is indexed by enemy type.
                            	MyFly.iScore =MyFly. iScore +MapControl.FlyScore[iEnemy[i][0]];
                            	MapControl.iSoundIndex = 0 ;
                            	if(iFly[iEnemy[i][0]][0]!=24&&iFly[iEnemy[i][0]][0]!=25&&iFly[iEnemy[i][0]][0]!=26)
                            	{
                            		iEnemy[i][4] = 1 ;
                            	} 
                            	else
                            	{
                            		iBossIndex=i;
                            	}
                            	iEnemy[i][5] = 3 ;
            			    	iEnemy[i][6] = 0 ;
            			    	// The big sprites (image ids 24 to 26) do not enter the exploding
            			    	// state here. The slot is remembered in iBossIndex, and isBursting starts the
            			    	// chain of bursts drawn by baozha, which sets state 1 itself after
            			    	// more than 20 bursts have finished.
            			    	if(!isBursting&&(iFly[iEnemy[i][0]][0]==24||iFly[iEnemy[i][0]][0]==25||iFly[iEnemy[i][0]][0]==26))
            			    	{
            			    		isBursting=true;
            			    	}
                        	}else
                        	{
                            	// A hit during a running flash only costs life; the flash is not
                            	// restarted.
                            	if(iEnemy[i][4] == 0)
        			        	{
        							MapControl.iSoundIndex = 1 ;
        				    		iEnemy[i][4] = 2 ;
        				    		iEnemy[i][5] = (byte)hurt[1] ;
        				    		iEnemy[i][6] = 0 ;
        			        	}
                    		}
                    	}
        	    	}
        	    	// 射击
        	    	Shoot(i);
        	    	switch(iAct[i])
        	    	{
        	    	case 0:
        	    		break;
        	    	case 1:
        	    		break;
        	    	}
        		}
    		}
    	}
    }
    /**
     * Pattern 0 never fires and iAct > 0 pauses firing. After the start wait, timer [8] counts up
     * to interval [5] and fires on the tick it reaches it, so volleys come every interval + 1
     * ticks (21 for 20). Count -1 fires forever; at 0 the next part loads, and after the last part
     * the pattern restarts on missilego's next entry or idles if that entry is not positive.
     */
    private void Shoot(int i)
    {
    	if(iShoot[i][0] != 0)
    	{
    		if(iAct[i] > 0)
    		{
    			return ;
    		}
    		if(iShoot[i][1] > 0)
    		{
    			iShoot[i][1]--;
    		}else
    		{
    			if(iShoot[i][8] >= iShoot[i][5])
    			{
    				iShoot[i][8] = 0;
    				if(iShoot[i][7] > 0)
    				{
    					iShoot[i][7]--;
    					MissleAdd(i,iShoot[i][4], iShoot[i][6]);
    				}else if(iShoot[i][7] == -1)
    				{
    					MissleAdd(i,iShoot[i][4], iShoot[i][6]);
    				}
    				if(iShoot[i][7] == 0)
    				{
    					iShoot[i][3] ++;
    					if(iShoot[i][3] <iShoot[i][2] )
    					{
    				        ShootAddX(i,iShoot[i][3]);
    					}else
    					{
    						if(missilego[iShoot[i][0]][1] > 0)
    						{
    							ShootAdd(i,0,missilego[iShoot[i][0]][1]);
    						}
    					}
    				}   				
    			}else
    			{
    				iShoot[i][8]++;
    			}
    		}
    	}
    }
    
    /**
     * Fires one missile per direction in gunroad[road], from the sprite's horizontal centre 30 px
     * above its bottom edge; enemy type 20 fires none.
     */
    private void MissleAdd(int index,int type,int road)
    {
    	switch(iEnemy[index][0])
    	{
    	case 20:
    	    	break;
    	default:
    		for(int i=0;i <gunroad[road][0];i++)
    		{
    			iMissile.MissleEAdd(type, iPlace[index][0]+ iFly[iEnemy[index][0]][3]/2, iPlace[index][1]-30,gunroad[road][i+1]);
    		}
    		break;
    	}
    }
    /**
     * Starts pattern type after time ticks of waiting and loads part 0; type 0 only stores 0,
     * which disables Shoot.
     */
    private void ShootAdd(int index,int time,int type)
    {
    	iShoot[index][0] = type;
    	if(type != 0)
    	{
    	    iShoot[index][1] = time;
    	    iShoot[index][2] = missilego[type][0];
    	    iShoot[index][3] = 0 ;
    	    ShootAddX(index,0);
    	}
    }
    /**
     * Each part is four ints from index 2 (missile type, interval, gunroad row, count), so part 1
     * of row 13 is read from indices 6 to 9; the timer restarts at 0.
     */
    private void ShootAddX(int index,int i)
    {
  	   int m = iShoot[index][0];
  	   iShoot[index][4] = missilego[m][i*4+2];	
       iShoot[index][5] = missilego[m][i*4+3];	
       iShoot[index][6] = missilego[m][i*4+4];	
       iShoot[index][7] = missilego[m][i*4+5];	
       iShoot[index][8] = 0 ;
    }
     /**
      * Reflects only when the sprite is past a bound and still moving outward, so it cannot flip
      * back and forth while outside: x within 0 to maincanvas.iWidth, top edge at 0, bottom edge
      * at h.
      */
     private void CrackWall(int i,int h)
    {
    	if(iPlace[i][0]<0&&iERoad[i][4]<0)
    	{iERoad[i][4]=-iERoad[i][4];}
    	if(iPlace[i][0]+iFly[iEnemy[i][0]][3]>maincanvas.iWidth&&iERoad[i][4]>0)
    	{iERoad[i][4]=-iERoad[i][4];}
    	
    	if(iPlace[i][1]>h&&iERoad[i][5]>0)
    	{iERoad[i][5]=-iERoad[i][5];}
    	if((iPlace[i][1]-iFly[iEnemy[i][0]][4])<0&&iERoad[i][5]<0)
    	{iERoad[i][5]=-iERoad[i][5];}
    	
    }
    /**
     * An enemy counts when the centre gaps are below half its width plus w and half its height
     * plus h, treating x, y as the caller's centre and w, h as half-sizes. Only live slots with
     * life left and iBlock 0 count, 100 each, so two contacts return 200; nothing is damaged here.
     */
    public int FlyCrackEnemy(int x,int y,int w,int h)
    {
    	int hurt = 0;
    	for(int i=0;i<iENum;i++)
    	{
    		if(iEState[i] != 1 || MapControl.iBlock[iEnemy[i][0]] != 0 || iLife[i] <= 0)continue;
    		if(Math.abs(iPlace[i][0] + iFly[iEnemy[i][0]][3]/2 - x) >= iFly[iEnemy[i][0]][3]/2 + w) continue;
    		if(Math.abs(iPlace[i][1] - iFly[iEnemy[i][0]][4]/2 - y) >= iFly[iEnemy[i][0]][4]/2 + h) continue;
    		hurt +=100;
    	}
    	return hurt;
    }
    /**
     * Same overlap test for types with iBlock 2; life is not checked, so a destroyed one counts
     * until its slot is freed.
     */
    public int FlyCrackBlock(int x,int y,int w,int h)
    {
    	int hurt = 0;
    	for(int i=0;i<iENum;i++)
    	{
    		if(iEState[i] != 1 || MapControl.iBlock[iEnemy[i][0]] != 2)continue;
    		if(Math.abs(iPlace[i][0] + iFly[iEnemy[i][0]][3]/2 - x) >= iFly[iEnemy[i][0]][3]/2 + w) continue;
    		if(Math.abs(iPlace[i][1] - iFly[iEnemy[i][0]][4]/2 - y) >= iFly[iEnemy[i][0]][4]/2 + h) continue;
    		hurt +=100;
    	}
    	return hurt;
    }
    
    // 爆炸: 延时, 帧, x偏移, y偏移, 状态
    public int baozh[][]=
    {
    		{10,0,10,10, 1},
    		{15,0,20,30,1},
    		{20,0,30,50,1},
    		{25,0,-20,0,1},
    		{30,0,40,10,1},
    		{35,0,-50,60,1},
    		{40,0,-20,80,1},
    		{45,0,50,10,1},
    		{50,0,30,40,1},
    		{55,0,50,50,1},
    		{60,0,70,80,1},
    		{65,0,-50,20,1},
    		{70,0,40,10,1},
    		{75,0,0,0,1},
    		{80,0,21,23,1},
    		{85,0,23,60,1},
    		{90,0,12,70,1},
    		{95,0,-20,12,1},
    		{100,0,25,50,1},
    		{105,0,50,100,1},
    		{110,0,-4,10,1},
     };  
    /**
     * This draws the chain of bursts for a big kill. Each baozh row waits in state 1 while its
     * delay counts down by 2 per call. It then draws five 86x94 frames of image 106 in state 0, at
     * its offset from (placex, placey), and goes back to waiting. iBurstCount counts finished bursts
     * across all rows. Delays are not restored, so after its first burst a row repeats with no
     * wait.
     */
    public void baozha(Canvas canvas,int placex,int placey) 
	{
    	for(int i=0;i< baozh.length;i++)
    	{
			if(baozh[i][4]==0)
			{	
				if(baozh[i][1]<5)
			    {
				   gamedraw.DrawRegion(canvas,106,0+baozh[i][1]*86, 0, 86, 94, 0, 0+baozh[i][2]+placex, 0+baozh[i][3]+placey, 0);										   					               				            			   
				   baozh[i][1]++;
			   }else 
			   {
				   // The finished row falls through to the state-1 check below in the same call.
				   baozh[i][4]=1;
				   iBurstCount++;
			   }
		    }	
		    if(baozh[i][4]==1)
		    {
				   // Row 0 (delay 10) counts 10, 8, 6, 4, 2 over five calls and switches on the
				   // sixth; row 20 (delay 110) waits 56 calls.
				   if(baozh[i][0]>0)
				   {
					   baozh[i][0]=baozh[i][0]-2;	
				   }
				   else
					{
					  baozh[i][4]=0;	
					}
			}   
    	}
    	// State 1 hands the big sprite to ControlEnemy's explosion path, which frees the slot and
    	// calls EetLoad.
    	if(iBurstCount>20) 
    	    if(iEnemy[iBossIndex][4] != 1)
    	        iEnemy[iBossIndex][4] = 1;
	}
    
	/**
	 * Draws the bar frame from image 105, then the fill clipped to life * 58 / FullLife(type) px
	 * inside a 1 px border; e.g. 650 of 1300 life shows 29 of 58 px. save and restore keep the
	 * clip off later drawing.
	 */
	public void DrawHp(Canvas canvas,int x,int y,int type,int index)
	{
		gamedraw.DrawRegion(canvas, 105, 0, 0, 60, 10, 0, x, y , 0);
		x = x + 1 ;
		y = y + 1 ;
		canvas.save();
		canvas.clipRect(x, y, (iLife[index]*58/FullLife(type)) + x, y + 8);
		gamedraw.DrawRegion(canvas, 105, 0, 10, 58, 8, 0, x, y , 0);                                  // 血槽
		canvas.restore();
	}
    /**
     * Draws each live, non-exploding slot from its iFly atlas region, then any hurt or explosion
     * overlay centred on the sprite, and last the burst chain over all enemies.
     */
    public void DrawEnemy(Canvas canvas)
    {    	
    	for(int i=0;i<iENum;i++)
	    {	
	    	if(iEState[i] !=1 ) continue;
	    	if(iEnemy[i][4] != 1)
	    	{  
	    		switch(iEnemy[i][0])
	    		{
	    		case 6:
	    			gamedraw.DrawRegion(canvas, iFly[iEnemy[i][0]][0], iFly[iEnemy[i][0]][1], iFly[iEnemy[i][0]][2],iFly[iEnemy[i][0]][3], iFly[iEnemy[i][0]][4], 0, iPlace[i][0], iPlace[i][1], 36);
	    			break;
			    default: gamedraw.DrawRegion(canvas, iFly[iEnemy[i][0]][0], iFly[iEnemy[i][0]][1], iFly[iEnemy[i][0]][2],iFly[iEnemy[i][0]][3], iFly[iEnemy[i][0]][4], 0, iPlace[i][0], iPlace[i][1], 36);
				}
			 if(iFly[iEnemy[i][0]][0]==24||iFly[iEnemy[i][0]][0]==25||iFly[iEnemy[i][0]][0]==26)
			  {
				  // The 60x10 bar is centred horizontally over the sprite; for type 9 (175 high)
				  // it sits 73 px above the bottom edge. iBurstX and iBurstY are refreshed only while the
				  // sprite is drawn, and they place the burst chain.
				  DrawHp(canvas,iPlace[i][0]+(iFly[iEnemy[i][0]][3]-60)/2,iPlace[i][1]+(iFly[iEnemy[i][0]][4]-10)/2-iFly[iEnemy[i][0]][4]+20, iEnemy[i][0],i);
				  iBurstX=iPlace[i][0];
				  iBurstY=iPlace[i][1]+(iFly[iEnemy[i][0]][4]-10)/2-iFly[iEnemy[i][0]][4];
			  }
	    	}
		    if(iEnemy[i][4] > 0)
		    {
		    	  // Only hurtImg type 0 is drawn; frame f of row r is cut at x = hurtImg[r][3] + f
		    	  // * width.
		    	  switch(hurtImg[iEnemy[i][5]][2])
				  {
				  	case 0:gamedraw.DrawRegion(canvas,  hurtImg[iEnemy[i][5]][0],hurtImg[iEnemy[i][5]][3]+ iEnemy[i][6]*hurtImg[iEnemy[i][5]][5],hurtImg[iEnemy[i][5]][4],hurtImg[iEnemy[i][5]][5],hurtImg[iEnemy[i][5]][6],0, iPlace[i][0]+iFly[iEnemy[i][0]][3]/2, iPlace[i][1]-iFly[iEnemy[i][0]][4]/2, 3);
				  	break;
				  }
			  }
	    }
	    if(isBursting)
        	baozha(canvas,iBurstX,iBurstY);	
    }
}
