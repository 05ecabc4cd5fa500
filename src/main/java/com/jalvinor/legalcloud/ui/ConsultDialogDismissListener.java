/*
 * Confirms deleting the attached picture: hides its preview, closes the dialog and clears
 * hasPhoto.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

class ConsultDialogDismissListener implements View.OnClickListener {

	final Consult owner;

	ConsultDialogDismissListener(Consult consult) {
		owner = consult;
	}

	@Override
	public void onClick(View v) {
		owner.photoView.setVisibility(View.GONE);
		owner.deletePictureDialog.dismiss();
		owner.hasPhoto = false;
	}
}
