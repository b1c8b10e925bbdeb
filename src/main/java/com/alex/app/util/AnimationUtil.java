/*
 * Builds a 300 ms vertical slide measured in the view's own height: a positive position moves from
 * 0 down to 1 height, otherwise from 1 height back to 0.
 */
package com.alex.app.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	public static TranslateAnimation createSlideAnimation(int position) {
		TranslateAnimation animation =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF,
						position > 0 ? 0 : 1,//Y开始位置
						Animation.RELATIVE_TO_SELF,
						position > 0 ? 1 : 0);//Y结束位置
		animation.setDuration(300);
		return animation;
	}
}
