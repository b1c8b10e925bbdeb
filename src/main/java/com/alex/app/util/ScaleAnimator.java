/*
 * Fluent builder for a scaleX or scaleY ObjectAnimator on a target view: settings held in fields
 * are copied onto each animator when animateScaleX or animateScaleY creates it, and each call
 * replaces the stored animator. pulseView combines two fresh builders into a set that grows a view
 * to 1.7 times and back on both axes.
 */
package com.alex.app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 缩放动画构建器
 */
public class ScaleAnimator {

	private long startDelay;

	private long duration;

	private Interpolator interpolator;

	private Animator.AnimatorListener listener;

	private View targetView;

	private int repeatMode;

	private int repeatCount;

	public static ScaleAnimator create() {
		return new ScaleAnimator();
	}

	private ObjectAnimator animator;

	/**
	 * Zero or null fields are skipped, leaving ObjectAnimator defaults; repeatMode 0 is not a
	 * valid mode, so it is skipped as well.
	 */
	private void applyToAnimator() {
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}

		if (duration != 0) {
			animator.setDuration(duration);
		}

		if (startDelay != 0) {
			animator.setStartDelay(startDelay);
		}

		if (repeatCount != 0) {
			animator.setRepeatCount(repeatCount);
		}

		if (repeatMode != 0) {
			animator.setRepeatMode(repeatMode);
		}

		if (listener != null) {
			animator.addListener(listener);
		}
	}

	public ObjectAnimator animateScaleX(float... scaleXValues) {
		animator = ObjectAnimator.ofFloat(targetView, "scaleX", scaleXValues);
		applyToAnimator();
		return animator;
	}

	public ObjectAnimator animateScaleY(float... scaleYValues) {
		animator = ObjectAnimator.ofFloat(targetView, "scaleY", scaleYValues);
		applyToAnimator();
		return animator;
	}

	public ScaleAnimator setTargetView(View view) {
		this.targetView = view;
		return this;
	}

	public void pulseView(View view, long delay) {
		// Uses its arguments, not this builder's fields; the set's 600 ms duration overrides each
		// child's, and the delay goes on both children so they start together.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animator1 = ScaleAnimator.create()
				.setTargetView(view)
				.animateScaleX(1f, 1.7f, 1f);
		ObjectAnimator animator2 = ScaleAnimator.create()
				.setTargetView(view)
				.animateScaleY(1f, 1.7f, 1f);
		if (delay > 0) {
			animator1.setStartDelay(delay);
			animator2.setStartDelay(delay);
		}
		animatorSet
				.setDuration(600)
				.playTogether(animator1, animator2);
		animatorSet.start();
	}
}
