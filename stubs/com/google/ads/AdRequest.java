// Stand-in for AdMob's com.google.ads.AdRequest (the ad SDK can't be had here): a banner request.
package com.google.ads;

public class AdRequest {
}
