// Stand-in for the VAST player (the player is not rebuilt): playback events.
package vast;

public interface VideoShowListener {

    void onDisplay();

    void onReward();

    void onComplete();

    void onShowError();

    void onClose();

    void onClick();
}
