// Stand-in for com.squareup.picasso.RoundBorderTransform (a transformation in Picasso's package, not served): rounded corners inset by the border
package com.squareup.picasso;

public class RoundBorderTransform extends RoundedCornersTransformation {
	public RoundBorderTransform(int radius, int border) {
		super(radius, border);
	}
}
