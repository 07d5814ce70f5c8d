// Stand-in for the VAST player (the player is not rebuilt): load results.
package vast;

public interface VideoLoadListener {

    void onAdLoad();

    void onAdFail();
}
