/*
 * Draws a one-line step indicator from a list of NoticeInfo items: each label is drawn left to
 * right with a dot above it and a line from that dot to the middle of the next label, and type 1
 * items use activeColor while the others use inactiveColor. updateItems stores the list and
 * estimates the text width from the total character count. onDraw then spreads the leftover width
 * evenly as gaps, shrinking the text size when the gaps would fall below 20 pixels. The view lays
 * out no children.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.model.NoticeInfo;

import java.util.List;

public class ProcessView extends ViewGroup {
	private Context context;
	private List items;
	private Bitmap blueDot, grayDot, doneDot;
	private float textWidth = 0;
	int textLength = 0;
	private float gap = 0;
	private float textSize = 0;
	private Paint textPaint = new Paint();
	private Paint linePaint = new Paint();
	private int activeColor = 0xff0096ff;
	private int inactiveColor = 0xffcccccc;
	private int dotHeight = 0;
	private int dotWidth = 0;
	private float lineWidth = 0;
	private int dotTop = 0;
	private int lineY = 0;
	private int textY = 0;
	private final int minSpacing = 20;

	public ProcessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProcessView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// A ViewGroup skips onDraw unless told it draws.
		setWillNotDraw(false);
		blueDot = ((BitmapDrawable) context
				.getResources().getDrawable(R.drawable.ic_process_blue))
				.getBitmap();
		doneDot = ((BitmapDrawable) context
				.getResources().getDrawable(R.drawable.ic_process_blue_done))
				.getBitmap();
		grayDot = ((BitmapDrawable) context
				.getResources().getDrawable(R.drawable.ic_process_gray))
				.getBitmap();
		dotHeight = blueDot.getHeight();
		dotWidth = blueDot.getWidth();
		dotTop = 0;
		// The line runs through the vertical middle of the dots, and the text baseline sits 50
		// pixels below their bottom.
		lineY = dotTop + dotHeight / 2;
		textY = dotTop + dotHeight + 50;

		lineWidth = SystemUtils.dpToPx(1, context);
		textPaint = new Paint();
		textPaint.setColor(context.getResources().getColor(R.color.text_grade01));
		textPaint.setAntiAlias(true);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(inactiveColor);
		linePaint.setAntiAlias(true);
	}

	public void updateItems(List items, int textSize) {
		this.items = items;
		this.textSize = SystemUtils.spToPx(textSize, context);
		textPaint.setTextSize(this.textSize);
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			NoticeInfo t = (NoticeInfo) items.get(i);
			stringBuilder.append(t.getText());
		}
		textLength = stringBuilder.length();
		// Treats each character as textSize wide: labels AB and CDE at 30 px give textLength 5 and
		// textWidth 150.
		textWidth = this.textSize * textLength;
		invalidate();
	}

	public void setProcesses(List processes) {
		updateItems(processes, 15);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null)
			return;
		float space = getWidth() - textWidth;
		// Example: width 400, three items and textWidth 390 leave 10 px, which is under 2 × 20, so
		// space becomes 40, textWidth 360 and textSize 360 / textLength; these fields keep the
		// shrunk values until updateItems runs again.
		if (space < (items.size() - 1) * minSpacing) {
			space = (items.size() - 1) * minSpacing;
			textWidth = getWidth() - space;
			textSize = textWidth * 1.0f / textLength;
		}
		gap = space * 1.0f / (items.size() - 1);
		if (gap < 0)
			gap = 0;

		textPaint.setTextSize(textSize);
		float curX = 0;
		for (int i = 0; i < items.size(); i++) {
			NoticeInfo t = (NoticeInfo) items.get(i);
			String text = t.getText();
			float textLen = text.length() * textSize;
			float textX = curX;
			// The dot is placed about the label's midpoint; its line starts at the dot's right
			// edge and ends at the next label's midpoint, which is the next curX plus half that
			// label's estimated width.
			float dotX = curX + textLen / 2 - dotHeight / 2;
			float lineStartX = dotX + dotWidth;
			float lineEndX = curX + textLen + gap;
			curX = curX + textLen + gap;
			float nextLineLen = 0;
			// Type 1 items get the active text colour and blueDot, or doneDot when last; the line
			// colour follows the next item's type and is active only if that item is type 1.
			if (t.getType() == 1) {
				textPaint.setColor(activeColor);
				if (i != items.size() - 1) {
					NoticeInfo next = (NoticeInfo) items.get(i + 1);
					float n = next.getText().length();
					nextLineLen = n * textSize;
					canvas.drawBitmap(blueDot, dotX, dotTop, null);
					if (next.getType() == 1)
						linePaint.setColor(activeColor);
					else
						linePaint.setColor(inactiveColor);
					canvas.drawLine(lineStartX, lineY, lineEndX + nextLineLen
							/ 2, lineY, linePaint);
				} else
					canvas.drawBitmap(doneDot, dotX, dotTop, null);
			} else {
				textPaint.setColor(inactiveColor);
				canvas.drawBitmap(grayDot, dotX, dotTop, null);
				if (i != items.size() - 1) {
					NoticeInfo next = (NoticeInfo) items.get(i + 1);
					float n = next.getText().length();
					nextLineLen = n * textSize;
					if (next.getType() == 1)
						linePaint.setColor(activeColor);
					else
						linePaint.setColor(inactiveColor);
					canvas.drawLine(lineStartX, lineY, lineEndX + nextLineLen
							/ 2, lineY, linePaint);
				}
			}
			canvas.drawText(text, textX, textY, textPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

}
