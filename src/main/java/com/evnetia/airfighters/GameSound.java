/*
 * Plays the game's audio: a looping MediaPlayer for background music and a SoundPool for three
 * short effects, each behind its own off flag. PlaySoundX rebuilds the music player on every call,
 * PlaySound fires a loaded effect by index, and CloseSound tears both down.
 */
package com.evnetia.airfighters;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class GameSound {
	
	public int iSoundTypeX = -1;//当前背景音类型
	
	private MediaPlayer playerback;	//背景播放器
	private SoundPool iSp;			//聲效池
	private int[] iSpIndex;			//音效索引
	private maincanvas iMain;
	public boolean iBackClosed,iPoolClosed;	//背景音及聲效是否關閉
	public static float TiBackVolume=4.5f,TiPoolVolume=9.5f;		//背景音及聲效大小
	
	public static int BackVolum;
	public int huanc;
	
	public GameSound(maincanvas aCanvas)
	{
		iSoundTypeX = -1;
		iMain=aCanvas;
		iSpIndex=new int[4];
		iBackClosed=false;
		iPoolClosed=false;
		// SoundPool loads effects asynchronously, so a play issued before loading finishes may be
		// silent.
		iSp = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);		//并行化能力:8
		iSpIndex[0]=iSp.load(iMain.getContext(), R.raw.exp1, 1);
		iSpIndex[1]=iSp.load(iMain.getContext(), R.raw.hit2, 1);
		iSpIndex[2]=iSp.load(iMain.getContext(), R.raw.anniu, 1);
	}
	public void setStopped(boolean _stop) {		//背景聲音开关
		this.iBackClosed = _stop;
		if (iBackClosed) {
			// This only stops the music; clearing the flag does not restart it until PlaySoundX is
			// called again.
			StopSound();
		}
	}
	
	public void setClosed(boolean _close) {		//音效开关
		this.iPoolClosed =_close;
	}
	
	@SuppressWarnings("deprecation")
	private void InitSoundX(int _iType) {
		iSoundTypeX = _iType;
		// _iType picks the track from this array, so it must be 0 or 1.
		int[] Resid={R.raw.ca,R.raw.b1};
		try {
			if (playerback != null) {
				// The previous player is released before it is replaced, so only one track plays
				// at a time.
				playerback.reset();
				playerback.release();
			}
			playerback = MediaPlayer.create(iMain.getContext(),Resid[iSoundTypeX]);
			playerback.setLooping(true);	//循环
			playerback.setVolume(TiBackVolume, TiBackVolume);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void PlaySoundX(int _iType) {	
		if (!iBackClosed && _iType!=-1) {
				// The player is recreated on each call, so the track starts over even when the
				// same type is already playing.
				InitSoundX(_iType);
				huanc=_iType;
				try {
					playerback.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
		}
	}

	public void PlaySound(int _iType)
	{		// 播放音效
		if(!iPoolClosed && _iType!=-1){
			try {
				//iSpIndex[_iType]返回的是数据表的索引
				iSp.play(iSpIndex[_iType], TiPoolVolume, TiPoolVolume, 1, 0, 0);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void StopSound() {		// 停止播放
		if(playerback!=null){
			try{
				playerback.stop();
				playerback.release();		
				// Setting it to null lets InitSoundX skip releasing a player that was already
				// released.
				playerback=null;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void CloseSound() {
		StopSound();
		if(iSp!=null){
			iSp.stop(iSpIndex[0]);
			iSp.stop(iSpIndex[1]);
			iSp.stop(iSpIndex[2]);
			iSp.release();
			iSp=null;
		}
	}
}
