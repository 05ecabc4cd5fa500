/*
 * ScrollView that, when dragged down at its top, moves its single child and a separately supplied
 * header view down by re-laying them out, the header at a quarter and the content at half of the
 * finger travel. On release both return to their saved bounds with a 200 ms slide, and
 * OnTurnListener fires if the header moved more than 100 pixels. contentRect holds the content's
 * bounds during a pull and is empty otherwise. setHeader must be called before any touch.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.jalvinor.legalcloud.R;

/**
 * @ClassName: PullScrollView
 * @Description: 自定义可下拉的ScrollView
 * 
 */
public class PullScrollView extends ScrollView {
	private View content; // ScrollView中的唯一的子控件
	private View header;
	private Rect contentRect = new Rect();
	private int headerHeight;
	private int footerHeight;
	private float lastY;
	private boolean intercepted = false;
	private boolean moving = false;
	private boolean atTop = false;
	private int headerBottom;
	private int headerTop;
	private int currentHeaderBottom;
	private int currentHeaderTop;
	private ScrollDirection direction = ScrollDirection.NORMAL;
	private OnTurnListener turnListener;

	public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public PullScrollView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	// 矫正内部可滚动的view滚动高度后，向上方向滚动
	private void resetPosition() {
		TranslateAnimation headerAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, Math.abs(headerTop - currentHeaderTop),
				Animation.ABSOLUTE, 0);
		headerAnimation.setDuration(200);
		header.startAnimation(headerAnimation);
		header.layout(header.getLeft(), headerTop,
				header.getRight(), headerBottom);
		TranslateAnimation contentAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, content.getTop(), Animation.ABSOLUTE,
				contentRect.top);
		contentAnimation.setDuration(200);
		content.startAnimation(contentAnimation);
		content.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
		// Emptying contentRect lets the next pull save fresh bounds and makes isReadyToRelease
		// false.
		contentRect.setEmpty();
		
		// The header moves a quarter of the finger travel, so this needs more than 400 px of pull:
		// a 500 px pull shifts it 125 px.
		if(currentHeaderTop > headerTop+100 && turnListener != null)
			turnListener.onTurn();
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.PullScrollView);
			if (array != null) {
				// -1 when the attribute is absent.
				headerHeight = (int) array.getDimension(R.styleable.PullScrollView_headerHeight, -1);
				footerHeight = (int) array.getDimension(R.styleable.PullScrollView_footerHeight, -1);
				array.recycle();
			}
		}
	}

	// 判断是否下拉
	private void handleTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			handleMove(event);
			break;
		case MotionEvent.ACTION_UP:
			// Checked before moving is cleared below, since isReadyToRelease depends on it;
			// ACTION_UP then falls through to default, which does nothing.
			if (isReadyToRelease())
				resetPosition();
			if (getScrollY() == 0)
				direction = ScrollDirection.NORMAL;
			moving = false;
			intercepted = false;
		default:
			break;
		}
	}

	private void handleMove(MotionEvent event) {
		// At the top, the direction is undecided again; after the list has scrolled back up to the
		// top, lastY restarts there so the pull is measured from that point.
		if (getScrollY() == 0) {
			direction = ScrollDirection.NORMAL;
			if (atTop) {
				atTop = false;
				lastY = event.getY();
			}
		}

		float diff = event.getY() - lastY;
		// The sign of the first move fixes the direction until the view is back at scrollY 0.
		if (diff < 0 && direction == ScrollDirection.NORMAL)
			direction = ScrollDirection.UP;
		else if (diff > 0 && direction == ScrollDirection.NORMAL)
			direction = ScrollDirection.DOWN;

		if (direction == ScrollDirection.UP) {
			diff = diff < 0 ? diff : 0;
			moving = false;
			intercepted = false;
		} else if (direction == ScrollDirection.DOWN) {
			// Takes over the touch once the drag distance reaches the scroll offset, so at the top
			// any downward move starts a pull.
			if (getScrollY() <= diff){
				intercepted = true;
				moving = true;
			}
			diff = diff < 0 ? 0 : diff;
		}

		if (moving) {
			// 保持初始位置，矫正时使用
			if (contentRect.isEmpty())
			{
				contentRect.set(content.getLeft(), content.getTop(),
					content.getRight(), content.getBottom());
			}
			
			// Example: 200 px of travel shifts the header 50 px and the content 100 px.
			float headerShift = (float) (diff * 0.5 * 0.5);
			currentHeaderTop = (int) (headerTop + headerShift);
			currentHeaderBottom = (int) (headerBottom + headerShift);
			
			// 加阻尼
			diff = (float) (diff * 0.5);
			
			// 头部最大滑动距离
			int end = currentHeaderBottom - footerHeight; 
			int top = (int) (contentRect.top + diff);
			int bottom = (int) (contentRect.bottom + diff);
			// Once the content top would pass the header bottom minus footerHeight, the move is
			// dropped and both views keep their last layout.
			if (top > end)
				return;
			// 偏移控件内容实现下拉效果
			content.layout(contentRect.left, top, contentRect.right, bottom);
			header.layout(header.getLeft(), currentHeaderTop,
					header.getRight(), currentHeaderBottom);
		}
	}

	/**
	 * 矫正位置后向上滚动时使用
	 * 
	 * @return 是否矫正位置
	 */
	private boolean isReadyToRelease() {
		return !contentRect.isEmpty() && moving;
	}
	
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) 
		{	
			content = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			lastY = ev.getY();
			// The header's rest bounds are captured on each touch-down and serve as the base for
			// shifts and for the release animation.
			headerTop = header.getTop();
			headerBottom = header.getBottom();
			
			currentHeaderTop = headerTop;
			currentHeaderBottom = headerBottom;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
		super.onScrollChanged(scrollX, scrollY, oldX, oldY);
		if(getScrollY() == 0)
			atTop = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (content != null)
			handleTouch(ev);
		// While a pull is intercepted, the ScrollView's own handling is skipped, so it does not
		// scroll.
		return intercepted ? true : super.onTouchEvent(ev);
	}
	
	public void setHeader(View header) {
		this.header = header;
	}
	
	public void setOnTurnListener(OnTurnListener listener){
		turnListener = listener;
	}
}
