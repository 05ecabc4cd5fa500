/*
 * Lets the scroll view's first child be dragged past the top or bottom scroll edge and slides it
 * back when the finger lifts. handleTouch saves the child's bounds on the first displaced move and
 * shifts the child by a third of each finger move. It calls resetPosition on release, or when a
 * downward drag passes half the view height, which also fires the callback. An optional bitmap is
 * painted behind the content in the top quarter, and once set it also limits how far the child can
 * be pulled.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    private View contentView;
    /**
     * Child bounds before the drag; empty means the child is not displaced and there is nothing to
     * reset on release.
     */
    private Rect originalRect = new Rect();
    /**
     * Makes the first move after a reset use a zero delta, because lastY is not updated on
     * ACTION_DOWN and would still hold the previous gesture's value.
     */
    private boolean firstMove = true;
    private int lastY;

    private Bitmap backgroundBitmap;
    private int iconTop; // 图标的top位置
    private boolean hasBackgroundIcon; // 是否有背景图
    private SimpleCallback callBack;
    private boolean triggered; // 是否待触发动作

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleTouch(MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (!originalRect.isEmpty()) {
                    resetPosition();
                }
                firstMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int diffY = y - lastY;
                if (firstMove) {
                    firstMove = false;
                    diffY = 0;
                }
                lastY = y;
                if (isAtEdge()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    }
                    // Integer division: a 10 px finger move shifts the child 3 px, and a move
                    // under 3 px shifts it nothing.
                    contentView.layout(contentView.getLeft(), contentView.getTop() + diffY / 3,
                            contentView.getRight(),
                            contentView.getBottom() + diffY / 3);
                    if (isOverHalfHeight(diffY) && callBack != null && !triggered) {
                        triggered = true;
                        resetPosition();
                        callBack.onEvent(); // 回调
                    }
                }
                break;
        }
    }

    private boolean isOverHalfHeight(int diffY) {
        // For example, in an 800 px tall view the child's top must be past 400 while the finger
        // moves down.
        return diffY > 0 && contentView.getTop() > getHeight() / 2;
    }

    /**
     * 回滚到原始位置
     */
    private void resetPosition() {
        // The Y values are offsets from the layout restored just below, so with an original top of
        // 0 the child is drawn sliding from its dragged position back into place.
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anim.setDuration(200);
        anim.setFillAfter(true);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left,
                originalRect.top, originalRect.right,
                originalRect.bottom);
        originalRect.setEmpty();
        firstMove = true;
        triggered = false;
    }

    /**
     * 检测是否完全滚动到顶部或者底部
     */
    public boolean isAtEdge() {
        int scrollY = getScrollY();
        int top = contentView.getTop();
        int offset = contentView.getMeasuredHeight() - getHeight();

        // With an icon set, a child whose top is below iconTop no longer counts as at the edge,
        // which stops the drag there.
        return (scrollY == 0 || scrollY == offset) && (!hasBackgroundIcon || top <= iconTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundBitmap != null) {
            iconTop = getHeight() / 4;
            int scrollY = getScrollY();
            // Adding scrollY keeps the bitmap fixed on screen while the content scrolls; for
            // example, height 800 and a 100 px tall bitmap put it at scrollY + 50.
            canvas.drawBitmap(backgroundBitmap, (getWidth() - backgroundBitmap.getWidth()) / 2,
                    scrollY + (iconTop - backgroundBitmap.getHeight()) / 2, null);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView != null) {
            handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public void setBackgroudIcon(Drawable drawable) {
        // Any drawable other than a BitmapDrawable makes this cast throw ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        backgroundBitmap = bitmapDrawable.getBitmap();
        hasBackgroundIcon = true;
    }

    public void setCallBack(SimpleCallback callBack) {
        this.callBack = callBack;
    }
}
