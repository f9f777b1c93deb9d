/*
 * suiji builds a table of random values from 0 to 100, and GisDrop reports whether a fresh roll
 * hits any of them, so the drop chance grows with the table size. suiji must run before GisDrop.
 */
package com.evnetia.airfighters;

public class Probability {
  int[] Trandom;
  int[] random;

  public void suiji(int sizeRandom)
  {
      random=new int[101];
      Trandom=new int[sizeRandom];

      for(int i=0;i<random.length;i++)
          random[i] =i;
      for(int i=0;i<Trandom.length;i++)
      {
    	 Trandom[i] =random[maincanvas.getRandEx(0,random.length-1)];
          // The inner loop includes j equal to i, so every entry is drawn again at least once.
          for(int j=0;j<Trandom.length;j++)
              if(Trandom[i] ==Trandom[j])
                  Trandom[i] =random[maincanvas.getRandEx(0,random.length-1)];
      }
  }

  public boolean GisDrop()
  {
      boolean b=false;
      int roll= maincanvas.getRandEx(1,100);
      for(int i=0;i<Trandom.length;i++)
      {
          if(roll==Trandom[i])
              b=true;
      }
      return b;
  }
}
