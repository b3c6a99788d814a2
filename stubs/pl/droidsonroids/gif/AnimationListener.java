// Stand-in for android-gif-drawable's AnimationListener (the library's native decoder cannot load on this host).
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
