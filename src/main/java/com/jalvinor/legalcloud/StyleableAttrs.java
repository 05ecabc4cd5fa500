package com.jalvinor.legalcloud;

/**
 * Hand-made stand-in for R.styleable: the attribute-id arrays that custom views hand to
 * obtainStyledAttributes. The attributes are declared in res/values/attrs.xml; each array lists
 * them in the index order its view reads (ascending ids, as obtainStyledAttributes expects).
 */
public final class StyleableAttrs {

	/** views.ExpandListView: 0 = footerEnabled (boolean, default true). */
	public static final int[] pullToRefresh = { R.attr.footerEnabled };

	/** views.PullScrollView: 0 = header (not read), 1 = headerHeight, 2 = footerHeight (dimensions). */
	public static final int[] PullScrollView = { R.attr.header, R.attr.headerHeight, R.attr.footerHeight };

	private StyleableAttrs() {
	}
}
