// Stand-in for InMobi's obfuscated y.c.p (the ad SDK can't be had here): the banner's listener.
package y.c;

public interface p {
	void onReceiveAd(n ad);

	void onFailedToReceiveAd(n ad, o error);

	void onDismissScreen(n ad);
}
