package com.ad.view;

import android.app.Activity;
import android.os.Bundle;

import com.af.sundry.AdListener;

/**
 * The example app's part: an Activity that shows an AdView and prints each ad it receives.
 */
public class ExampleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdView adView = new AdView(this);
		adView.setReceiveAdListener(new AdListener() {
			@Override
			public void onReceiveAd() {
				System.out.println("ad: type " + AdView.responseBean.getType() + ", text " + AdView.responseBean.getText());
			}

			@Override
			public void onFailedToReceiveAd() {
				System.out.println("no ad");
			}
		});
		setContentView(adView);
	}
}
