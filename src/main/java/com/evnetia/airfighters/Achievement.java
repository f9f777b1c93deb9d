/*
 * Draws the achievement screen and pays out achievement rewards. Each row of Hero.shadi is one
 * achievement: column 1 is its gold reward, column 2 is 1 while the reward waits to be claimed,
 * column 3 is the kill count shown in its text, and column 4 marks it done. paint lays out one row
 * per achievement, and XY handles taps on each row's claim button.
 */
package com.evnetia.airfighters;

import android.graphics.Canvas;

public class Achievement {
	/**
	 * Source rectangles {x, y, w, h} of 60x60 icons, six per sheet row; a row's index picks its
	 * icon.
	 */
	public int[][] tubiao={
			{0,0,60,60},
			{60,0,60,60},
			{120,0,60,60},
			{180,0,60,60},
			{240,0,60,60},
			{300,0,60,60},
			{0,60,60,60},
			{60,60,60,60},
			{120,60,60,60},
			{180,60,60,60}
	};
	public Achievement(){
		gamedraw.ImagaCreate(0, "logo0.jpg");
		gamedraw.ImagaCreate(1, "ch1.png");
		gamedraw.ImagaCreate(2, "ch0.png");
		gamedraw.ImagaCreate(3, 2);
	}
	
	public void paint(Canvas canvas){
		//背景圖
		gamedraw.DrawImage(canvas, 0, 0, 0,0);
		
		gamedraw.DrawRegion(canvas, 1, 0, 43, 282, 50, 0, 99, 38, 0);
		gamedraw.DrawRegion(canvas, 1, 0, 0, 304, 43, 0, 88, 10, 0);
		gamedraw.DrawRegion(canvas, 1, 0, 93, 170, 38, 0, 155, 46, 0);
		
		for (int i = 0; i < Hero.shadi.length; i++) {
			// Rows start at x 104, y 84 and step 65 down, so row 2 sits at y 214.
			drawi(canvas, 80*1+24,80*1+4+65*i,i);
		}
	}
	
	public void drawi(Canvas canvas,int x,int y,int ID){
		
		//單個欄目框
		gamedraw.DrawRegion(canvas, 1, 0, 43, 282, 50, 0, x, y, 0);
		String text="Cumulative destroyed "+Hero.shadi[ID][3]+" fighters";
		
		if (Hero.shadi[ID][4] == 0) {
			gamedraw.DrawRegion(canvas, 3, tubiao[ID][0], tubiao[ID][1],
					tubiao[ID][2], tubiao[ID][3], 0, x-60, y-6, 0);
			gamedraw.setColor(197, 197, 197);
			// Centers the text inside the 282-wide row frame.
			gamedraw.drawString(canvas, text, (282-gamedraw.stringWidth(text))/2+x, y+15, 0);
		} else {
			gamedraw.DrawRegion(canvas, 2, tubiao[ID][0], tubiao[ID][1],
					tubiao[ID][2], tubiao[ID][3], 0, x-60, y-6, 0);
			gamedraw.setColor(255, 232, 39);
			gamedraw.drawString(canvas, text, (282-gamedraw.stringWidth(text))/2+x, y+15, 0);
		}
		
		if (Hero.shadi[ID][2] == 0) {
			gamedraw.DrawRegion(canvas, 3, 240, 60, 50, 49, 0, x+282, y+1, 0);
		} else {
			gamedraw.DrawRegion(canvas, 2, 240, 60, 50, 49, 0, x+282, y+1, 0);
			
		}
	}
	
	public void XY(int x,int y){
		for (int i = 0; i < Hero.shadi.length; i++) {
			// The hit box matches the button that drawi places at x+282, y+1: 104+282 gives 386,
			// and row 2's box starts at y 215.
			if (gamedraw.CheckClick(x, y, 386, 80 + 4 + 65 * i + 1, 50, 49)) {
	
				if (Hero.shadi[i][4] != 1) {
					//未能完成該成就
				} else {
					// Clearing column 2 before adding the gold means a second tap on the same row
					// pays nothing.
					if (Hero.shadi[i][2] == 1) {
						Hero.shadi[i][2] = 0;
						gamedraw.iCanvas.Tixao(2);
						Hero.gold = Hero.gold + Hero.shadi[i][1];
						gamedraw.Systemout("Get gold COINS "+Hero.shadi[i][1]);
						
					} else {
						//成就已領取
					}
				}
	
			}
		}
	}
}
