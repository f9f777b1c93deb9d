/*
 * Drives the player's plane one game tick at a time. FlyControl advances the timers, the
 * stage-clear fly-off, the explosion and respawn, and movement through FlyAct. It also requests
 * missile and gun fire from the shared Missile object, applies collision damage from Missile and
 * Enemy, and applies pickups from eat. FlyDraw and DrawFlyLife render the plane and the HUD from
 * that same state. Position and weapon type and level are public static, so they are shared across
 * instances. The constructor runs FlyGateInit, which allocates iFlyState before the first tick;
 * MyFlyeExit frees the arrays and images and must be the last call.
 */
package com.evnetia.airfighters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class MyFly {
  public static final int iFlyW   =64;
  private final int iFlyOriSpeed      =10;
  private int iMissileTime;
  private int iMissileTick;
  public static int[] iMissilevel;
  /**
   * Missile fire intervals in ticks, indexed by missile type; FlyControl ignores the timer for
   * type 0.
   */
  private int[] iMTime =new int[]{8,20,6,0};
  public static int iMissileType;
  private int iGunTime;
  private int iGunTick;
  public static int[] iGunlevel;
  /**
   * Gun fire intervals indexed by gun type: 4 fires every 5th tick, 0 fires every tick.
   */
  private int[] iGTime =new int[]{4,0,4,0};

  public static int iGunType;

  /**
   * Hit box width and height; collision tests pass half of each (20) around the plane's centre.
   */
  private byte[] iFlyCrack ={40,40};
  private int iFlySpeed;


  //当前坐标
  public static int iFlyX;
  /**
   * The code treats (iFlyX, iFlyY) as the plane's lower-left corner, so its centre is (iFlyX+32,
   * iFlyY-32).
   */
  public static int iFlyY;
  //0:空闲 1:出现 2:刚打中 3:爆炸
  public int[] iFlyState;
  /**
   * Screen positions of the spare-life icons; DrawFlyLife indexes this by life, so iLifeNum must
   * stay at most 3.
   */
  public int[][] hp={{181,63},{229,63},{276,63}};
  /**
   * Health from 0 to 200; reaching 0 starts the explosion.
   */
  public int iBlood;
  private int iFlyTick;
  private int iFlyTime;
  private int iGunShow;
  private Enemy iEnemy;
  private Missile myMissle;
  private eat MyEat;
  
  private int iMove;
  private int[] iMoveX;
  private int[] iMoveY;
  private int iGameState;	//0:战斗中 1:过关 2:过关起飞 
  private int iShootState;	//0:发射 1:禁止发射
  public boolean isWd;
  private int iLifeNum;
  public static int iScore;
  private int[] iScoreShow;
  private int iTrueScore;
  public int iStarTick;
  //0:进行中 1:过关飞出 2:阵亡
  public int iEnd;

  public boolean fangsDone;
  
  /**
   * Loads sprite slots 40 to 49 for FlyDraw and DrawFlyLife, then FlyGateInit(true) allocates
   * iFlyState and resets the weapons.
   */
  public MyFly(Missile aMissile,Enemy aEnemy,eat aEat){
    iEnemy   =aEnemy;
    myMissle =aMissile;
    MyEat    =aEat;
    iMove    =0;
    iMissilevel =new int[4];
    iGunlevel =new int[4];
    iMoveX =new int[3];
    iMoveY =new int[3];
    gamedraw.ImagaCreate(40,"plane.png");
    gamedraw.ImagaCreate(41,"ga.png");
    gamedraw.ImagaCreate(42,"gg.png");
    gamedraw.ImagaCreate(43,"life.png");//UI
    gamedraw.ImagaCreate(44,"s2.png");
    gamedraw.ImagaCreate(45,"expic.png");
    gamedraw.ImagaCreate(46,"blue.png");
    gamedraw.ImagaCreate(48,"life2.png");
    gamedraw.ImagaCreate(49,"star.png");//主机飞机的无敌
    FlyGateInit(true);
    iGameState=0;
    iShootState=0;
    isWd=false;
    iLifeNum=0;
    Log.d("myfle", "init");
    iScoreShow=new int[6];
    iScore=0;
    iTrueScore=0;
    paint=new Paint();
    paint.setAlpha(200);
  }
  
  /**
   * FlyControl and FlyDraw dereference these arrays, so no call may follow this one.
   */
  public void MyFlyeExit(){
    iMissilevel=null;
    iGunlevel=null;
    iMoveX=null;
    iMoveY=null;
    iFlyState=null;
    for(int i=40;i<=49;i++){
      gamedraw.ImageClear(i);
    }
  }
  
  /**
   * Returns both weapons to type 0 at level 0 and re-arms fangs through fan(), so the next fangs()
   * applies Hero.fang again.
   */
  public void FlyGunInit(){
    iMissilevel=null;
    iMissilevel=new int[4];
    iMissileType =0;
    iMissileTick =0;
    iMissileTime =iMTime[iMissileType];
    iGunlevel=null;
    iGunlevel=new int[4];
    iGunTick =0;
    iGunType=0;
    iGunTime =iGTime[iGunType];

    iMove=0;
    Hero.ID=0;
    fan();
  }
  
  /**
   * Takes the index from eat.CrackEat: -1 means no pickup, 0 to 2 select or upgrade a gun, and 4
   * heals 20 capped at 200 (190 becomes 200); any other value does nothing.
   */
  public void FlyCrackEat(int eat){
    if(eat ==-1)
      return;
    
    switch(eat){
    case 0:
    case 1:
    case 2:
      ChageGun(eat);
      break;
    case 4:
      iBlood+=20;
      if(iBlood>200){
        iBlood=200;
      }
      break;
      default:;
    }
  }
  
  public void zengjia(){
  }
  
  public void fan(){
    fangsDone = false;
  }
  

  /**
   * Applies the Hero.fang[3][3] missile pickups once, until fan() clears fangsDone. The first call
   * switches to type 1 if needed; later calls raise its level, capped at 2.
   */
  public void fangs(){
    if(!fangsDone){
      fangsDone = true;
      if(Hero.fang[3][3]>0){
        for(int i=0;i<Hero.fang[3][3];i++){
          ChageMissile(1);
        }
      }
    }
  }
  /**
   * Picking up the current gun raises its level up to 3; a different gun switches type, loads its
   * interval and clears the levels at indices 0 to 2.
   */
  private void ChageGun(int gun){
    if(gun==iGunType){
      if(iGunlevel[gun]<3){
        iGunlevel[gun]++;
      }
    }else{
      iGunType=gun;
      iGunTime=iGTime[iGunType];
      for (int i=0; i < iGunlevel.length-1; i++) {
        iGunlevel[i]=0;
      }
    }
  }
  /**
   * Same rule for missiles with a level cap of 2; switching type keeps the stored level.
   */
  private void ChageMissile(int missile){
    if (missile==iMissileType){
        if(iMissilevel[missile]<2)
          iMissilevel[missile]++;
    }else{
        iMissileType=missile;
        iMissileTime=iMTime[iMissileType];
    }
  }
  
  /**
   * iScoreShow holds six decimal digits with index 5 the lowest; a digit over 9 drops by 10 and
   * carries into index-1 by recursion. Example: 0,0,0,0,1,9 plus 1 gives 0,0,0,0,2,0. A carry past
   * index 0 is dropped, so 999999 wraps to 000000.
   */
  private void ScoreAdd(int index,int num){
    if(index>=0){
      iScoreShow[index]+=num;
      iTrueScore+=num;
      if(iScoreShow[index]>9){
        iScoreShow[index]=iScoreShow[index]-10;
        ScoreAdd(index-1, num);
      }
    }
  }

  /**
   * With noLife true the weapons are also reset. The plane restarts in state 1 for 60 ticks,
   * centred horizontally, with its bottom 150 px above the screen bottom.
   */
  public void FlyGateInit(boolean noLife){
    if(noLife)
      FlyGunInit();
    iFlyState=null;
    iFlyState=new int[10];
    iFlyState[0] =1;
    iFlyState[1] =60;
    iBlood=200;
    // This is zeroed after FlyGunInit set it, so missile types above 0 fire every tick until the
    // next type switch reloads the interval.
    iMissileTime =0;
    iFlyX =(maincanvas.iWidth-iFlyW)/2;
    iFlyY =maincanvas.iHeight-150;
    iFlyTick=0;
    iFlySpeed=iFlyOriSpeed;

    iFlyTime=0;
  }
  
  /**
   * Starts the stage-clear sequence: isWd turns damage off, play continues for 30 ticks, and then
   * FlyControl enters state 2 and flies the plane off the top.
   */
  public void SetVictory(){
    iGameState=1;
    iShootState=0;
    isWd=true;
    iLeftTime=30;
  }
  
  private int iLeftTime;
  /**
   * Nothing runs once iEnd is set. Game state 2 and the explosion both return before movement,
   * firing and collisions.
   */
  public void FlyControl(int act,int x,int y){
	  if(iEnd>0){
		  return;
	  }
    // Moves the pending score into the displayed digits one point per tick, so a 50-point gain
    // takes 50 ticks to show.
    if(iScore>0){
      iScore--;
      ScoreAdd(5, 1);
    }
    // Swaps the plane's sprite frame every 4 ticks.
    if (iFlyTime<3)   iFlyTime++;
    else{
      iFlyTime=0;
      if(iFlyTick==0)   iFlyTick=1;
      else    iFlyTick=0;
    }
    if (iGameState==1){
      if (iLeftTime>0)  iLeftTime--;
      else{
        iGameState=2;
        iShootState=1;
      }
    }else if(iGameState==2){
      // Climbs iFlySpeed+8, which is 18 px per tick, until the plane is above the top; that ends
      // the stage with iEnd 1.
      iFlyY-=(iFlySpeed+8);
      if(iFlyY<0){
    	  iEnd =1;
      }
      return;
    }
    
    // The explosion runs frames 0 to 8, then spends a life and respawns through FlyGateInit(true)
    // with reset weapons; with no lives left, iEnd becomes 2.
    if (iFlyState[0]==3){
      if(iFlyState[2]< 8)
        iFlyState[2]++;
      else{
    	iFlyState[2]=0;
    	if(iLifeNum>0){
    		iLifeNum--;
    		FlyGateInit(true);
    	}else{
    		iEnd =2;
    	}
      }
      return;
    }
    if (iGunShow<3)
      iGunShow++;
    else 
    	iGunShow=0;
    // When the state-1 or state-2 countdown runs out, the plane returns to state 0, where a hit
    // can start a new blink.
    if (iFlyState[1]>0)
      iFlyState[1]--;
    else if(iFlyState[0]!=0)
      iFlyState[0]=0;
    FlyAct(act,x,y);
    // For missile types above 0 the tick counts up to iMissileTime and then fires, so a time of 20
    // fires every 21 ticks; type 0 fires each tick. iShootState 1 suppresses missiles but not the
    // gun.
    if( (iMissileType>0&&iMissileTick <iMissileTime)){
      iMissileTick++;
    }else{//导弹
    	iMissileTick=0;
      if (iShootState==0)
        myMissle.FlyMissleAdd();
      }
    // Same counting scheme: an iGunTime of 4 fires every 5 ticks.
    if (iGunTick < iGunTime)//炮弹间隔
        iGunTick++;
    else{
        iGunTick=0;
        myMissle.FlyGunAdd();
        }
    
    int hurt=0;
    // The collision box is centred on the plane with half extents of 20 by 20.
    hurt+=myMissle.CrackFly(iFlyX+(iFlyW/2),iFlyY-(iFlyW/2),iFlyCrack[0]/2,iFlyCrack[1]/2);
    hurt+=iEnemy.FlyCrackEnemy(iFlyX+(iFlyW/2),iFlyY-(iFlyW/2),iFlyCrack[0]/2,iFlyCrack[1]/2);
    // While the plane is appearing, missile and enemy hits are ignored; block hits, added next,
    // still count.
    if(iFlyState[0]==1)
      hurt=0;
    hurt+=(iEnemy.FlyCrackBlock(iFlyX+(iFlyW/2),iFlyY-(iFlyW/2),iFlyCrack[0]/2,iFlyCrack[1]/2));
    // A total of exactly 100 is reduced to 1 damage.
    if(hurt==100){
      hurt=1;
    }
    // isWd blocks the blood loss, but a hit in state 0 can still start the blink. A hit while
    // already blinking lowers blood without restarting the countdown.
    if (hurt>0){
        if (!isWd){
        	iBlood-=hurt;
        }
        if (iBlood<0)
            iBlood=0;
        if (iBlood==0)
        {
          MapControl.iSoundIndex =0;
            iFlyState[0]=3;
            iFlyState[2]=0;
        }else if (iFlyState[0]==0){
          MapControl.iSoundIndex =1;
            iFlyState[0]=2;
            iFlyState[1]=50;
        }
    }
    // Pickups are checked last, after damage, using the same box.
    int eatIndex=MyEat.CrackEat(iFlyX+(iFlyW/2),
                  iFlyY-(iFlyW/2),
                  iFlyCrack[0]/2,
                  iFlyCrack[1]/2);
    FlyCrackEat(eatIndex);

  }

  /**
   * Places the plane directly, skipping the screen clamps that FlyAct applies.
   */
  public void huadong(int act, int x,int y){
	    iFlyY=y;
	    iFlyX=x;
  }
  
  
  /**
   * act 1 to 4 step iFlySpeed up, left, down or right; 5 plans a glide that puts the centre on
   * (x,y); 6 fires a bomb; 7 holds still; any other value advances the planned glide. Every path
   * ends with the screen clamps.
   */
  public void FlyAct(int act,int x,int y){
	  if(iEnd>0){
		  return;
	  }
      switch(act){
        case 1        :{
          iFlyY-=iFlySpeed;
          break;
        }
        case 2      :{
          iFlyX-=iFlySpeed;
          break;
        }
        case 3      :{
          iFlyY+=iFlySpeed;
          break;
        }
        case 4     :{
          iFlyX+=iFlySpeed;
          break;
        }
        case 5     :{
          // Case 5 only plans the glide; its steps run on later calls through the default branch.
          // Example at speed 10 with centre (100,500) and target (157,480): nw is 57 and nh is 20,
          // giving 5 steps of (+10,-4) and then a final step of (+7,0).
          int nw=Math.abs((iFlyX+(iFlyW/2))-x);
          int nh=Math.abs((iFlyY-(iFlyW/2))-y);
          if (nw>nh){//横向移动大
	            if(nw >iFlySpeed){//移动距离大于一个时间的速度
	              iMoveX[0]=nw /iFlySpeed;
	              if ((iFlyX+(iFlyW/2)) >x ){//左移
	                iMoveX[1]=-iFlySpeed;//一个时间速度
	                iMoveX[2]=-nw %iFlySpeed;//剩余距离
	              }
	              else{//右移
	            	iMoveX[1]=iFlySpeed;//一个时间速度
	            	iMoveX[2]=nw %iFlySpeed;//剩余距离
	              }
	                iMoveY[0]=iMoveX[0];//设置移动时间需要的次数
	                Log.d(" iMoveY[0]", " iMoveY[0]="+iMoveY[0]);
	                iMoveY[1]=(y-(iFlyY-(iFlyW/2))) / iMoveY[0];//一次移动距离
	                // When the minor axis needs under 1 px per step, it moves 1 px per step if the
	                // ratio exceeds 0.5, else 0, and drops the remainder. Example: nh of 3 over 5
	                // steps gives 30/5=6>5, so the glide moves 5 px.
	                if ((iMoveY[1]) ==0 ){//一次移动距离为0
	                  if((nh*10/iMoveY[0]) >5){//按一半处理 其实是半个速度
		                if (y >iFlyY-(iFlyW/2) ){
		                  iMoveY[1]=1;
		                }
		                else{
		                  iMoveY[1]=-1;
		                }
	                  }else{
	                    iMoveY[1]=0;
	                  }
	                  iMoveY[2]=0;
	                }else{
	                  iMoveY[2]=(y-(iFlyY-(iFlyW/2))) % iMoveY[0];
	                }
	                iMove=1;
                }
                else{//已经到达
	                // Within one step of the target, the centre snaps onto it.
	                iFlyX=x-(iFlyW/2);
	                iFlyY=y+(iFlyW/2);
	                iMove=0;
                }
            }else{//移动纵向大
	            // Mirrors the branch above with the axes swapped.
	            if (nh >iFlySpeed){
	                iMoveY[0]=nh /iFlySpeed;
	                if ((iFlyY-(iFlyW/2)) >y ){
	                  iMoveY[1]=-iFlySpeed;
	                  iMoveY[2]=-nh %iFlySpeed;
	                }
	                else{
	                  iMoveY[1]=iFlySpeed;
	                  iMoveY[2]=nh %iFlySpeed;
	                }
	                iMoveX[0]=iMoveY[0];
	                iMoveX[1]=(x-(iFlyX+(iFlyW/2))) / iMoveX[0];
	                if ((iMoveX[1]) ==0 ){
	                    if((nw*10/iMoveX[0]) >5){
			                if (x >iFlyX+(iFlyW/2) ){
			                  iMoveX[1]=1;
			                }
			                else{
			                  iMoveX[1]=-1;
			                }
	                    }else{
	                        iMoveX[1]=0;
	                    }
	                  iMoveX[2]=0;
	                }
	                else{
	                  iMoveX[2]=(x-(iFlyX+(iFlyW/2))) % iMoveX[0];
	                }
	                iMove=1;
                }
                else{
	                iFlyX=x-(iFlyW/2);
	                iFlyY=y+(iFlyW/2);
	                iMove=0;
                }
            }
          break;
        }
        case 6      :{
          maincanvas.ivibrator =1;
          myMissle.flybom();
          // Advances any planned glide in the same tick as the bomb.
          FlyAct(0,0,0);
          break;
        }
        case 7      :
          break;
        default:{
            // iMoveX[0] counts steps for both axes; once it reaches 0, the remainder step runs and
            // ends the glide.
            if (iMove==1){
  	          if (iMoveX[0]>0){
  	            iFlyX+=iMoveX[1];
  	            iFlyY+=iMoveY[1];
  	            iMoveX[0]--;
  	          }
  	          else{
  	            iFlyX+=iMoveX[2];
  	            iFlyY+=iMoveY[2];
  	            iMove=0;
  	          }
            }
        }
      }
      // The clamps keep the centre between 0 and iWidth horizontally and not above the top edge,
      // and keep the plane's bottom at or above the screen bottom.
      if (iFlyX+(iFlyW/2) <=0 )
    	  iFlyX=-iFlyW/2;
      if (iFlyX+(iFlyW/2) >maincanvas.iWidth)
    	  iFlyX=maincanvas.iWidth-iFlyW/2;
      if (iFlyY-(iFlyW/2) <0 )
    	  iFlyY=iFlyW/2;
      if (iFlyY >maincanvas.iHeight)
    	  iFlyY=maincanvas.iHeight;
  }
  
  public void FlyDraw(Canvas canvas)
  {
	  if(iEnd>0){
		  return;
	  }
      if (iFlyState[0]!=3)
      {
          // iFlyTick picks column 0 or 64 of the plane sheet.
          gamedraw.DrawRegion(canvas,40,iFlyTick*iFlyW,0,iFlyW,iFlyW,0,iFlyX,iFlyY,36);
          if(Hero.wudi){
        	  // iStarTick cycles 0 to 6: values 3 to 6 draw with transform 0, values 0 to 2 with
        	  // transform 7.
        	  iStarTick++;
        	  if(iStarTick>6){
        		  iStarTick =0;
        	  }
        	  if(iStarTick>=3){
        		  gamedraw.DrawRegion(canvas,49,0,74,76,76,0,iFlyX-6,iFlyY-6,36);
        	  }else{
        		  gamedraw.DrawRegion(canvas,49,0,74,76,76,7,iFlyX-6,iFlyY-6,36);
        	  }
          }
          // The muzzle flash for gun type 1 alternates between two 42 px frames as iGunShow/2 goes
          // 0,0,1,1, and is hidden once shooting stops.
          if(iGunType==1&&iShootState==0)
        	  gamedraw.DrawRegion(canvas,46,42*(iGunShow/2),0,42,42,0,iFlyX+11,iFlyY-iFlyW,36);
       
      }
      // Overlays 41 and 42 are drawn only on even countdown values, so they flicker every other
      // tick.
      if ((iFlyState[0]==1)&&(iFlyState[1]%2==0)){
          gamedraw.DrawImage(canvas,41,iFlyX,iFlyY-2,36);
      }
      if ((iFlyState[0]==2)&&(iFlyState[1]%2==0)){
          gamedraw.DrawImage(canvas,42,iFlyX,iFlyY-2,36);
      }
      if (iFlyState[0]==3)
      {
          // Draws explosion frame iFlyState[2] from a strip of 100 px frames.
          gamedraw.DrawRegion(canvas,45,100*iFlyState[2],0,100,100,0,iFlyX-(iFlyW/4),iFlyY,36);
      }
  }


  Paint paint;
  public void DrawFlyLife(Canvas canvas){
    gamedraw.DrawImage(canvas,43,0,0,0);
    gamedraw.drawNumber(canvas, 44, ""+Hero.gold, 200, 4, paint);

    // The health bar width scales 0 to 200 blood onto 0 to 161 px; 100 blood gives 80 px.
    gamedraw.DrawRegion(canvas,48,0,0,iBlood*161/200,18,0,160,29,0);
    for(int i=0;i<iLifeNum;i++){
    	gamedraw.DrawRegion(canvas,48,168,1,25,25,0,hp[i][0], hp[i][1],0);
    }
    // Shifts the bottom HUD panels down by 165 px.
    int offsetY=165;
    gamedraw.DrawRegion(canvas,48,0,18,72,74,0,0,476+offsetY,0,paint);
    gamedraw.DrawRegion(canvas,48,72,18,72,74,0,408,476+offsetY,0,paint);

    gamedraw.drawNumber(canvas, 44, ""+Hero.fang[5][3], 27,512+offsetY, paint);
    gamedraw.drawNumber(canvas, 44, ""+Hero.fang[4][3], 437,522+offsetY, paint);
    if(Hero.wudi){
      // The gauge crops its top by Hero.wudiTick and moves down by the same amount, so it shrinks
      // from the top with its bottom fixed; this holds for wudiTick from 0 to 55.
      gamedraw.DrawRegion(canvas,49,68,Hero.wudiTick+19,56,55-Hero.wudiTick,0,415,476+Hero.wudiTick+offsetY,0,paint);
      gamedraw.DrawRegion(canvas,49,68,0,56,19,0,415,476+Hero.wudiTick+offsetY,0,paint);
    }
    
  }

 
}
