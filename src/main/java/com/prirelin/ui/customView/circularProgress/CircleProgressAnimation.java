/*
 * Animates a CircleProgressBar from its current progress to a target value by driving its
 * "progress" property through one reused ObjectAnimator; clear and isRunning let subclasses cancel
 * or query that same animator.
 */
package com.prirelin.ui.customView.circularProgress;

import com.prirelin.ui.util.UiLibraryConstants;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CircleProgressAnimation {
	private final ObjectAnimator mAnimator = new ObjectAnimator();
	
	private CircleProgressBar mTarget;
	
	@SuppressWarnings("unused")
	private CircleProgressAnimation() {};
	public CircleProgressAnimation(CircleProgressBar target){
		mTarget = target;
	}
	
	public void animate(int toProgress){
		mAnimator.setPropertyName("progress");
		// The start value is read at call time, so a call during a running animation restarts from
		// wherever the bar currently is.
		mAnimator.setIntValues(mTarget.getProgress(),toProgress);
		mAnimator.setTarget(mTarget);
		mAnimator.setDuration(UiLibraryConstants.PROGRESS_ANIMATION_DURATION);
		mAnimator.start();
	}
		
	protected final void clear(){
		mAnimator.cancel();
	}
	protected final boolean isRunning(){
		return mAnimator.isRunning(); 
	}
}
