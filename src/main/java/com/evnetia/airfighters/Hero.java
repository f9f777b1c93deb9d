package com.evnetia.airfighters;

public class Hero {

	public static int ID = 0;
	public static int leisha = 0;
	public static int jishi=0;
	public static int bannerRow = 0;
	public static boolean bannerIn = false;
	public static boolean bannerShown = false;
	
	//无敌状态及计时
	public static boolean wudi;
	public static int wudiTick;
	
	public static int[][] guanka={{0,1,1},{1,1,1},{1,1,1},{1,1,1},{1,1,1},{1,1,1},{1,1,1}};
	public static int[][] jin={{1,2,3},{4,5,6},{7,8,9},{10,11,12},{13,14,15},{16,17,18},{19,20,21}};
	public static int[] guanmap={1,1,2,3,4,5,1,2,3,4,5,1,2,3,4,5,1,2,3,4,5,1,2,3,4,5,1,2,3,4,5,1,2,3,4,5,1,2,3,4,5};
	
	public static int gold = 500;
		
	public static int[][] fang = {  {1,800,0,1},  {0,1000,0,0},  {0,3000,0,0},  {0,800,0,0},  {1,1500,0,1},  {1,1500,0,1} };
	
	//第[3]列为所需杀敌数，达到后[2]、[4]置1
	public static int[][] shadi = {  {0,200,0,100,0},
									 {0,400,0,300,0},
									 {0,600,0,500,0},
									 {0,800,0,1000,0},
									 {0,1000,0,3000,0},
									 {0,2000,0,5000,0},
									 {0,5000,0,10000,0},
									 {0,10000,0,20000,0},
									 {0,15000,0,30000,0},
									 {0,20000,0,40000,0},
									};
	
	public static int zengjia = 0;
	
	public static void huanyuan(){
		wudiTick = 0;
		wudi = true;
	}
	
	//无敌计时，满55次后解除
	public static void suof(MyFly shoot) {
		// While invincible, each call counts wudiTick up to 55; the next call clears both flags, so
		// invincibility lasts 56 calls after huanyuan.
		if(wudi){
			shoot.isWd = true;
			if(wudiTick < 55){
				wudiTick ++;
			}else {
				wudi = false;
				shoot.isWd = false;
			}
		}
		
	}
	
	
	/**
	 * Each kill raises leisha; a row with [0] and [4] still 0 unlocks once leisha reaches its [3],
	 * e.g. the 100th kill unlocks row 0. Setting [4] keeps a row from firing again, and bannerRow ends
	 * at the highest row unlocked in this call.
	 */
	public static void leij(){
		leisha++;
		for(int i = 0; i < shadi.length; i ++){
			if(shadi[i][4] == 0 && shadi[i][0] == 0){
				if(leisha >= shadi[i][3]){
					shadi[i][4] = 1;
					shadi[i][2] = 1;
					bannerRow = i;
					bannerIn = false;
					bannerShown = true;
					zengjia = 0;
					jishi = 0;
				}
			}
		}
	}
}
