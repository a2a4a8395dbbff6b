/*
 * Animation listener that waits for an animation to end, then sets the activity's toolbar title
 * and fades the given view in from fully transparent to opaque over 250 ms. Start and repeat
 * events do nothing.
 */
package fragments;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.jallevio.garakuta.filemanager.ActivityMain;

public class AnimationEndListener implements Animation.AnimationListener {
    public final String title;
    public final View view;
    public final ActivityMain activity;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.toolbar.setTitle(title);
        // The fade-in is a new animation started only once the first one has finished.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(250);
        view.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public AnimationEndListener(ActivityMain activity, String title, View view) {
        this.activity = activity;
        this.title = title;
        this.view = view;
    }
}
