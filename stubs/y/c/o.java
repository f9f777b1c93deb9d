// Stand-in for InMobi's obfuscated y.c.o (the ad SDK can't be had here): why an ad failed.
package y.c;

public class o {
}
