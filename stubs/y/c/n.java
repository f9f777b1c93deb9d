// Stand-in for InMobi's obfuscated y.c.n (the ad SDK can't be had here): an ad.
package y.c;

public interface n {
}
