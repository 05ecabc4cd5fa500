/*
 * Adds a pull-to-refresh header and an optional load-more footer to a list, both driven by one
 * state field. The header is measured up front and hidden by a negative top padding equal to its
 * height. While the list shows its first position, dragging down reveals the header by a third of
 * the finger travel, moving through PULL and DOWN_RELEASE, and lifting in DOWN_RELEASE enters
 * REFRESH and calls the refresh listener. triggerLoadMore enters LOADMORE, shows the footer
 * progress and calls the more listener. Callers end either operation with stopRefresh, which uses
 * the state it finds to restore the header or footer, and the drag gesture is handled only after
 * setOnRefreshListener has been called.
 */
package com.jalvinor.legalcloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;

public class ExpandListView extends ListView implements AbsListView.OnScrollListener {

    private static final int NONE = 3;
    private static final int PULL = 1;//下拉刷新
    private static final int REFRESH = 2;//正在刷新
    private static final int DOWN_RELEASE = 0;//松开刷新
    private static final int RELEASE = 4;//此状态下不处理拉动
    private static final int LOADMORE = 5;
    private boolean footerEnabled = true;

    /**
     * True while a drag that began with the first position showing is being tracked; cleared on
     * every ACTION_UP.
     */
    private boolean pulling;
    /**
     * Kept current by onScroll; 0 means the header row is the first visible position, the only
     * time a pull may start.
     */
    private int firstVisibleItem;
    /**
     * Finger Y where tracking began; every drag distance below is measured from it.
     */
    private int startY;
    private int headerWidth, headerHeight;
    private Context context;
    private LayoutInflater inflater;

    private LinearLayout headerView;
    private ImageView headArrow;
    private TextView headTipsText;
    private ProgressBar headProgress;
    private LinearLayout footerView;
    private TextView footText;
    private ProgressBar footProgress;

    private RotateAnimation flipUpAnim;
    private RotateAnimation flipDownAnim;

    private OnRetryListener refreshListener;
    private OnConfirmListener moreListener;
    private boolean refreshEnabled;
    /**
     * Set on entering DOWN_RELEASE so the next switch back to PULL rotates the arrow back down.
     */
    private boolean flipBack;
    private int state;
    /**
     * Cleared by updateFooter when told no more data exists; triggerLoadMore then does nothing
     * until a later updateFooter call sets it again.
     */
    private boolean canLoadMore = true;

    public ExpandListView(Context context) {
        super(context);
        init(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before init runs so that init knows whether to add the footer;
        // without the attribute, and in the one-argument constructor, the footer is added.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.pullToRefresh);
        if (arr != null) {
            footerEnabled = arr.getBoolean(R.styleable.pullToRefresh_footerEnabled, true);
            arr.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.expand_listview_head, null);
        headArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        headTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);

        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of minus the measured height pulls the header fully out of view;
        // updateHeader restores this for NONE and sets it to 0 for REFRESH.
        headerView.setPadding(0, 0 - headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

        // Added before any adapter rows, so the header is list position 0, and the false flag
        // makes it unselectable.
        addHeaderView(headerView, null, false);
        this.setOnScrollListener(this);

        footerView = (LinearLayout) inflater.inflate(R.layout.pull_to_more_buttom, null);
        footText = (TextView) footerView.findViewById(R.id.pull_to_more_text);
        footProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_more_progress);
        // footerView is created even when it is not added, so setFootVisible and updateFooter
        // always have views to work on.
        footerView.setOnClickListener(new ExpandListClickListener(this));
        if (footerEnabled) {
            addFooterView(footerView);
        }

        //设置一个箭头朝上的动画
        flipUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnim.setInterpolator(new LinearInterpolator());
        flipUpAnim.setDuration(250);
        flipUpAnim.setFillAfter(true);
        //箭头朝下的动画
        flipDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnim.setInterpolator(new LinearInterpolator());
        flipDownAnim.setDuration(200);
        flipDownAnim.setFillAfter(true);
        state = NONE;
        refreshEnabled = false;
    }

    /**
     * 预先测量view，得到其宽高
     */
    private void measureView(View child) {
        // The header has no parent yet when init runs, so its height, needed to hide it, is
        // measured here; missing layout params default to full width and wrapped height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        // A fixed positive height is measured exactly; a wrapped or matched height is measured
        // unconstrained, so the header reports its natural height.
        int lpHeight = p.height;
        int childHeightSpec;
        //生成高度的规则
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        //对子view进行测量
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void updateHeader() {
        // Only changes how the header looks for the state already set by the caller; RELEASE and
        // LOADMORE leave it untouched.
        switch (state) {
            case DOWN_RELEASE:
                headArrow.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.startAnimation(flipUpAnim);
                headTipsText.setText("");
                Log.v("listview", "当前状态，松开刷新");
                break;
            case PULL:
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);
                //是由DOWN_RELEASE状态转变来的
                if (flipBack) {
                    flipBack = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(flipDownAnim);
                    headTipsText.setText("");
                } else {
                    headTipsText.setText("");
                }
                Log.v("listview", "当前状态，下拉刷新");
                break;
            case NONE:
                headerView.setPadding(0, 0 - headerHeight, 0, 0);
                headProgress.setVisibility(View.GONE);
                headArrow.clearAnimation();
                headArrow.setImageResource(R.drawable.goicon);
                headTipsText.setText("");
                Log.v("listview", "");
                break;
            case REFRESH:
                headerView.setPadding(0, 0, 0, 0);
                headProgress.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headTipsText.setText("");
                Log.v("listview", "当前状态,正在刷新...");
                break;
            case RELEASE:
                break;
            default:
                break;
        }
    }

    private void updateFooter(boolean has) {
        // Each call first allows loading again; only a non-LOADMORE state with has false blocks
        // it.
        canLoadMore = true;
        switch (state) {
            case LOADMORE:
                footText.setText("");
                footProgress.setVisibility(View.VISIBLE);
                break;
            default:
                if (!has) {
                    footText.setText("");
                    canLoadMore = false;
                } else {
                    footText.setText("");
                }
                // INVISIBLE keeps the progress bar's space, so the footer does not change height.
                footProgress.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            // The footer is hidden while refreshing and shown again by stopRefresh.
            setFootVisible(INVISIBLE);
            refreshListener.onRetry();
        }
    }

    private void startLoadMore() {
        state = LOADMORE;
        // The false argument has no effect here, because the LOADMORE branch of updateFooter does
        // not read it.
        updateFooter(false);
    }

    final void triggerLoadMore() {
        // Runs only with a more listener set and loading still allowed; the state becomes LOADMORE
        // before the listener is called.
        if (moreListener != null && canLoadMore) {
            startLoadMore();
            moreListener.onConfirm();
        }
    }

    /**
     * 对外提供方法，开始刷新
     */
    public void startRefresh() {
        //避免重复刷新
        if (state != REFRESH) {
            state = REFRESH;
            updateHeader();
            notifyRefresh();
        }
    }

    /**
     * Hides the header, redraws the rows, scrolls back to the top, and lets has decide whether
     * loading more stays possible.
     */
    public void finishRefresh(boolean has) {
        state = NONE;
        updateHeader();
        invalidateViews();
        setSelection(0);
        updateFooter(has);
    }

    /**
     * 结束刷新或加载更多
     */
    public void stopRefresh(boolean has) {
        // The previous state is saved before clearing because it picks which finish path runs; any
        // other state is simply reset to NONE.
        int preState = state;
        state = NONE;
        switch (preState) {
            case REFRESH:
                finishRefresh(has);
                break;
            case LOADMORE:
                finishLoadMore(has);
                break;
            default:
                break;
        }
        // Shown in every case, undoing the hiding done by notifyRefresh.
        setFootVisible(VISIBLE);
    }

    public boolean isRefreshing() {
        return state == REFRESH;
    }

    /**
     * Ends as if more data remains, so the footer can still load.
     */
    public void completeRefresh() {
        stopRefresh(true);
    }

    public void finishLoadMore(boolean has) {
        state = NONE;
        updateFooter(has);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshEnabled) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A pull starts here only with the first position showing; otherwise
                    // ACTION_MOVE may start it later once the list reaches its top.
                    if (firstVisibleItem == 0 && !pulling) {
                        pulling = true;
                        startY = (int) ev.getY();
                        Log.v("listview", "在down时候记录当前位置‘");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing in PULL means the header never came fully into view, so it hides
                    // again; releasing in DOWN_RELEASE starts the refresh.
                    if (state != REFRESH && state != RELEASE) {
                        if (state == PULL) {
                            state = NONE;
                            updateHeader();
                            Log.v("listview", "由下拉刷新状态，到done状态");
                        }
                        if (state == DOWN_RELEASE) {
                            state = REFRESH;
                            updateHeader();
                            notifyRefresh();
                            Log.v("listview", "由松开刷新状态，到done状态");
                        }
                    }
                    // Reset on every release so the next gesture has to start tracking anew.
                    pulling = false;
                    flipBack = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) ev.getY();
                    // Starts tracking mid-gesture when the list reaches its top while the finger
                    // is already moving, taking the current Y as the start.
                    if (!pulling && firstVisibleItem == 0) {
                        Log.v("listview", "在move时候记录下位置");
                        pulling = true;
                        startY = tempY;
                    }
                    // Because the checks run in this order, one move can take DOWN_RELEASE back to
                    // PULL or NONE, but going from NONE to DOWN_RELEASE takes at least two moves,
                    // since NONE becomes PULL only after the PULL check has run.
                    if (state != REFRESH && pulling && state != RELEASE) {
                        //可以松开刷新了
                        if (state == DOWN_RELEASE) {
                            // setSelection(0) keeps the list at its top while the header is
                            // dragged; with a 60 px header, a 150 px drag gives 150 / 3 = 50,
                            // below 60, so the state falls back to PULL.
                            setSelection(0);
                            if ((tempY - startY) / 3 < headerHeight && (tempY - startY) > 0) {
                                state = PULL;
                                updateHeader();
                                Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
                            }
                            //一下子推倒顶部
                            else if (tempY - startY <= 0) {
                                state = NONE;
                                updateHeader();
                                Log.v("listview", "由松开刷新状态转变到done状态");
                            }
                        }
                        if (state == PULL) {
                            setSelection(0);
                            // The threshold is three header heights of finger travel: with a 60 px
                            // header, a 180 px drag gives 60 and enters DOWN_RELEASE.
                            if ((tempY - startY) / 3 >= headerHeight) {
                                state = DOWN_RELEASE;
                                flipBack = true;
                                updateHeader();
                                Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
                            }
                            //一下子推到顶部了
                            else if (tempY - startY <= 0) {
                                state = NONE;
                                updateHeader();
                                Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
                            }
                        }
                        if (state == NONE) {
                            if (tempY - startY > 0) {
                                state = PULL;
                                updateHeader();
                            }
                        }
                        if (state == PULL) {
                            // The header follows a third of the drag: with a 60 px header, a 90 px
                            // drag gives -60 + 30 = -30, so half the header shows.
                            headerView.setPadding(0, 0 - headerHeight + (tempY - startY) / 3, 0, 0);
                        }
                        if (state == DOWN_RELEASE) {
                            // Past the threshold the padding turns positive, for example a 240 px
                            // drag gives 80 - 60 = 20, pushing the header below the top edge.
                            headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        // Always passes the event on, so the list keeps scrolling normally during a pull.
        return super.onTouchEvent(ev);
    }

    public void setAdapter(BaseAdapter ad) {
        super.setAdapter(ad);
    }

    public void setFootVisible(int visibility) {
        footerView.setVisibility(visibility);
    }

    public void setOnMoreListener(OnConfirmListener li) {
        moreListener = li;
    }

    public void setOnRefreshListener(OnRetryListener li) {
        refreshListener = li;
        // Registering a listener is what switches on the pull handling in onTouchEvent.
        refreshEnabled = true;
    }
}
