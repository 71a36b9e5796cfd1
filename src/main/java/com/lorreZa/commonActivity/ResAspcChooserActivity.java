/*
 * Shows the resolution/aspect layout and wires two of its views. Each click replaces
 * mResoIconHelper with a new ResoIconHelper named "icon", with aspect 1f for the first view and 0f
 * for the second.
 */
package com.lorreZa.commonActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorreZa.R;

public class ResAspcChooserActivity extends Activity{

	ResoIconHelper mResoIconHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_aspect);

		findViewById(R.id.resoIconOneI).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mResoIconHelper = new ResoIconHelper("icon",1f);
			}
		});
		findViewById(R.id.resoIconTwoI).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mResoIconHelper = new ResoIconHelper("icon",0f);
			}
		});
	}
	
	/**
	 * Holds a resource name together with an aspect value.
	 */
	class ResoIconHelper{
		String resName;
		float aspect;
		public ResoIconHelper(String resName, float aspect) {
			super();
			this.resName = resName;
			this.aspect = aspect;
		}
		
	}
	
}
