/*
 * Hosts the app's four bottom tabs (home, product, news, mine) as fragments in one activity, and
 * routes launches that come from push notifications. A fragment is created the first time its tab
 * is shown and is found again by its position tag after the system recreates the activity. Each
 * tab switch first hides every created fragment in one transaction, then adds or shows the chosen
 * one in a second. At start-up it also registers for push, checks for an update unless a
 * preference turns that off, and reads push_from from the launch intent to pick a tab and open a
 * detail screen.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushManager;
import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.json.PreferenceHelper;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.ui.fragment.BaseActivity;
import com.jalvinor.legalcloud.ui.fragment.HomeFragment;
import com.jalvinor.legalcloud.ui.fragment.MineFragment;
import com.jalvinor.legalcloud.ui.fragment.NewsFragment;
import com.jalvinor.legalcloud.ui.fragment.ProductFragment;
import com.jalvinor.legalcloud.views.UpdateDialog;

import java.util.HashMap;

/**
 * 功能：主页面（常用功能）
 */
public class Main extends BaseActivity {

    /**
     * The bottom tab radio group. selectHomeTab, selectNewsTab and selectMineTab check buttons
     * through it, so code-driven switches reach the same checked-change listener as a user tap.
     */
    private RadioGroup bottomTabGroup;
    /**
     * 选项卡内容
     */
    private Fragment[] fragments;
    /**
     * Assigned in initData. It must be set before showFragment or hideAllFragments runs, because
     * both begin transactions on it.
     */
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * 提示更新对话框
     */
    UpdateDialog updateDialog;
    /**
     * 上次点击返回键时间
     */
    private long lastBackPressTime = 0;
    /**
     * 通知推送的跳转类型
     */
    private int pushFrom;

    @Override
    public void onClick(View v) {

    }

    /**
     * Must run before initData, because initData checks rb_home and that change only reaches a
     * listener that is already attached.
     */
    protected void initView() {
        bottomTabGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        bottomTabGroup.setOnCheckedChangeListener(new MainTabCheckedListener(this));
    }

    /**
     * 显示指定的Fragment
     *
     * @param fragId
     */
    final void selectTab(int fragId) {
        // Hiding everything first keeps at most one fragment visible. The hide transaction is
        // committed on its own, before the show transaction that follows.
        hideAllFragments();
        // The position comes from the radio button's tag, not its id. Every tab button therefore
        // needs a numeric tag from 0 to 3; for example a tag of "2" selects the news fragment.
        int position = Integer.parseInt(findViewById(fragId).getTag()
                .toString());
        showFragment(position);
    }

    /**
     * 根据position显示指定的Fragment
     *
     * @param position
     */
    private void showFragment(int position) {

        // A position outside 0..3 returns without showing anything. Because hideAllFragments has
        // already run, all tabs stay hidden in that case.
        if (position < 0 || position >= fragments.length)
            return;
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        // Fragments are created lazily, once each. The first visit adds the fragment under the tag
        // String.valueOf(position), which initData uses to find it again. Later visits only show
        // the existing instance, so its state is kept.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = new HomeFragment();
                    break;
                case 1:
                    fragments[position] = new ProductFragment();
                    break;
                case 2:
                    fragments[position] = new NewsFragment();
                    break;
                case 3:
                    fragments[position] = new MineFragment();
                    break;
                // This case is not reached, because the bounds check above limits position to 0..3
                // and every such value has a case.
                default:
                    break;
            }
            // 加入fragment
            ft.add(R.id.fl_content, fragments[position],
                    String.valueOf(position));
        } else {
            ft.show(fragments[position]);
        }
        ft.commit();

    }

    protected void initData() {
        // The size 4 must match the cases in showFragment and the tags on the tab buttons.
        fragments = new Fragment[4];
        fragmentManager = getSupportFragmentManager();
        // 系统重建时恢复的Fragment按tag找回
        for (int i = 0; i < fragments.length; i++)
            fragments[i] = fragmentManager.findFragmentByTag(String.valueOf(i));
        ((RadioButton) findViewById(R.id.rb_home)).setChecked(true);

        /**
         *  百度推送
         */
        startPush();
        // 检查更新
        if (!new PreferenceHelper(context).getBoolean("backstage_update",
                false)) {
            // Runs when the "backstage_update" preference is false, which is also its default.
            // With no stored value, the update check always happens.
            checkUpdate();
        }
    }

    /**
     * 注册百度推送响应
     */
    private void startPush() {
        // Push work is started only when the device is not yet bound, so launches after a
        // successful bind skip it. The key passed is read from the app's meta-data under the name
        // api_key.
        if (DeviceInfoUtil.isPushBound(getApplicationContext()) == false) {
            PushManager.startWork(getApplicationContext(),
                    0,
                    DeviceInfoUtil.getMetaValue(this, "api_key"));
        }
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragments() {
        // Hides every created fragment in a single transaction. Slots still null are skipped,
        // because those tabs have never been shown.
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    /**
     * 选择主页
     */
    public void selectHomeTab() {
        // Checking the radio button, rather than calling showFragment directly, keeps the
        // highlighted tab and the visible fragment in step.
        bottomTabGroup.check(R.id.rb_home);
    }

    /**
     * 选择咨讯页
     */
    public void selectNewsTab() {
        bottomTabGroup.check(R.id.rb_news);
    }

    /**
     * 选择我的页
     */
    public void selectMineTab() {
        bottomTabGroup.check(R.id.rb_mine);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A first press only records the time and shows the exit hint. Exit happens when the next
        // press comes within 2000 ms. For example, presses at 10000 and 11500 ms exit, while a
        // second press at 12500 ms shows the hint again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            showToast(R.string.app_exit);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 功能：检查更新
     */
    private void checkUpdate() {
        String url = "https://www.appserver.example/feedback/feedback!getNewVersion.action";
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends an empty parameter map. The reply goes to AppUpdateResponseHandler, and null is
        // passed as the failure callback.
        HttpClient.request(url, params, new AppUpdateResponseHandler(this),
                null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        initView(); // 获取控件，绑定监听
        initData();

        // push_from defaults to 0, which matches no case, so an ordinary launch only opens the
        // home tab.
        if (getIntent() != null) {

            Intent intent = getIntent();
            pushFrom = intent.getIntExtra("push_from", 0);
            switch (pushFrom) {
                // Switches to the news tab first, so that going back from NewsDetail lands on it.
                // A missing platformId arrives as 0.
                case 1:
                    // 跳转到新闻详情
                    long platformId = getIntent().getLongExtra("platformId", 0);
                    selectNewsTab();
                    startActivity(new Intent(context, NewsDetail.class).putExtra(
                            "platformId", platformId));
                    break;
                // Opens the mine tab and then the commission list. A missing case_source_id is
                // passed on as 0.
                case 2:
                    // 跳转到律师委托，个人中心
                    long caseSourceId = getIntent().getLongExtra(
                            "case_source_id", 0);

                    selectMineTab();
                    startActivity(new Intent(context, CaseCommissionList.class)
                            .putExtra("case_source_id", caseSourceId));
                    break;
                // Does nothing when the serialized bean is absent. Otherwise the two activities
                // start in this order, so ConsultDetail is on top and going back from it shows
                // ConsultBrief.
                case 250:
                    // 跳转到咨询详情，个人中心，consultBean是一个咨询bean，需要序列化
                    Product consultBean = (Product) getIntent().getSerializableExtra(
                            "consult_bean");
                    if (consultBean != null) {
                        selectMineTab();
                        startActivity(new Intent(context, ConsultBrief.class));
                        startActivity(new Intent(context, ConsultDetail.class)
                                .putExtra("consult_bean", consultBean));
                    }


                    break;
                // Cases 251 and 252 take the same path. push_type forwards which code it was, and
                // a utid of 0 or less skips the jump.
                case 251:
                    // 跳转到文书代写，个人中心
                    long utid1 = getIntent().getLongExtra("utid", 0);
                    if (utid1 > 0) {
                        selectMineTab();
                        startActivity(new Intent(context, DocumentServe.class).putExtra("utid",
                                utid1).putExtra("push_type", pushFrom));
                    }
                    break;
                case 252:
                    // 跳转到文书代写，个人中心
                    long utid = getIntent().getLongExtra("utid", 0);
                    if (utid > 0) {
                        selectMineTab();
                        startActivity(new Intent(context, DocumentServe.class).putExtra("utid", utid)
                                .putExtra("push_type", pushFrom));
                    }
                    break;
                default:
                    break;
            }
            // Afterwards getIntent() returns null, so the push extras are not acted on a second
            // time.
            if (pushFrom != 0) {

                setIntent(null);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * The new intent is neither stored with setIntent nor routed through the push switch in
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
