/*
 * Runs the game as a state machine held in iState: a worker thread started by the constructor
 * loops in run(), steps the logic of the current state, then posts an invalidate and waits until
 * onDraw has painted that state into a 480x800 back buffer and scaled it onto the view. Key events
 * only set iKeyState, which the loop's Cotrol methods read once and clear on their next tick.
 * Touches act at once through pointerPressed, pointerDragged and the gesture callbacks.
 * ChangeState loads each state's images into gamedraw slots and nulls store, check and achiev, so
 * each of those is rebuilt on entering its state. Progress kept in Hero's static arrays is written
 * to and read from record 1 of a record store.
 */
package com.evnetia.airfighters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evnetia.airfighters.rms.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

/**
 * Implements Runnable for its own game thread, and OnGestureListener so the GestureDetector built
 * in the constructor calls back into this view.
 */
public class maincanvas extends View implements Runnable,GestureDetector.OnGestureListener  {
	/**
	 * image is the back buffer and gr draws into it; iG holds the canvas of the latest onDraw and
	 * is used only by suof to put the scaled buffer on screen.
	 */
	public Bitmap image;
	public Canvas gr;// 缓冲绘制
	public Canvas iG;// 屏幕绘制
	boolean iStopped;
	private boolean iPainCycle;
	public int iLogoTick;
	public int iTutorialY;	//教程滚动偏移
	/**
	 * Values of iState; run, onDraw, pointerPressed and fan each switch on them.
	 */
	public static final byte GAME_logo = 1, GAME_MENU = 2, GAME_PLAYING = 3,GAME_Store = 4, 
		GAME_PAUSE = 5, GAME_checkpoint = 6, GAME_END = 7,GAME_Achievementt = 8,GAME_yindao = 9;
	private byte iState;
	private int iSleep;
	public int iMenuSelect=0;			// 现在选择的菜单
	private int iMenuTick=0;
	MapControl iMap;					// 进入主游戏画面;
	private int iEndTick;
	public Paint iPaint;
	/**
	 * Key code set by the Key methods: 1 up, 2 left, 3 down, 4 right, 5 fire; 0 means no key is
	 * pending.
	 */
	private int iKeyState;
	/**
	 * Pending play action for CotrolPlay: 1 moves to iArrowX/iArrowY, 2 fires, 0 nothing;
	 * CotrolPlay clears it after one use.
	 */
	private int iClick;
	private int iArrowX;
	private int iArrowY;
	public static Random iRand;
	public int screenX=0,screenY=0,cdx,cdy;
	/**
	 * Current level number; SetLoad(2) advances it and wraps from 20 back to 1, and Go unlocks
	 * iGate+1.
	 */
	public static int iGate;
	public boolean ok;		//暂停界面是否渲染完毕。
	private int iPauseTick;
	static Random rnd=new Random();
	public int shengyin=-1;				//-1为停，其它为播放指定的声音ID
	/**
	 * Top of the sliding pause panel; huanyuan parks it at -343 and RunsetPause moves it down each
	 * tick.
	 */
	public int pauseY=-343;
	public Checkpoint check;
	public Achievement achiev;
	private gamedraw iDraw;
	public GameSound iSound;
	public gamemain iMain;
	public boolean iVOpen=false;		//是否震动
	public boolean iPlayerOpen=true;	//音乐是否开启	true开启音乐，false为关闭。
	public boolean iPoolOpen=true;	//音效是否开启	true开启音效，false为关闭。
	/**
	 * Shake offsets set by CotrolPlay in the range -7..7; ivibrator is a request flag that
	 * CotrolPlay consumes.
	 */
	public static int iVx;
	public static int iVy;
	public static int ivibrator;		//1为震动，0为不震动
	private int iVTick;
	/**
	 * Source rectangles {x, y, w, h} of 60x60 icons in image slot 102, six per row; DrawPlay
	 * indexes it by Hero.bannerRow, so that value must stay within 0..9.
	 */
	public int tubiao[][]=new int[][]{
		{0,0,60,60},
		{60,0,60,60},
		{120,0,60,60},
		{180,0,60,60},
		{240,0,60,60},
		{300,0,60,60},
		{0,60,60,60},
		{60,60,60,60},
		{120,60,60,60},
		{180,60,60,60},
	};
	public boolean songk;
	/**
	 * Top of the end panel; endhuanyuan sets -394 and RunsetEnd slides it down to 106.
	 */
	public int End=-394;
	public boolean endok;	
	/**
	 * Divisor for the slide steps: 228/4 = 57 pixels per tick for the pause panel, 100/4 = 25 for
	 * the end panel.
	 */
	public int sud=4;
	Vibrator vibrator;
	boolean isRecord = false;
	public static PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(
			0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Virtual resolution; all drawing and every hit box uses these coordinates, and the view
	 * scales them to the real screen.
	 */
	public static int iWidth = 480, iHeight = 800;
	public Matrix matrix = new Matrix(); // 设置图片的缩放
	public PointF mapTL = new PointF();
	public float scaleWidth, scaleHeight;
	/**
	 * For a 720x1280 screen, scaleWidth is 1.5 and scaleHeight 1.6; suof and the touch mappers use
	 * these factors.
	 */
	public maincanvas(Context context, int screenWidth, int screenHeight) {
		super(context);
		scaleWidth = (float) screenWidth / iWidth;
		scaleHeight = (float) screenHeight / iHeight;
		setFocusable(true);
		mGestureDetector = new GestureDetector(this);
		// The cast requires the hosting Context to be a gamemain activity; any other context
		// throws ClassCastException.
		iMain = (gamemain) context;
		iPaint = new Paint();
		iPaint.setAntiAlias(true);
		iPaint.setTextSize(16);
		iDraw=new gamedraw(this, 110);
		iSound=new GameSound(this);
		vibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		iStopped = false;
		iSleep = 30;
		iRand=new Random(System.currentTimeMillis());
		// Loads the logo images and sets iState before the loop thread starts reading it.
		ChangeState(GAME_logo,true);
		doThreadStart();
		image = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888); // 存放缓冲
		gr = new Canvas();
		gr.setBitmap(image);
		gr.drawBitmap(image, 0, 0, iPaint);
		
		// isHaveRecords sets isRecord, so saved progress is loaded only when the store already
		// holds a record.
		isHaveRecords();
		//进来就先加载Record
		if (isRecord) {
			loadRoleData();
		}
    }
	/**
	 * Builds a new scale matrix each frame and draws the buffer with filtering; TouchX and TouchY
	 * read this same matrix, so until the first frame they see the identity matrix and map touches
	 * 1:1.
	 */
	public void suof(Bitmap bitmap) {
		matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		iG.setDrawFilter(pfd);
		iG.drawBitmap(bitmap, matrix, null);
	}

	public void run() {
		while (!iStopped) {
			switch (iState) {
			// The counter reaches 6 on the sixth tick, so the logo shows for six loop iterations,
			// each at least iSleep ms plus the paint wait.
			case GAME_logo:iLogoTick++;
						   if (iLogoTick>5) {
						   ChangeState(GAME_MENU,true);iLogoTick=0;
							}
			break;
			case GAME_MENU:
				CotrolMenu();
				break;
			case GAME_PLAYING:
				CotrolPlay();
				break;
			case GAME_PAUSE:			//游戏暂停
				CotrolPause();
				break;
			case GAME_checkpoint:
				runcheckpoint();
				break;
			case GAME_Store:
				if (store!=null) {
					store.run();
				}
				break;
			case GAME_END:				//游戏结束
				CotrolEnd();
				break;
			case GAME_yindao:
				runyindao();
				break;
			}
			try {
				// onDraw sets this back to true once the frame is on screen; only then does the
				// loop sleep iSleep ms and go on. A stop ends the wait as well.
				iPainCycle = false;
				postInvalidate();
				while (!iPainCycle && !iStopped) {
					Thread.sleep(10);
				}
				Thread.sleep(iSleep);
			} catch (Exception e) {
			}
		}
	}

	private void doThreadStart() {
		new Thread(this).start();
	}

	/**
	 * Reads and clears the pending key first, so a key pressed in the previous state is dropped on
	 * the first tick, when iMenuTick goes from 0 to 1.
	 */
	private void CotrolMenu() {
		int key = iKeyState;
		iKeyState=0;
		if (iMenuTick==0) {
			iMenuTick=1;
			return;
		}
		// Only iMenuTick 1 accepts input; choice 5 sets it to 3, after which this method ignores
		// every key until the menu is entered again.
		if (iMenuTick==1				// waiting for message
				&&key==5) {
			// wait for fire
			switch (iMenuSelect) {
			case 0:						// NEW GAME
				SetLoad(0);
				break;
			case 3:
				iMain.finish();			// EXIT
				break;
			case 5:
				iMenuTick=3;
				break;
			}
		}
	}

	
	/**
	 * Ends any running map and clears the vibration request. Levels 0 and 1 replay the current
	 * iGate; 2 moves on, e.g. iGate 5 becomes 6 and 20 becomes 1. ChangeState then builds a new
	 * MapControl.
	 */
	public void SetLoad(int aLevel) {
		if (iMap!=null) {
			iMap.GameExit();
			 iMap=null;
		}
		ivibrator=0;
		switch (aLevel) {
		case 0:
			iEndTick = 0;
			break;
			
		case 1:
			iEndTick = 0;
			break;
		case 2:
			iEndTick = 0;
			if (iGate < 20) {
				iGate++;				// 下一关
			}else{
			iGate = 1;					// 回到第一关
			}
			break;
		}
		ChangeState(GAME_PLAYING,true);
	}

	/**
	 * Sets iState directly rather than through ChangeState, so no images load and pauseY keeps
	 * whatever value it has.
	 */
	public  void DoPauseApp() {
		stopMusic();
		if(iState==GAME_PLAYING) {
			iState=GAME_PAUSE;
			iPauseTick = 0;
			iMenuSelect = 0;
		} 
	}

	public void DOResume() {
		if (iPlayerOpen) {
			iSound.setStopped(false);
			startMusic();
		} 
		if (iPoolOpen) {
			iSound.setClosed(false);
		}
		startMusic();
	}
	/**
	 * Restarts playback only when the track id changes, so re-entering the menu while track 0 is
	 * playing does not restart it.
	 */
	public void qinko(int i) {
		if (shengyin != i) {
			shengyin = i;
			kaiqi();
		}
	}

	/**
	 * shengyin is played only while music is on; stopMusic and kong also reach here through
	 * startMusic.
	 */
	public void kaiqi() {
		if (iPlayerOpen) {
			iSound.PlaySoundX(shengyin);
		}
	}

	public void stopMusic() {
		if (iPlayerOpen) {
			iSound.setStopped(true);
			startMusic();
		}
		if (iPoolOpen){
			iSound.setClosed(true);
		}
	}
	/**
	 * Effects play only while iPoolOpen is true.
	 */
	public void Tixao(int i) {
		if (iPoolOpen) {
			iSound.PlaySound(i);
		}
	}
	/**
	 * 设置音乐、音效和震动开关。
	 *@param at:音乐开启
	 *@param bt:音效开启
	 * @param zhen:震动开启
	 */
	public void kong(boolean at,boolean bt, boolean zhen) {
		// In the off branch startMusic reaches kaiqi, which plays nothing because iPlayerOpen is
		// false, so only the stopped flag takes effect.
		iPlayerOpen =at;
		iPoolOpen = bt;
		iVOpen = zhen;
		if (iPlayerOpen ) {
			iSound.setStopped(false);
			startMusic();
		} else {
			iSound.setStopped(true);
			startMusic();
		}
		if (iPoolOpen) {
			iSound.setClosed(false);
		} else {
			iSound.setClosed(true);
		}
	}
	public void startMusic() {
		kaiqi();
	}
	/**
	 * One play tick: pass input to the map (5 move, 6 fire, 0 idle), update the screen shake,
	 * serve a vibration request, play a queued sound, then leave for GAME_END if the map has
	 * finished.
	 */
	private void CotrolPlay() {
		if (iClick==1) 			 		// move control
		{
			iMap.ControlMap(5,iArrowX, iArrowY);
			iClick = 0;
		} else if (iClick==2)			// fire
		{
			iClick = 0;
			iMap.ControlMap(6, 0, 0);
		} else {
			iMap.ControlMap(0, 0, 0);
		}
		//震动效果相关
		if (iVTick>0) 
		{
			iVTick--;
			iVx =(GetRandX(8));
			iVy =GetRandX(8);
		} else {
			if(iVx!=0) {
				iVx=0;
			}
			if(iVy!=0) {
				iVy=0;
			}
		}
		// A set ivibrator starts the 10-tick shake and, when vibration is on, the Android pattern:
		// wait 10 ms, buzz 100, pause 20, buzz 200, no repeat.
		if(ivibrator==1){		//震动
			iVTick = 10;
			ivibrator = 0;
			if( iVOpen)
			vibrator.vibrate(new long[]{10,100,20,200},-1);
		}
		Hero.suof(iMap.iFly);
		if(iMap!=null) {
		iMap.iFly.fangs();
		}
		// A single static slot for one pending effect; -1 means empty, so it is reset after
		// playing.
		if(MapControl.iSoundIndex>=0){
			Tixao(MapControl.iSoundIndex);
			MapControl.iSoundIndex = -1;
		}
		// iGameState 1 is a win and 2 a loss; iEndTick keeps that outcome for the end screen,
		// where ChangeState shows victory.png or fail.png.
		if (iMap.iGameState==1) {
			iEndTick = 1;
			ChangeState(GAME_END,true);
		} else if (iMap.iGameState==2) {
			iEndTick = 2;
			ChangeState(GAME_END,true);
		}
	}
	/**
	 * Slides the end panel, keeps the map running with idle input after a loss, then on fire
	 * either starts the next level after a win or, after a loss, retries (iMenuSelect 0) or
	 * returns to the menu (1).
	 */
	private void CotrolEnd() {
		RunsetEnd();
		if (iMap.iGameState==2) {
			iMap.ControlMap(0, 0, 0);			// move
		}
		int key = iKeyState;
		iKeyState=0;
		switch (iEndTick) {				// EndTick
		case 1:
			if (key==5) { // 确认键进入下一关
				gamedraw.ImageClear(4);
				iMap.GameExit();
				 iMap=null;
				SetLoad(2);
			}					
			break;
		case 2:
			if (key==5) {
				switch (iMenuSelect) {
				case 0:		// RETRY按钮
					gamedraw.ImageClear(4);
					SetLoad(1);
					break;
				case 1:		// BACK按钮
					gamedraw.ImageClear(4);
					iMap.GameExit();
					 iMap=null;
					ChangeState(GAME_MENU,true);
					iMenuTick=1;
					break;
				}
			}
			break;
		}
	}
	/**
	 * Main panel (iPauseTick 0): fire resumes, retries, sets tick 2 or opens the exit prompt; at
	 * tick 1, choice 0 quits to the menu and 1 resumes. At tick 2 no key is handled here.
	 */
	private void CotrolPause() {
		RunsetPause();
		int key = iKeyState;
		iKeyState = 0;
		switch (iPauseTick) {
		case 0:
			Log.d(" key", String.valueOf(key));
				if (key==5) {
					switch (iMenuSelect) {
					case 0:
						iState=GAME_PLAYING;
						break;
					case 1:					// RETRY按钮
						SetLoad(1);
						break;
					case 2:
						iPauseTick = 2;
						break;
					case 3:
						iPauseTick = 1;	
						//提示是否退出本关卡。
						break;
					}
				}
			break;
		case 1:
			if(key==5) {
				switch (iMenuSelect) {
				case 0:
					iMap.GameExit();
					 iMap=null;
					ChangeState(GAME_MENU,true);
					iMenuTick=1;
					break;
				case 1: 
					iState = GAME_PLAYING;
					break;
				} 
			}
			break;
		}
	}

	/**
	 * Clearing store, check and achiev first means no state object survives a switch. With change
	 * false only the resources load and iState stays; every call shown passes true.
	 */
	public void ChangeState(byte aState,boolean change) {
		store = null;
		check = null;
		achiev = null;
		switch (aState) {
		case GAME_logo:
			iMenuTick = 0;
			iKeyState = 0;
			gamedraw.ImageClear(1);
			gamedraw.ImageClear(2);
			gamedraw.ImageClear(3);
			// Image slots are shared across states; slot 0 holds logo00.jpg for the logo and menu
			// but logo0.jpg for the tutorial.
			gamedraw.ImagaCreate(0, "logo00.jpg");
			gamedraw.ImagaCreate(2, "logo1.png");
			break;
		case GAME_MENU:
			qinko(0);
			iMenuTick = 0;
			iKeyState = 0;
			gamedraw.ImageClear(1);
			gamedraw.ImageClear(2);
			gamedraw.ImageClear(3);
			gamedraw.ImagaCreate(0, "logo00.jpg");
			gamedraw.ImagaCreate(2, "logo1.png");
			break;
		case GAME_PLAYING:		//游戏开始	
			huanyuan();
			qinko(1);
			iClick = 0;
			gamedraw.ImageClear(2);
			gamedraw.ImagaCreate(99,"menu.png");	
			gamedraw.ImagaCreate(101,"ch1.png");
			gamedraw.ImagaCreate(102,"ch0.png");
			iMap = new MapControl(this, 0);
			break;
		case GAME_Store:
			store = new Store();
			break;
		case GAME_PAUSE:								//暂停
			huanyuan();
			break;
		case GAME_checkpoint:
			qinko(0);
			check = new Checkpoint(this);
			break; 
		case GAME_Achievementt:						//成就
			achiev = new Achievement();
			break;
		case GAME_END:			//游戏结束渲染
			endhuanyuan();
			if (iEndTick==1) {
				// A win unlocks and saves the next level before the victory panel loads.
				Go();
				gamedraw.ImagaCreate(4,"victory.png");
				iMain.mie(1);
				iMain.mie(4);
			} else{
				gamedraw.ImagaCreate(4,"fail.png");
				iMain.mie(1);
				iMain.mie(5);
			}
		break;
		case GAME_yindao:
			iTutorialY=0;
			gamedraw.ImagaCreate(0, "logo0.jpg");
			gamedraw.ImagaCreate(1, "konge.png");
			gamedraw.ImagaCreate(2, "aew.png");
			gamedraw.ImagaCreate(3, "kuangti.png");
			break;
		}
			if (change) {
				iState = aState;
			}

	}

	/**
	 * Strict comparisons exclude the edges: for the box (79, 251, 322, 119) x must be 80..400 and
	 * y 252..369.
	 */
	private boolean CheckClick(int nx, int ny, int x, int y, int w, int h) {
		if (nx > x && nx < x + w && ny > y && ny < y + h) {
			return true;
		}
		return false;
	}
	private GestureDetector mGestureDetector;
	public boolean scrolling;
	/**
	 * A drag moves the plane only when it starts inside a 184x184 box placed 60 pixels left of and
	 * above the plane's anchor.
	 */
	public void pointerDragged(int x, int y) {
		switch (iState) {
			case GAME_PLAYING:
				scrolling=false;
				if (!scrolling) {
					if (iMap!=null && gamedraw.fang(x, y, MyFly.iFlyX-60, MyFly.iFlyY-MyFly.iFlyW-60,184, 184)) {
							iMap.yidong(5, x, y);
						iClick = 0;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 处理按下
	 * 
	 * @param x
	 * @param y
	 */
	private void pointerPressed(int x, int y) {
		// Coordinates arrive already mapped to 480x800. The menu checks are separate ifs, so one
		// tap can hit more than one box; the tutorial box starts at x = (480-144)/2-3 = 165.
		switch (iState) {
		case GAME_MENU:
			if (CheckClick(x, y,79, 251,322,119)){
	            Tixao(2);
				ChangeState(GAME_checkpoint,true);
			}
			if (CheckClick(x, y,79, 412,322,119)) {
	            Tixao(2);
				ChangeState(GAME_Achievementt,true);
			}	
			if (CheckClick(x, y,17, 544,159,146)) {
	            Tixao(2);
				iPlayerOpen=!iPlayerOpen;
				kong(iPlayerOpen, iPoolOpen, iVOpen);
			}
			if (CheckClick(x, y,297, 544,159,146)) {
	            Tixao(2);
				iPoolOpen=!iPoolOpen;
				kong(iPlayerOpen, iPoolOpen, iVOpen);
			}
			if (CheckClick(x,y,(iWidth  - 144)/2-3, 575, 144, 98)) {
	            Tixao(2);
	            ChangeState(GAME_yindao,true);
			}
			break;
		//道具按钮
		case GAME_PLAYING:
			// Item buttons in the bottom corners; the left one spends a Hero.fang[5] charge to
			// make the plane act 6, and the right one spends a fang[4] charge unless Hero.wudi is
			// set.
			if (gamedraw.fang(x, y,0,641,72,74)&&iMap!=null
				&&Hero.fang[5][3]>0) {
					Tixao(2);
					Hero.fang[5][3]--;
					iMap.iFly.FlyAct( 6, 0, 0);
			}
			if (gamedraw.fang(x, y,408,641,72,74)&&!Hero.wudi
				&&Hero.fang[4][3]>0) {
					Tixao(2);
					Hero.huanyuan();
					Hero.fang[4][3]--;
			}
			break;
		case GAME_Store:
			if (store!=null) {
				store.pointerPressed(x, y);
			}
			break;
		case GAME_PAUSE:
			// Boxes follow the panel, which stops at pauseY 284 (-343 plus 11 steps of 57), so the
			// resume box then starts at y 368; taps count only once ok is set.
			if (iPauseTick==0&&ok) {
				if (CheckClick(x, y, 151, 84+pauseY, 178, 51)) {
		            Tixao(2);
					iState = GAME_PLAYING;
					iMain.mie(2);
				}
				if (CheckClick(x, y, 156, 159+pauseY, 172, 52)) {
					 Tixao(2);
					SetLoad(1);
					iMain.mie(2);
				}
				if (CheckClick(x, y, 154, 229+pauseY, 174, 49)) {
				  Tixao(2);
				  ChangeState(GAME_checkpoint,true);
				  saveRoleData();
				  iMain.mie(2);
				}
			}
			break;
		case GAME_checkpoint:
				XYcheckpoint(x,y);
			break;
		case GAME_END:	
				int my,mx;
				// mx is (480-460)/2 = 10 and the panel settles at End 106, so the left button
				// covers x 108..223 and y 408..456.
				final int KONGEW=460;
				if (endok) {
				switch (iEndTick) {
				case 1:
					my=End;
					mx=(iWidth-KONGEW)/2;
					if (gamedraw.CheckClick(x,y,mx+97,my+301,117,49)) {
			            Tixao(2);
						ChangeState(GAME_checkpoint,true);
						saveRoleData();
						iMain.mie(2);
					}
					if (gamedraw.CheckClick(x,y,mx+241,my+301,115,50)) {
			            Tixao(2);
						iMenuSelect=0;
						// Sets iMenuSelect 0 and queues fire, so CotrolEnd starts the next level
						// after a win and retries after a loss.
						KeyFire();
						iMain.mie(2);
					}
					break;
				case 2:
					my=End;
					mx=(iWidth-KONGEW)/2;
					if (gamedraw.CheckClick(x,y,mx+97,my+301,117,49)) 
					{
			            Tixao(2);
						ChangeState(GAME_checkpoint,true);
						saveRoleData();
						iMain.mie(2);
					}
					if (gamedraw.CheckClick(x,y,mx+241,my+301,115,50)) {
			            Tixao(2);
						iMenuSelect=0;
						KeyFire();
						iMain.mie(2);
					}
					break;
				}	
			}
			break;
		case GAME_Achievementt:	
			if (achiev!=null) {
					achiev.XY(x, y);
			}
			break;
		case GAME_yindao:
			poinyindao(x,y);
			break;
		default:
			break;
		}

	}

	/**
	 * 移动设定
	 * 
	 * @param act
	 * @param x
	 * @param y
	 */
	private void SetArrow(int act, int x, int y) {
		// Queues an action for CotrolPlay's next tick.
		iClick = act;
		iArrowX = x;
		iArrowY = y;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Paints the current state into the back buffer, scales it onto the view through suof,
		// then sets iPainCycle so the loop in run may continue.
		super.onDraw(canvas);
		// freeMemory reports free space inside the current heap, so this collects when less than
		// 420000 bytes remain there.
		if (Runtime.getRuntime().freeMemory()<420000) { //剩余内存少于四十二万时gc
			System.gc();
		}
		iG = canvas;
		switch (iState) {
		case GAME_logo:
			DrawMenu(gr);
			break;
		case GAME_MENU:
			DrawMenu(gr);
			break;
		case GAME_PLAYING:			//玩家游戏中
			DrawPlay(gr);
			break;
		case GAME_Store:
			if(store!=null){
				store.paint(gr);
			}
			break;
		case GAME_PAUSE:		//游戏暂停
			DrawPause(gr);
			break;
		case GAME_checkpoint:
			checkpoint(gr);
			break;
		case GAME_END:			//游戏结束
			DrawEnd(gr);
			break;
		case GAME_Achievementt:
			if (achiev!=null) {
				achiev.paint(gr);
			}
			break;
		case GAME_yindao:
			drawyindao(gr);
			break;
		}
		suof(image);
		iPainCycle = true;
	}
	
	
	public int iTutorialFrame;
	public void runyindao() {
		// iTutorialFrame cycles 0 to 11, giving twelve 77-pixel-wide frames in image 1.
		if (iTutorialFrame<11) {
			iTutorialFrame++;
		} else {
			iTutorialFrame=0;
		}
	}
	public void poinyindao(int x,int y) 
	{	
	}

	public void drawyindao(Canvas canvas) 
	{
		gamedraw.DrawImage(canvas, 0, 0, 0, 0);			//x   y
		// Frame n is cut from x = n*77 in slot 1, e.g. frame 3 from x 231; it is drawn at x =
		// (480-77)/2+20 = 221 and moves with the tutorial scroll.
		gamedraw.DrawRegion (canvas, 1, 0+iTutorialFrame * 77, 		0,    77, 102,   0,               (iWidth-77)/2+20, iTutorialY+50,0);
		//						图片ID  动画ID*宽，     动画Y，  A宽  A高  变换    图片x     图片Y     0画笔
		gamedraw.DrawImage(canvas, 2, 0, iTutorialY+0, 0);	//图片id     X			Y      变换。
		gamedraw.DrawImage(canvas, 3, 0, 0, 0);
	}
	
	/**
	 * 绘制主菜单
	 * 
	 * @param canvas
	 */
	private void DrawMenu(Canvas canvas) {
		// Buttons are drawn at the same coordinates that pointerPressed tests, so moving one means
		// changing both places.
		gamedraw.setColor(0, 0, 0);
		canvas.drawRect(0, 0, iWidth, iHeight, iPaint);
		gamedraw.DrawImage(canvas, 0, 0, 0, 0);
		gamedraw.DrawRegion(canvas, 2,0,0,322,119,0,79, 251,0);		//单机
		gamedraw.DrawRegion(canvas, 2,0,119,322,119,0,79, 412,0);		//成就
		gamedraw.DrawRegion(canvas, 2,323,2,159,146,0, 17, 544,0);		//音频BG
		gamedraw.DrawRegion(canvas, 2,323,2,159,146,2,297, 544,0);		//音频BG
		gamedraw.DrawRegion(canvas, 2,495,1,91,99,0,324, 574,0);
		if (iPlayerOpen) {
			gamedraw.DrawRegion(canvas, 2,330,160,89,86,0, 59, 577,0);
		} else {
			gamedraw.DrawRegion(canvas, 2,435,162,93,85,0, 53, 579,0);
		}
		if (!iPoolOpen) {
			gamedraw.DrawRegion(canvas, 2,5,266,74,82,0, 327, 586,0);
		}
		gamedraw.DrawRegion(canvas, 2,442,301,144,98,0 ,  (iWidth-144)/2-3,575,0);		//教程按钮
	}
	
	/**
	 * 绘制声音
	 */
	@SuppressWarnings("unused")
	private void DrowSound(Canvas canvas){
		gamedraw.DrawImage(canvas, 6, 0, 0, null);
	}
	/**
	 * 暂停滑动的恢复值。
	 */
	public void huanyuan() {
		pauseY=-343;
		ok = false;
	}
	/**
	 * 暂停画面滑动操作
	 */
	public void RunsetPause() {
		// From -343 in steps of 57 the panel passes 227 and stops at 284; the tick that finds it
		// there calls mie(7) and sets ok.
		if (!ok) {
			int stopY=228;
			if (pauseY < stopY) {
				pauseY +=stopY/sud;
			}else{
				iMain.mie(7);	
				ok = true;
			}
		}
	}

	
	/**
	 * 绘制暂停
	 * 
	 * @param canvas
	 */
	private void DrawPause(Canvas canvas) {
		DrawPlay(canvas);
		gamedraw.DrawImage(canvas, 99,113,pauseY,0);
	}
	
	/**
	 * 绘制游戏
	 * 
	 * @param canvas
	 */
	private void DrawPlay(Canvas canvas) {
		// The banner advances once per painted frame, and DrawPause calls this too, so it keeps
		// moving while paused. It slides in 28 pixels per frame until zengjia reaches 308, holds
		// while jishi counts to 20, then slides out; x = zengjia-282 keeps it off screen at 0.
		iMap.MapDraw(canvas);
			if (Hero.bannerShown) {
				if(!Hero.bannerIn){
					if (Hero.zengjia<282) {
						Hero.zengjia+=28;
					} else {
						Hero.bannerIn=true;
					}
				} else {
					if (Hero.jishi<20) {
						Hero.jishi++;
					} else if (Hero.zengjia>0) {
						Hero.zengjia-=28;
					} else {
						Hero.bannerShown=false;
					}
				}
				String text="destroyed "+ Hero.shadi[Hero.bannerRow][3]+" fighters";
				int x=Hero.zengjia - 282, y=200, ID=Hero.bannerRow;
						gamedraw.DrawRegion(canvas,101,0,43,282,50,0,x, y,0);
						gamedraw.DrawRegion(canvas,102,tubiao[ID][0],tubiao[ID][1],tubiao[ID][2],tubiao[ID][3],0,x,194,0);
						gamedraw.setColor(255,255,0);
						gamedraw.drawString(canvas, text, (282-gamedraw.stringWidth(text))/2+x+20,215,0);
			}
	}
	public void endhuanyuan() {
		End=-394;
		endok = false;
	}
	/**
	 * 结束画面滑动操作
	 */
	public void RunsetEnd() {
		// From -394 in steps of 25 the panel stops at 106 after 20 ticks; the next tick calls
		// mie(7) and sets endok.
		if (!endok) {
			int stopY=100;
			if (End < stopY) {
				End +=stopY/sud;
			}else{
				iMain.mie(7);	
				endok = true;
			}
		}
	}
	/**
	 * Both outcomes draw the same way; only the image in slot 4, chosen in ChangeState, differs.
	 */
	private void DrawEnd(Canvas canvas) {
		int my,mx;
		final int KONGEW=460;
		switch (iEndTick) {
		case 1:
			DrawPlay(canvas);
			my=End;
			mx=(iWidth-KONGEW)/2;
			gamedraw.DrawImage(canvas,4,mx,my,0);
			break;
		case 2:
			DrawPlay(canvas);
			my=End;
			mx=(iWidth-KONGEW)/2;
			gamedraw.DrawImage(canvas,4,mx,my,0);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_4:
			KeyLeft();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_6:
			KeyRight();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_2:
			KeyUp();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_8:
			KeyDown();
			break;
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	private void KeyUp() {
		switch (iState) {
		case GAME_MENU:
			iKeyState = 1;
			break;
		case GAME_PLAYING:
			iKeyState = 1;
			break;
		default:
			break;
		}
	}
	private void KeyFire() {
		switch (iState) {
		case GAME_MENU:
			iKeyState = 5;
			break;
		case GAME_PAUSE:
			iKeyState = 5;
			break;
		case GAME_END:
			iKeyState = 5;
			break;
		default:
			break;
		}
	}
	private void KeyDown() {
		switch (iState) {
		case GAME_MENU:
			iKeyState = 3;
			break;
		case GAME_PLAYING:
			iKeyState = 3;
			break;
		}
	}
	private void KeyLeft() {
		switch (iState) {
		case GAME_PLAYING:
			iKeyState = 2;
			break;
		}
	}
	private void KeyRight() {
		switch (iState) {
		case GAME_PLAYING:
			iKeyState = 4;
			break;
		}
	}
	/**
	 * 返回0到num-1之间的随机数。
	 * @param num
	 * @return
	 */
	public static int GetRand(int num) {
		// The unsigned shift clears the sign bit, so the remainder falls in 0..num-1, e.g. 0..7
		// for num 8; num 0 throws ArithmeticException.
		return (iRand.nextInt() >>> 1) % num;
	}
	/**
	 * 当前限制范围的随机数。
	 * @param sta
	 * @param end
	 * @return
	 */
	public static int getRandEx(int sta, int end) {
		// Inclusive at both ends: (3, 5) yields 3, 4 or 5. It draws from rnd, not iRand.
		return (rnd.nextInt() >>> 1) % (end-sta+ 1) + sta;
	}

	/**
	 * With num 8 each of ±1..±7 has chance 1/16, while 0 has 1/8 because both signs give it.
	 */
	public static int GetRandX(int num) {
		int m = GetRand(num);
		if (GetRand(2) == 1) {
			m = -m;
		}
		return m;
	}
	public void checkpoint(Canvas canvas) 
	{
		if (check!=null) {
			check.paint(canvas);
		}
	}
	public Store store;
	/**
	 * 进行后台运行操作。
	 */
	public void runcheckpoint() {
		if (check!=null) 
		{
			check.run();
		}
	}
	public void XYcheckpoint(int x, int y) {
		if (check!=null) {
			check.Xy(x,y);
		}
	}
	/**
	 * Back-navigation for each state: playing opens the pause panel directly, pause resumes, the
	 * level select and tutorial go to the menu, achievements and the store step back and save, and
	 * the menu calls mie(6).
	 */
	public void fan()
	{
		switch (iState)
		{
			case GAME_PLAYING:
			if (iState==GAME_PLAYING) {
				huanyuan();
				iMain.mie(1);
				iMain.mie(3);
				iState=GAME_PAUSE;
				iPauseTick = 0;
				iMenuSelect = 0;
			}			//游戏暂停
			break;
			case GAME_checkpoint:
			ChangeState(GAME_MENU,true);
			break;
			case GAME_Achievementt:
			ChangeState(GAME_MENU,true);
			saveRoleData();
			break;
			case GAME_MENU:
			iMain.mie(6);
			break;
			case GAME_Store:
			ChangeState(GAME_checkpoint,true);
			saveRoleData();
			break;
			case GAME_PAUSE:
			huanyuan();
			iMain.mie(2);			
			iState=GAME_PLAYING;
			break;
			case GAME_END:
			endhuanyuan();
			break;
			case GAME_yindao:
			ChangeState(GAME_MENU,true);
			break;
		}
	}
	
	/**
	 * 通关后解锁下一关并保存。
	 */
	public void Go() {
		// Opens every level cell whose Hero.jin value equals iGate+1, e.g. cells holding 4 after
		// level 3, by turning guanka 1 into 0, then saves.
		int next=iGate+1;
		//解锁关卡
		for (int i = 0; i < Hero.jin.length; i++) {
			for (int j = 0; j < Hero.jin[i].length; j++) {
				if (Hero.jin[i][j]==next) {
					if (Hero.guanka[i][j]==1) {
						Hero.guanka[i][j]=0;
					}
				}
			}
		}
		saveRoleData();
	}
	/**
	 * 检查是否有存档
	 */

	public void isHaveRecords() {
		// Any exception leaves isRecord unchanged, so a broken store means no load.
		try {
			RecordStore db=RecordStore.openRecordStore("datafemsRs2", true);
			if (db.getNumRecords() > 0) {
				isRecord = true;
			} else {
				isRecord = false;
			}
			db.closeRecordStore();
		} catch (Exception e) {
			System.out.println("\ufffd\u0436\u03f4\ufffd\ufffd\ufffd");
		}
	}
	/**
	 * Record 1 holds guanka, fang and shadi row by row as ints, then gold and leisha. saveRoleData
	 * writes the same order, so both must change together. A changed array size makes older saves
	 * read wrongly.
	 */
	public void loadRoleData() {
		try {
			RecordStore db=RecordStore.openRecordStore("datafemsRs2", true);
			if (db.getNumRecords() > 0) {
				// A record shorter than the arrays need makes readInt throw EOFException into the
				// empty catch, so values read before that point stay loaded and the rest keep
				// their current contents.
				ByteArrayInputStream in = new ByteArrayInputStream(db.getRecord(1));
				DataInputStream input = new DataInputStream(in);
				int gc;
				for (gc = 0; gc < Hero.guanka.length; gc++) 
				{
					for (int i = 0; i < Hero.guanka[gc].length; i++) 
					{
						Hero.guanka[gc][i] = input.readInt();
					}
				}
				for (gc = 0; gc < Hero.fang.length; gc++) 
				{
					for (int i = 0; i < Hero.fang[gc].length; i++) {
						Hero.fang[gc][i] = input.readInt();
					}
				}
				for (gc = 0; gc < Hero.shadi.length; gc++) 
				{
					for (int i = 0; i < Hero.shadi[gc].length; i++) 
					{
						Hero.shadi[gc][i] = input.readInt();
					}
				}
					Hero.gold = input.readInt();
					Hero.leisha = input.readInt();
				input.close();
				in.close();
			} 
			db.closeRecordStore();
		} catch (Exception e) {}
	}

	public void saveRoleData() {
		try {
			RecordStore db = RecordStore.openRecordStore("datafemsRs2", true);
			// All bytes are built in memory before the store is written, so an exception while
			// serializing leaves the stored record untouched.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream bao = new DataOutputStream(out);
			int gc;
			for (gc = 0; gc < Hero.guanka.length; gc++) 
			{
				for (int i = 0; i < Hero.guanka[gc].length; i++) 
				{
					bao.writeInt(Hero.guanka[gc][i]);
				}
			}
			for (gc = 0; gc < Hero.fang.length; gc++) 
			{
				for (int i = 0; i < Hero.fang[gc].length; i++) 
				{
					bao.writeInt(Hero.fang[gc][i]);
				}
			}
			for (gc = 0; gc < Hero.shadi.length; gc++) 
			{
				for (int i = 0; i < Hero.shadi[gc].length; i++) 
				{
					bao.writeInt(Hero.shadi[gc][i]);
				}
			}
			bao.writeInt(Hero.gold);
			bao.writeInt(Hero.leisha);
			byte[] b = out.toByteArray();
			// Record 1 is replaced when the store holds any record; otherwise the data is added as
			// the first one.
			if (db.getNumRecords() > 0) {
				db.setRecord(1, b, 0, b.length);
			} else {
				db.addRecord(b, 0, b.length);
			}
			bao.close();
			out.close();
			db.closeRecordStore();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any fling on the level select calls tanqi(0, 0); the velocity is not passed on.
		switch (iState) {
		case GAME_checkpoint:
			if (check!=null) {
				check.tanqi(0, 0);
			}
			break;
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	//滑动处理，按当前状态区分。
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		switch (iState) {
		case GAME_PLAYING:
			if (iMap!=null&&iMap.iFly.iEnd==0) {
				// GestureDetector gives distance as the previous point minus the current one, so
				// dragging 10 pixels right gives -10 and a target 10 pixels right of the plane.
				// These distances are screen pixels, not scaled to 480 wide.
				int ax=(int) (MyFly.iFlyX-distanceX),ay=(int) (MyFly.iFlyY-distanceY);
				scrolling=true;
				if (scrolling) {
					iMap.yidong(5,ax, ay);
				}
			}
			break;
		case GAME_checkpoint:
			if (check!=null) {
				check.onScroll(e1,e2, distanceX, distanceY);
			}
			break;
		case GAME_yindao:
			// Dragging up 50 pixels lowers iTutorialY by 50; it is clamped to -800..0.
			iTutorialY=(int) (iTutorialY-distanceY);
			if (iTutorialY<-800) {
				iTutorialY=-800;
			}
			if (iTutorialY>0) {
				iTutorialY=0;
			}
			break;
		}
		return false;
	}
	//按下没移动
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	//按下抬起
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every event before the raw action switch; returning true keeps
		// the view receiving move and up events.
		int action = event.getAction();
		mGestureDetector.onTouchEvent(event);
		switch (action) {
		case MotionEvent.ACTION_MOVE: 	//移动时
			pointerDragged((int) TouchX(event), (int) TouchY(event));
			break;
		case MotionEvent.ACTION_DOWN: 	//按下时	
			pointerPressed((int) TouchX(event), (int) TouchY(event));
			break;
		case MotionEvent.ACTION_UP: 	//抬起时	
			switch (iState) {
			case GAME_checkpoint:
				if (check!=null) {
					check.pointerReleased((int) TouchX(event), (int) TouchY(event));
				}
				break;
			}
			break;
		}
		return true;
	}

	public float TouchX(MotionEvent event) {
		// Maps a view pixel to the 480-wide space by dividing by the matrix scale, e.g. x 360 on a
		// 720-wide screen gives 240. The int cast drops the fraction first.
		float DraX = (int) event.getX();
		float[] v = new float[9];
		matrix.getValues(v);
		return (DraX + mapTL.x) / v[Matrix.MSCALE_X];
	}

	public float TouchY(MotionEvent event) {
		float DraY = (int) event.getY();
		float[] v = new float[9];
		matrix.getValues(v);
		return (DraY + mapTL.y) / v[Matrix.MSCALE_Y];
	}
}
