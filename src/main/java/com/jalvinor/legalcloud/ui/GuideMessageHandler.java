/*
 * Drives the guide's step-by-step image animations from message codes posted to Guide.handler. The
 * high group picks the page, 0x1xx to 0x4xx. Codes ending 00 move the ViewPager; other codes start
 * one image animation through startPageAnimation. Each step passes the code of a following case,
 * such as 0x102 from 0x101. A follow-up of 0 matches no case here, so the chain stops there.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.jalvinor.legalcloud.R;

class GuideMessageHandler implements Handler.Callback {

  private final Guide guide;

  GuideMessageHandler(Guide guide) {
    this.guide = guide;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Cases 0x100, 0x200 and 0x300 move the pager to pages 1, 2 and 3.
    switch (msg.what) {
      case 0x100:
        guide.viewPager.setCurrentItem(1);
        break;
      case 0x101:
        // The frame is widened to MATCH_PARENT while images slide in from the sides, then set back
        // to WRAP_CONTENT at 0x103 before the scale step. Pages three and four repeat this at
        // 0x301/0x303 and 0x401/0x403.
        ViewGroup.LayoutParams lp11 = guide.flGuide1.getLayoutParams();
        lp11.width = ViewGroup.LayoutParams.MATCH_PARENT;
        guide.flGuide1.setLayoutParams(lp11);
        guide.startPageAnimation(guide.pageOneSlide1, guide.page1Image1, R.anim.anim_from_left, 0x102, 0);
        break;
      case 0x102:
        guide.startPageAnimation(guide.pageOneSlide2, guide.page1Image2, R.anim.anim_from_right, 0x103, 0);
        break;
      case 0x103:
        ViewGroup.LayoutParams lp13 = guide.flGuide1.getLayoutParams();
        lp13.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        guide.flGuide1.setLayoutParams(lp13);
        // Last step on page one; 0 as the follow-up ends the chain.
        guide.startPageAnimation(guide.pageOneSlide3, guide.page1Image3, R.anim.anim_guide_scale, 0, 2000);
        break;
      case 0x200:
        guide.viewPager.setCurrentItem(2);
        break;
      case 0x201:
        // Both page-two steps end with 0 and are posted together by the page change listener, so
        // they run side by side rather than in sequence.
        guide.startPageAnimation(guide.pageTwoAnim1, guide.page2Image1, R.anim.anim_from_left, 0, 2000);
        break;
      case 0x202:
        guide.startPageAnimation(guide.pageTwoAnim2, guide.page2Image2, R.anim.anim_from_right, 0, 0);
        break;
      case 0x300:
        guide.viewPager.setCurrentItem(3);
        break;
      case 0x301:
        ViewGroup.LayoutParams lp31 = guide.flGuide3.getLayoutParams();
        lp31.width = ViewGroup.LayoutParams.MATCH_PARENT;
        guide.flGuide3.setLayoutParams(lp31);
        // Continues to 0x303, not 0x302. 0x302 is posted separately on page selection, so the left
        // and right slides start together. The title, icon and text fades then follow through
        // 0x303 to 0x305.
        guide.startPageAnimation(guide.pageThreeAnim1, guide.page3Image1, R.anim.anim_from_left, 0x303, 0);
        break;
      case 0x302:
        guide.startPageAnimation(guide.pageThreeAnim2, guide.page3Image2, R.anim.anim_from_right, 0, 0);
        break;
      case 0x303:
        ViewGroup.LayoutParams lp33 = guide.flGuide3.getLayoutParams();
        lp33.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        guide.flGuide3.setLayoutParams(lp33);
        guide.startPageAnimation(guide.pageThreeTitleAnim, guide.page3Image3, R.anim.anim_guide_alpha, 0x304, 0);
        break;
      case 0x304:
        guide.startPageAnimation(guide.pageThreeIconAnim, guide.page3Image4, R.anim.anim_guide_alpha, 0x305, 0);
        break;
      case 0x305:
        guide.startPageAnimation(guide.pageThreeTextAnim, guide.page3Image5, R.anim.anim_guide_alpha, 0, 2000);
        break;
      case 0x401:
        ViewGroup.LayoutParams lp41 = guide.flGuide4.getLayoutParams();
        lp41.width = ViewGroup.LayoutParams.MATCH_PARENT;
        guide.flGuide4.setLayoutParams(lp41);
        // As on page three, the chain skips 0x402, which is posted alongside 0x401, and continues
        // to the lean and splash steps.
        guide.startPageAnimation(guide.pageFourAnim1, guide.page4Image1, R.anim.anim_from_left, 0x403, 0);
        break;
      case 0x402:
        guide.startPageAnimation(guide.pageFourAnim2, guide.page4Image2, R.anim.anim_from_right, 0, 0);
        break;
      case 0x403:
        ViewGroup.LayoutParams lp43 = guide.flGuide4.getLayoutParams();
        lp43.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        guide.flGuide4.setLayoutParams(lp43);
        guide.startPageAnimation(guide.pageFourAnim3, guide.page4Image3, R.anim.anim_guide_lean, 0x404, 0);
        break;
      case 0x404:
        guide.startPageAnimation(guide.pageFourAnim4, guide.page4Image4, R.anim.anim_guide_splash, 0, 0);
        break;
    }
    // Returning false lets the Handler's own handleMessage run as well, which does nothing unless
    // the Handler is subclassed.
    return false;
  }
}
