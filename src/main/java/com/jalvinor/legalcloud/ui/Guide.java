/*
 * A four-page onboarding pager whose pictures are driven by chained animations. initData inflates
 * the four page layouts, hides every picture, builds the dot-indicator bitmaps and sends message
 * 257 to the handler for page one. GuidePageChangeListener, GuideMessageHandler and
 * GuideAnimationListener handle page changes, handler messages and animation callbacks. Each of
 * them receives this activity and shares its page flags, views and Animation fields. Skipping, or
 * tapping the last-page button, cancels every animation, stores is_guide as true and opens Main.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.ViewPagerAdapter;
import com.jalvinor.legalcloud.json.PreferenceHelper;

public class Guide extends BaseActivity {

    int currentPage = 0;
    ViewPager viewPager;
    private ImageView dotIndicator;
    ImageView dotFocus;
    private Button btnSkip;
    /**
     * Flags for pages whose sequence has been started. page1Shown is set directly in initData
     * because page one is already current when the pager appears.
     */
    boolean page1Shown;
    boolean page2Shown;
    boolean page3Shown;
    boolean page4Shown;
    /**
     * Width of one dot cell, including spacing. It is set by createNormalDots and reused by
     * createFocusDots.
     */
    int dotWidth;
    /**
     * The handler is bound to the looper of the thread that constructs the activity, and it passes
     * every message to a GuideMessageHandler holding this activity.
     */
    Handler handler = new Handler(new GuideMessageHandler(this));

    FrameLayout flGuide1;
    ImageView page1Image1;
    ImageView page1Image2;
    ImageView page1Image3;
    Animation pageOneSlide1;
    Animation pageOneSlide2;
    Animation pageOneSlide3;
    ImageView page2Image1;
    ImageView page2Image2;
    Animation pageTwoAnim1;
    Animation pageTwoAnim2;
    FrameLayout flGuide3;
    ImageView page3Image1;
    ImageView page3Image2;
    ImageView page3Image3;
    ImageView page3Image4;
    ImageView page3Image5;
    Animation pageThreeAnim1;
    Animation pageThreeAnim2;
    Animation pageAnim;
    FrameLayout flGuide4;
    ImageView page4Image1;
    ImageView page4Image2;
    ImageView page4Image3;
    ImageView page4Image4;
    private ImageButton btnGoMain;
    Animation pageThreeTitleAnim;
    Animation pageThreeIconAnim;
    Animation pageThreeTextAnim;
    Animation pageFourAnim1;
    Animation pageFourAnim2;
    Animation pageFourAnim3;
    Animation pageFourAnim4;

    /**
     * 在目标图形上启动动画；anim 为空时按 animRes 加载并设置监听
     */
    final void startPageAnimation(Animation anim, ImageView iv, int animRes, int what, int delay) {
        // When no Animation is given, one is loaded from animRes and given a
        // GuideAnimationListener that carries the target view, delay and message code. The loaded
        // object is held only in the parameter, so this method does not assign any of the
        // activity's Animation fields.
        if (anim == null) {
            anim = AnimationUtils.loadAnimation(context, animRes);
            anim.setAnimationListener(new GuideAnimationListener(this, iv, delay, what));
            anim.cancel();
        }
        iv.startAnimation(anim);
    }

    /**
     * 取消所有引导页动画
     */
    final void cancelAnimations() {
        // Every Animation field stays null until it is assigned, so each one is checked before it
        // is cancelled.
        if (pageOneSlide1 != null) {
            pageOneSlide1.cancel();
        }
        if (pageOneSlide2 != null) {
            pageOneSlide2.cancel();
        }
        if (pageOneSlide3 != null) {
            pageOneSlide3.cancel();
        }
        if (pageTwoAnim1 != null) {
            pageTwoAnim1.cancel();
        }
        if (pageTwoAnim2 != null) {
            pageTwoAnim2.cancel();
        }
        if (pageThreeAnim1 != null) {
            pageThreeAnim1.cancel();
        }
        if (pageThreeAnim2 != null) {
            pageThreeAnim2.cancel();
        }
        if (pageThreeTitleAnim != null) {
            pageThreeTitleAnim.cancel();
        }
        if (pageThreeIconAnim != null) {
            pageThreeIconAnim.cancel();
        }
        if (pageThreeTextAnim != null) {
            pageThreeTextAnim.cancel();
        }
        if (pageFourAnim1 != null) {
            pageFourAnim1.cancel();
        }
        if (pageFourAnim2 != null) {
            pageFourAnim2.cancel();
        }
        if (pageFourAnim3 != null) {
            pageFourAnim3.cancel();
        }
        if (pageFourAnim4 != null) {
            pageFourAnim4.cancel();
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        dotIndicator = (ImageView) findViewById(R.id.iv_dot);
        dotFocus = (ImageView) findViewById(R.id.iv_dot_focus);
        btnSkip = (Button) findViewById(R.id.bt_skip_guide);
        btnSkip.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        PreferenceHelper helper = new PreferenceHelper(context);
        // The backstage_update preference is reset to false each time the guide opens.
        helper.putBoolean("backstage_update", false);

        final LayoutInflater inflater = LayoutInflater.from(context);
        View[] layouts = new View[4];

        // 引导页面1
        layouts[0] = inflater.inflate(R.layout.guide01, null);
        flGuide1 = (FrameLayout) layouts[0].findViewById(R.id.fl_guide01);
        page1Image1 = (ImageView) layouts[0].findViewById(R.id.guide01_iv01);
        page1Image2 = (ImageView) layouts[0].findViewById(R.id.guide01_iv02);
        page1Image3 = (ImageView) layouts[0].findViewById(R.id.guide01_iv03);
        // All pictures start invisible, and none is made visible in this method.
        page1Image1.setVisibility(View.INVISIBLE);
        page1Image2.setVisibility(View.INVISIBLE);
        page1Image3.setVisibility(View.INVISIBLE);

        // 引导页面2
        layouts[1] = inflater.inflate(R.layout.guide02, null);
        page2Image1 = (ImageView) layouts[1].findViewById(R.id.guide02_iv01);
        page2Image2 = (ImageView) layouts[1].findViewById(R.id.guide02_iv02);
        page2Image1.setVisibility(View.INVISIBLE);
        page2Image2.setVisibility(View.INVISIBLE);

        // 引导页面3
        layouts[2] = inflater.inflate(R.layout.guide03, null);
        flGuide3 = (FrameLayout) layouts[2].findViewById(R.id.fl_guide03);
        page3Image1 = (ImageView) layouts[2].findViewById(R.id.guide03_iv01);
        page3Image2 = (ImageView) layouts[2].findViewById(R.id.guide03_iv02);
        page3Image3 = (ImageView) layouts[2].findViewById(R.id.guide03_iv03);
        page3Image4 = (ImageView) layouts[2].findViewById(R.id.guide03_iv04);
        page3Image5 = (ImageView) layouts[2].findViewById(R.id.guide03_iv05);
        page3Image1.setVisibility(View.INVISIBLE);
        page3Image2.setVisibility(View.INVISIBLE);
        page3Image3.setVisibility(View.INVISIBLE);
        page3Image4.setVisibility(View.INVISIBLE);
        page3Image5.setVisibility(View.INVISIBLE);

        // 引导页面4
        layouts[3] = inflater.inflate(R.layout.guide04, null);
        flGuide4 = (FrameLayout) layouts[3].findViewById(R.id.fl_guide04);
        page4Image1 = (ImageView) layouts[3].findViewById(R.id.guide04_iv01);
        page4Image2 = (ImageView) layouts[3].findViewById(R.id.guide04_iv02);
        page4Image3 = (ImageView) layouts[3].findViewById(R.id.guide04_iv03);
        page4Image4 = (ImageView) layouts[3].findViewById(R.id.guide04_iv04);
        btnGoMain = (ImageButton) layouts[3].findViewById(R.id.ib_go_main);
        btnGoMain.setOnClickListener(this);
        page4Image1.setVisibility(View.INVISIBLE);
        page4Image2.setVisibility(View.INVISIBLE);
        page4Image3.setVisibility(View.INVISIBLE);
        page4Image4.setVisibility(View.INVISIBLE);

        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        // createNormalDots must run before createFocusDots because it sets dotWidth, which sizes
        // the focus bitmap.
        dotIndicator.setImageBitmap(createNormalDots());
        dotFocus.setImageBitmap(createFocusDots());
        viewPager.setAdapter(new ViewPagerAdapter(context, layouts));
        viewPager.setCurrentItem(0);
        // Page one is current from the start, so it is flagged here rather than through a page
        // change, and message 257 is sent to the handler.
        page1Shown = true;
        handler.sendEmptyMessage(257);
    }

    /**
     * 创建默认灰色状态指示点
     * 
     * @return 指示点位图
     */
    public Bitmap createNormalDots() {
        Bitmap mBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_guide_dot_nor)).getBitmap();
        // Each dot cell is the dot width plus 20 pixels. For a 12-pixel dot, cells are 32 wide,
        // the strip is 128 by 32, and dots are drawn at x 0, 32, 64 and 96.
        dotWidth = mBitmap.getWidth() + 20;

        int y = 0;
        int xDis = 0;

        Bitmap icon = Bitmap.createBitmap(dotWidth * 4, dotWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);

        for (int i = 0; i < 4; i++) {
            canvas.drawBitmap(mBitmap, xDis, y, null);
            xDis += dotWidth;
        }
        return icon;

    }

    /**
     * 创建当前指示点状态效果位图
     * 
     * @return 指示点位图
     */
    public Bitmap createFocusDots() {
        Bitmap mBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_guide_dot_focus)).getBitmap();
        // The focus bitmap has the same four-cell size as the normal strip but holds only one
        // focus dot, in the first cell, so the two bitmaps line up cell for cell.
        Bitmap icon = Bitmap.createBitmap(dotWidth * 4, dotWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        return icon;
    }

    @Override
    public void onClick(View v) {
        if (v == btnGoMain || v == btnSkip) {
            // Running animations are cancelled before leaving. is_guide is then stored as true,
            // Main is started, and this screen is left through onBackPressed.
            cancelAnimations();
            PreferenceHelper helper = new PreferenceHelper(context);
            helper.putBoolean("is_guide", true);
            Intent intent = new Intent();
            intent.setClass(Guide.this, Main.class);
            startActivity(intent);
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        initViews();
        initData();
    }

}
