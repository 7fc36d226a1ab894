// Stand-in for com.squareup.picasso.PicassoTools (a helper in Picasso's package, not served): empties Picasso's memory cache
package com.squareup.picasso;

public class PicassoTools {
	public static void clearCache(Picasso picasso) {
		picasso.cache.clear();
	}
}
