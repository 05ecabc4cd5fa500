/*
 * Reacts to guide page changes. It cancels running guide animations, starts a page's intro the
 * first time that page is selected, and slides the focus dot to the new page. The pageNShown flags
 * make each intro run once. The images are hidden first so GuideAnimationListener can reveal each
 * one as its animation starts.
 */
package com.jalvinor.legalcloud.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

  private final Guide guide;

  GuidePageChangeListener(Guide guide) {
    this.guide = guide;
  }

  @Override
  public void onPageSelected(int position) {
    // Cancelled before a new intro starts, so a previous page's animation does not keep playing
    // over the new page.
    guide.cancelAnimations();
    switch (position) {
      case 0:
        if (!guide.page1Shown) {
          guide.page1Shown = true;
          guide.page1Image1.setVisibility(View.INVISIBLE);
          guide.page1Image2.setVisibility(View.INVISIBLE);
          guide.page1Image3.setVisibility(View.INVISIBLE);
          guide.handler.sendEmptyMessage(0x101);
        }
        break;

      case 1:
        if (!guide.page2Shown) {
          guide.page2Shown = true;
          guide.page2Image1.setVisibility(View.INVISIBLE);
          guide.page2Image2.setVisibility(View.INVISIBLE);
          // Both codes are sent at once so the two images animate together rather than one after
          // another.
          guide.handler.sendEmptyMessage(0x201);
          guide.handler.sendEmptyMessage(0x202);
        }
        break;

      case 2:
        if (!guide.page3Shown) {
          guide.page3Shown = true;
          guide.page3Image1.setVisibility(View.INVISIBLE);
          guide.page3Image2.setVisibility(View.INVISIBLE);
          guide.page3Image3.setVisibility(View.INVISIBLE);
          guide.page3Image4.setVisibility(View.INVISIBLE);
          guide.page3Image5.setVisibility(View.INVISIBLE);
          // 0x301 starts the chain that continues through 0x303 to 0x305, while 0x302 runs
          // alongside it.
          guide.handler.sendEmptyMessage(0x301);
          guide.handler.sendEmptyMessage(0x302);
        }
        break;

      case 3:
        guide.pageAnim = new TranslateAnimation(300, 200, 0, 0);

        if (!guide.page4Shown) {
          guide.page4Shown = true;
          guide.page4Image1.setVisibility(View.INVISIBLE);
          guide.page4Image2.setVisibility(View.INVISIBLE);
          guide.page4Image3.setVisibility(View.INVISIBLE);
          guide.page4Image4.setVisibility(View.INVISIBLE);
          // Same pattern as page three: 0x401 starts the chain, and 0x402 runs beside it.
          guide.handler.sendEmptyMessage(0x401);
          guide.handler.sendEmptyMessage(0x402);
        }
        break;

      default:
        break;
    }

    // The dot starts one dot width from the new page, on the side it came from. For example, with
    // dotWidth 40, moving from page 1 to page 2 animates x from 40 to 80, and moving back goes
    // from 80 to 40. A jump of several pages still starts one dot away.
    if (guide.currentPage < position) {
      guide.pageAnim = new TranslateAnimation(guide.dotWidth * (position - 1), guide.dotWidth * position, 0, 0);
    } else {
      guide.pageAnim = new TranslateAnimation(guide.dotWidth * (position + 1), guide.dotWidth * position, 0, 0);
    }
    // Fill-after keeps the dot at its end position after the 500 ms slide, since the animation
    // does not move the view's layout position.
    guide.pageAnim.setFillAfter(true);
    guide.pageAnim.setDuration(500);
    guide.dotFocus.startAnimation(guide.pageAnim);
    // Recorded last so the next selection can tell the direction by comparing against it.
    guide.currentPage = position;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

}
