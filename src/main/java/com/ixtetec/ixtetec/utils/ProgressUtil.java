/*
 * Moves a ProgressBar to a target value, making the bar visible first. A lower target is set at
 * once, while an equal or higher target is animated over 250 ms. The bar hides itself when the
 * animation reaches 100.
 */
package com.ixtetec.ixtetec.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressUtil {

    public static void setProgressWithAnim(ProgressBar progressBar,int progress){

        if(progressBar.getVisibility()!=View.VISIBLE){

            progressBar.setVisibility(View.VISIBLE);

        }

        // Example: at 80 with a target of 30, the bar jumps to 30; at 30 with a target of 80, it
        // animates through 30 to 80.
        if(progressBar.getProgress()>progress){

            progressBar.setProgress(progress);

        }else {

            ValueAnimator objectAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progress);
            objectAnimator.addUpdateListener(animation -> {
                int curValue = (Integer) animation.getAnimatedValue();
                if (progressBar != null) {
                    progressBar.setProgress(curValue);
                }

                // Only the animated path hides the bar; a later call makes it visible again at the
                // top of the method.
                if(progressBar.getProgress()==100){

                    progressBar.setVisibility(View.GONE);

                }
            });

            objectAnimator.setDuration(250);
            objectAnimator.start();

        }

    }

}
