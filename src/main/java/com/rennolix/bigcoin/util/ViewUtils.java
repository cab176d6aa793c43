/*
 * Builds ImageViews that already carry RelativeLayout.LayoutParams, so they can be added straight
 * to a RelativeLayout. The two public overloads differ only in how they position the view, and
 * both finish in the private builder, which attaches the params and the image.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * ImageViews placed in a RelativeLayout, as WheelPrizeFragment builds its wheel.
 */
public class ViewUtils {

	/**
	 * An image of the given size, centred horizontally, topMargin from the top.
	 */
	public static ImageView createImageView(Context context, int width, int height, int topMargin, int resId) {
		// width and height go straight into LayoutParams, so they are pixel sizes or the
		// MATCH_PARENT and WRAP_CONTENT constants.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.topMargin = topMargin;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		return createImageView(context, params, resId);
	}

	/**
	 * An image of the given size, leftMargin from the left and topMargin from the top.
	 */
	public static ImageView createImageView(Context context, int width, int height, int leftMargin, int topMargin,
			int resId) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		// No alignment rule is added, so both margins count from the parent's top-left corner.
		return createImageView(context, params, resId);
	}

	private static ImageView createImageView(Context context, RelativeLayout.LayoutParams params, int resId) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params);
		imageView.setImageResource(resId);
		return imageView;
	}

	/**
	 * The cast is not checked: a view whose params are not RelativeLayout.LayoutParams throws
	 * ClassCastException. Views made by createImageView always carry them.
	 */
	public static RelativeLayout.LayoutParams getLayoutParam(ImageView view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

}
