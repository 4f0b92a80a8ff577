/*
 * Contract for building an ad layout per context and releasing held resources.
 */
package com.ad.view;

import android.content.Context;

interface AdLayoutProvider {
	AdLayout createLayout(Context context);

	void release();
}
