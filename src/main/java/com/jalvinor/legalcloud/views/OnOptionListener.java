/*
 * Callback receiving the chosen view and its option index.
 */
package com.jalvinor.legalcloud.views;

import android.view.View;

public interface OnOptionListener {
	void onOptionSelected(View view, int index);
}
