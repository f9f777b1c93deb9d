// Stand-in for AdMob's mediation request (the ad SDK can't be had here).
package com.google.ads.mediation;

public class MediationAdRequest {
}
