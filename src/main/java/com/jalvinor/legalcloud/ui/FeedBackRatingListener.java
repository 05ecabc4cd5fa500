/*
 * Turns the chosen feedback rating radio button into FeedBack's satisfaction score and enables the
 * commit button once any choice is made.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.RadioGroup;

import com.jalvinor.legalcloud.R;

class FeedBackRatingListener implements RadioGroup.OnCheckedChangeListener {

  private final FeedBack feedback;

  FeedBackRatingListener(FeedBack feedback) {
    this.feedback = feedback;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    group.check(checkedId);
    feedback.commitButton.setEnabled(true);
    // Reset first, so an id outside the four known buttons leaves -1. Choices map best to worst as
    // 1 to 4; for example, rb_bad gives 3.
    feedback.satisfaction = -1;
    switch (checkedId) {
      case R.id.rb_very_good:
        feedback.satisfaction = 1;
        break;
      case R.id.rb_good:
        feedback.satisfaction = 2;
        break;
      case R.id.rb_bad:
        feedback.satisfaction = 3;
        break;
      case R.id.rb_very_bad:
        feedback.satisfaction = 4;
        break;
    }
  }

}
