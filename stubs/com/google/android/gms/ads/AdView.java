/*
 * Stand-in for Google's ad SDK, which is not served here and is not rebuilt: a plain banner area
 * that the layout inflates; loadAd takes the request and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Empty here, unlike the Google Mobile Ads AdView, which requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
