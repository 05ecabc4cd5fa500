/*
 * Maps the checked radio button to a gender code, 1 for the man button and 0 for any other id. It
 * submits the code only when it differs from the session user's current gender, so re-checking the
 * same value sends nothing.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.RadioGroup;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ModifyGender activity;

	GenderCheckedListener(ModifyGender activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int genderCode = checkedId == R.id.rb_gender_man ? 1 : 0;
		if (SessionManager.getUser().getGender() != genderCode) {
			this.activity.submitGender(genderCode);
		}
	}
}
