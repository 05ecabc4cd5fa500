/*
 * Drives the home screen. createView finds every view, bindEvents hides all sections and makes
 * this fragment the click handler, and each resume sends one HTTP request per section whose loaded
 * flag is still false. Listener classes in this package parse each reply, write items into the
 * package-private fields here, set the section's flag and unhide it. A loaded section is not
 * requested again by this instance, while a failed one is retried on the next resume or reload
 * tap. onClick opens the matching screen with the item held in those fields.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.model.Notice;
import com.jalvinor.legalcloud.model.OrderDetail;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.ServicePackage;
import com.jalvinor.legalcloud.ui.CaseCommission;
import com.jalvinor.legalcloud.ui.Consult;
import com.jalvinor.legalcloud.ui.GoodsDetail;
import com.jalvinor.legalcloud.ui.LawyerFaceToFace;
import com.jalvinor.legalcloud.ui.PackageDetail;
import com.jalvinor.legalcloud.ui.SeckillProduct;
import com.jalvinor.legalcloud.views.BounceScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment {

    private Button consultButton; // 法律咨询

    private Button lawyerFtfButton;// 律师面对面

    private Button caseCommissionButton; // 案件委托

    private Button seckillButton; // 秒杀产品

    /**
     * Package-private so the listeners can unhide it; bindEvents hides it, and it becomes visible
     * as soon as any one section loads.
     */
    LinearLayout contentLayout; // 首页内容容器

    private TextView reloadText; // 重加载按钮文字

    //////////////////////////手机先知唯一 布局////////////////////////////

    LinearLayout phoneUniqueLayout;

    //////////////////////////热推专区布局////////////////////////////

    LinearLayout hotRecommendLayout;

    //////////////////////////企业服务布局////////////////////////////

    LinearLayout enterpriseLawyerLayout;

    //////////////////////////个人服务布局////////////////////////////

    LinearLayout personalLawyerLayout;

    //////////////////////////秒杀套餐布局////////////////////////////

    private LinearLayout pkgPushLayout;

    private TextView pkgPushTitle; // 秒杀套餐主标题

    private TextView pkgPushSeckillPrice; // 秒杀套餐秒杀价格

    private TextView pkgPushRePrice; // 秒杀套餐原价格

    private ImageView pkgPushImage; // 秒杀套餐图片

    /**
     * Two digit views each for days, hours, minutes and seconds, rewritten every second by
     * PackageCountdownTimer.
     */
    TextView pkgDay1;
    TextView pkgDay2;
    TextView pkgHour1;
    TextView pkgHour2;
    TextView pkgMinute1;
    TextView pkgMinute2;
    TextView pkgSecond1;
    TextView pkgSecond2;

    /**
     * Set by PushIndexListener from the reply and passed as the "package" extra when the push card
     * is tapped.
     */
    ServicePackage pushPackage; // 秒杀套餐
    /**
     * Becomes true only once a push package with a positive id has been shown; while false,
     * loadDataIfNeeded requests it again.
     */
    boolean pushLoaded;

    //////////////////////////热推专区布局////////////////////////////

    private FrameLayout hrPackageLayout; // 产品名称布局

    private LinearLayout hrGoods01Layout;
    private LinearLayout hrGoods02Layout;

    private TextView hrPackageInfo; // 热推专区产品主标题
    private TextView hrPackagePrice;

    private TextView hrGoods01Name;
    private TextView hrGoods02Name;
    private TextView hrGoods01Price;
    private TextView hrGoods02Price;

    /**
     * Set by RecommendListener; showRecommend and the hot package card's tap both read its
     * service.
     */
    OrderDetail recommendData; // 热推专区数据
    boolean recommendLoaded; // 热推专区读入产品数据
    /**
     * Notice entries taken from the recommend group's attachments; findScopeName searches them to
     * turn guarantee codes into names.
     */
    ArrayList attributes; // 热推专区属性组
    ServiceDetail hrGoods01Item; // 热推产品01
    ServiceDetail hrGoods02Item; // 热推产品02

    //////////////////////////企业服务////////////////////////////
    private LinearLayout companyGoodsLayout; // 企业服务整个布局

    private LinearLayout companyGoods01Layout;
    private LinearLayout companyGoods02Layout;

    TextView companyGoods01Name; // 企业服务产品01名称
    TextView companyGoods02Name; // 企业服务产品02名称
    TextView companyGoods01Price; // 企业服务产品01价格
    TextView companyGoods02Price; // 企业服务产品02价格

    ImageView companyGoods01Image; // 企业服务产品01图片
    ImageView companyGoods02Image; // 企业服务产品02图片

    /**
     * Filled by CompanyGoodsListener; onClick opens the detail screen only for an item that is
     * non-null.
     */
    ServiceDetail companyGoods01Item;
    ServiceDetail companyGoods02Item;

    boolean companyLoaded; // 企业服务读入产品数据

    //////////////////////////个人服务数据////////////////////////////

    private LinearLayout personalGoodsLayout; // 个人服务整个布局

    private LinearLayout personalGoods01Layout;
    private LinearLayout personalGoods02Layout;

    TextView personalGoods01Name; // 个人服务产品01名称
    TextView personalGoods02Name; // 个人服务产品02名称
    TextView personalGoods01Price; // 个人服务产品01价格
    TextView personalGoods02Price; // 个人服务产品02价格

    ImageView personalGoods01Image; // 个人服务产品01图片
    ImageView personalGoods02Image; // 个人服务产品02图片

    /**
     * Filled by PersonalGoodsListener; a slot stays null when the reply had fewer items.
     */
    ServiceDetail personalGoods01Item;
    ServiceDetail personalGoods02Item;

    boolean personalLoaded; // 个人服务读入产品数据

    /**
     * Does a linear search for the first Notice whose getTimestamp equals key and whose getCount
     * is 3, and returns its content. It returns null when attributes is unset or nothing matches.
     * For key 12 with entries (12, count 2) and (12, count 3), the second entry's content is
     * returned.
     */
    private String findScopeName(int key) {
        if (attributes != null) {
            for (int i = 0; i < attributes.size(); i++) {
                if (key == ((Notice) attributes.get(i)).getTimestamp()
                        && ((Notice) attributes.get(i)).getCount() == 3) {
                    return ((Notice) attributes.get(i)).getContent();
                }
            }
        }
        return null;
    }


    /**
     * Fills an item's faq with a scope line built from at most three codes in its comma-separated
     * guarantee string. The line is stored on the item itself, so the detail screen opened from
     * onClick receives it. An item whose faq is already set is skipped, so showing the section
     * again neither rebuilds nor duplicates the text. An empty guarantee leaves faq null.
     */
    private void buildScopeText(ServiceDetail goods) {
        if (goods == null || goods.getFaq() != null)
            return;
        String code = goods.getGuarantee();
        if (!TextUtils.isEmpty(code)) {
            String[] codes = code.split(",");
            if (codes != null && codes.length > 0) {
                StringBuilder sb = new StringBuilder(
                        "适用范围:     ");
                // count ends up as min(codes.length, 3): for "5,7,9,11" only 5, 7 and 9 are looked
                // up, and for "5" just one.
                int count = 3;
                if (codes.length <= 3) {
                    count = codes.length;
                }
                for (int i = 0; i < count; i++) {
                    // Each code must be a decimal integer, or Integer.parseInt throws
                    // NumberFormatException out through showRecommend. Codes without a matching
                    // attribute are left out, so with no matches the text is just the label.
                    String scopeName = findScopeName(Integer.parseInt(codes[i]));
                    if (scopeName != null) {
                        // Each found name is preceded by the fixed image tag, so faq holds markup
                        // rather than plain text.
                        sb.append("<img src=\"2130837616\"/>     " + scopeName
                                + "     ");
                    }

                }
                goods.setFaq(sb.toString());
            }
        }
    }

    /**
     * Only toggles the reload link: it is shown when there is no active network or the network
     * reports unavailable, and hidden otherwise. It starts no request itself.
     */
    private void updateNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isAvailable();
        if (!isConnected) {
            this.reloadText.setVisibility(View.VISIBLE);
        } else {
            this.reloadText.setVisibility(View.GONE);
        }
    }

    /**
     * The four requests are independent and may complete in any order. A flag flips only in its
     * success handler, so calling this again before a reply arrives sends that request a second
     * time.
     */
    private void loadDataIfNeeded() {
        if (!pushLoaded) {
            loadIndexPush();
        }
        if (!recommendLoaded) {
            loadRecommend();
        }
        if (!companyLoaded) {
            loadCompanyGoods();
        }
        if (!personalLoaded) {
            loadPersonalGoods();
        }
    }

    /**
     * Sends no parameters; replies go to PushIndexListener and failures to PushIndexErrorListener,
     * which ignores them.
     */
    private void loadIndexPush() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpApi.HttpClient.request("http://www.lawservice.example/product/wappack!appIndexPush.action", params,
                new PushIndexListener(this),
                new PushIndexErrorListener(this));
    }

    /**
     * Called by PushIndexListener after pushPackage is parsed, and does nothing if it is null. It
     * fills the title and both prices, sizes the image, and starts a one-second countdown to the
     * package's end time.
     */
    final void showPushPackage() {
        if (pushPackage != null) {
            this.pkgPushTitle.setText(pushPackage.getName());
            this.pkgPushSeckillPrice.setText("秒杀价: ￥" + pushPackage.getOriginalPrice());
            // This paint flag draws the price text with a line through it.
            this.pkgPushRePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.pkgPushRePrice.setText("原价: ￥" + pushPackage.getDiscount());
            ViewGroup.LayoutParams params = this.pkgPushImage.getLayoutParams();
            // Width is half the screen width minus the spacing03 dimension passed through dpToPx;
            // on a 1080-pixel-wide screen it starts from 540.
            params.width = SystemUtils.getDisplayMetrics(this.getActivity()).widthPixels / 2 -
                    SystemUtils.dpToPx(this.getResources().getDimensionPixelOffset(R.dimen.spacing03), context);
            // Keeps a 3:2 frame using integer division: a width of 500 gives a height of 333.
            params.height = params.width * 2 / 3;
            this.pkgPushImage.setLayoutParams(params);
            ImageLoader.getInstance().display(pushPackage.getImageUrl(), this.pkgPushImage, false, 1000, 666);
            long seckillMillis = pushPackage.getEndTime();
            long currentMillis = System.currentTimeMillis();
            long remainingMillis = seckillMillis - currentMillis;
            // An end time already past gives a negative remainder and no timer, so the digit views
            // keep their layout text. No reference to the started timer is kept here.
            if (remainingMillis >= 0) {
                PackageCountdownTimer timer = new PackageCountdownTimer(
                        this, remainingMillis, 1000);
                timer.start();
            }
        }
    }

    private void loadRecommend() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpApi.HttpClient.request("http://www.lawservice.example/product/wapgoods!appRecomm.action",
                params, new RecommendListener(this), new RecommendErrorListener(this));
    }

    /**
     * Requires recommendData to be non-null, which RecommendListener checks before calling. The
     * package and item rows are filled only for the parts present. The scope text is built
     * afterwards, so attributes must already be set from the same reply.
     */
    final void showRecommend() {
        ServicePackage pkg = recommendData.getService();
        if (pkg != null) {
            ImageLoader.getInstance().saveResource(R.drawable.bg_hot_recommend_pkg, context, "homepkg01imagename");
            this.hrPackageInfo.setText(pkg.getName());
            this.hrPackagePrice.setText("￥" + pkg.getOriginalPrice());
        }
        if (hrGoods01Item != null) {
            ImageLoader.getInstance().saveResource(R.drawable.ic_hot_recommend_good01, context, "homegoods01imagename");
            this.hrGoods01Name.setText(hrGoods01Item.getSubtitle());
            this.hrGoods01Price.setText("￥" + hrGoods01Item.getPrice());
        }
        if (hrGoods02Item != null) {
            ImageLoader.getInstance().saveResource(R.drawable.ic_hot_recommend_good02, context, "homegoods02imagename");
            this.hrGoods02Name.setText(hrGoods02Item.getSubtitle());
            this.hrGoods02Price.setText("￥" + hrGoods02Item.getPrice());
        }
        buildScopeText(hrGoods01Item);
        buildScopeText(hrGoods02Item);
    }

    /**
     * Uses the same endpoint as loadPersonalGoods, and only serverObj differs (1 here, 2 there).
     * pagesize 2 matches the two cards the enterprise section shows.
     */
    private void loadCompanyGoods() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serverObj", String.valueOf(1));
        params.put("serverField", String.valueOf(0));
        params.put("pagesize", "2");
        HttpApi.HttpClient.request("http://www.lawservice.example/product/wapgoods!appGoodsList.action", params,
                new CompanyGoodsListener(this), new CompanyGoodsErrorListener(this));
    }

    private void loadPersonalGoods() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serverObj", String.valueOf(2));
        params.put("serverField", String.valueOf(0));
        params.put("pagesize", "2");
        HttpApi.HttpClient.request("http://www.lawservice.example/product/wapgoods!appGoodsList.action", params,
                new PersonalGoodsListener(this),
                new AllianceErrorCallback(this));
    }


    /**
     * Every section and the content container start hidden, and only their listeners unhide them
     * after a successful reply. This relies on the views found in createView, so it cannot run
     * before that. The closing network check decides whether the reload link shows.
     */
    @Override
    void bindEvents() {
        this.phoneUniqueLayout.setVisibility(View.GONE);
        this.hotRecommendLayout.setVisibility(View.GONE);
        this.enterpriseLawyerLayout.setVisibility(View.GONE);
        this.personalLawyerLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        this.reloadText.setOnClickListener(this);
        this.consultButton.setOnClickListener(this);
        this.lawyerFtfButton.setOnClickListener(this);
        this.caseCommissionButton.setOnClickListener(this);
        this.seckillButton.setOnClickListener(this);
        this.pkgPushLayout.setOnClickListener(this);
        this.hrPackageLayout.setOnClickListener(this);
        this.hrGoods01Layout.setOnClickListener(this);
        this.hrGoods02Layout.setOnClickListener(this);
        this.companyGoods01Layout.setOnClickListener(this);
        this.companyGoods02Layout.setOnClickListener(this);
        this.personalGoods01Layout.setOnClickListener(this);
        this.personalGoods02Layout.setOnClickListener(this);
        this.updateNetworkState();
    }

    @Override
    void createView(LayoutInflater inflater) {
        // Passing fl_content with attachToRoot false gives the inflated view that parent's layout
        // params without adding it there.
        this.view = inflater.inflate(R.layout.home, (ViewGroup) getActivity().findViewById(R.id.fl_content), false);

        BounceScrollView scrollView = (BounceScrollView) view.findViewById(R.id.sv_home);
        scrollView.setBackgroudIcon(
                context.getResources().getDrawable(R.drawable.bg_background_icon));

        this.consultButton = (Button) this.view
                .findViewById(R.id.bt_consult_lawyer);
        this.lawyerFtfButton = (Button) this.view
                .findViewById(R.id.bt_lawyer_ftf);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_home_content);
        this.reloadText = (TextView) view.findViewById(R.id.tv_home_content_reload);

        this.caseCommissionButton = (Button) this.view
                .findViewById(R.id.bt_case_commission);
        this.seckillButton = (Button) this.view
                .findViewById(R.id.bt_seckill_product);

        this.phoneUniqueLayout = (LinearLayout) view.findViewById(R.id.ll_home_layout_phone_unique);

        this.hotRecommendLayout = (LinearLayout) view.findViewById(R.id.ll_home_layout_hot_recommend);

        this.enterpriseLawyerLayout = (LinearLayout) view.findViewById(R.id.ll_home_layout_enterprise_lawyer_serve);

        this.personalLawyerLayout = (LinearLayout) view.findViewById(R.id.ll_home_layout_personal_lawyer_serve);

        this.pkgPushLayout = (LinearLayout) view.findViewById(R.id.ll_pkg_push_click);
        this.pkgPushTitle = (TextView) view.findViewById(R.id.tv_pkg_push_title);
        this.pkgPushSeckillPrice = (TextView) view.findViewById(R.id.tv_pkg_push_seckill_price);
        this.pkgPushRePrice = (TextView) view.findViewById(R.id.tv_pkg_push_re_price);
        this.pkgPushImage = (ImageView) view.findViewById(R.id.iv_pkg_push_pic);
        this.pkgDay1 = (TextView) view.findViewById(R.id.tv_pkg_day1);
        this.pkgDay2 = (TextView) view.findViewById(R.id.tv_pkg_day2);
        this.pkgHour1 = (TextView) view.findViewById(R.id.tv_pkg_hour1);
        this.pkgHour2 = (TextView) view.findViewById(R.id.tv_pkg_hour2);
        this.pkgMinute1 = (TextView) view.findViewById(R.id.tv_pkg_minute1);
        this.pkgMinute2 = (TextView) view.findViewById(R.id.tv_pkg_minute2);
        this.pkgSecond1 = (TextView) view.findViewById(R.id.tv_pkg_second1);
        this.pkgSecond2 = (TextView) view.findViewById(R.id.tv_pkg_second2);

        this.hrPackageLayout = (FrameLayout) view.findViewById(R.id.fl_hr_pkg);
        this.hrGoods01Layout = (LinearLayout) view.findViewById(R.id.ll_hr_goods01);
        this.hrGoods02Layout = (LinearLayout) view.findViewById(R.id.ll_hr_goods02);
        this.hrPackageInfo = (TextView) view.findViewById(R.id.tv_hr_pkg_info);
        this.hrPackagePrice = (TextView) view.findViewById(R.id.tv_hr_pkg_info_price01);
        this.hrGoods01Name = (TextView) view.findViewById(R.id.tv_hr_goods01);
        this.hrGoods02Name = (TextView) view.findViewById(R.id.tv_hr_goods02);
        this.hrGoods01Price = (TextView) view.findViewById(R.id.tv_hr_goods_price01);
        this.hrGoods02Price = (TextView) view.findViewById(R.id.tv_hr_goods_price02);

        this.companyGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_company_goods);
        this.companyGoods01Layout = (LinearLayout) view.findViewById(R.id.ll_company_goods01);
        this.companyGoods02Layout = (LinearLayout) view.findViewById(R.id.ll_company_goods02);
        this.companyGoods01Name = (TextView) view.findViewById(R.id.tv_company_goods01);
        this.companyGoods02Name = (TextView) view.findViewById(R.id.tv_company_goods02);
        this.companyGoods01Image = (ImageView) view.findViewById(R.id.iv_company_goods01);
        this.companyGoods02Image = (ImageView) view.findViewById(R.id.iv_company_goods02);
        this.companyGoods01Price = (TextView) view.findViewById(R.id.tv_company_goods_price01);
        this.companyGoods02Price = (TextView) view.findViewById(R.id.tv_company_goods_price02);


        this.personalGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_personal_goods);
        this.personalGoods01Layout = (LinearLayout) view.findViewById(R.id.ll_personal_goods01);
        this.personalGoods02Layout = (LinearLayout) view.findViewById(R.id.ll_personal_goods02);
        this.personalGoods01Name = (TextView) view.findViewById(R.id.tv_personal_goods01);
        this.personalGoods02Name = (TextView) view.findViewById(R.id.tv_personal_goods02);
        this.personalGoods01Image = (ImageView) view.findViewById(R.id.iv_personal_goods01);
        this.personalGoods02Image = (ImageView) view.findViewById(R.id.iv_personal_goods02);
        this.personalGoods01Price = (TextView) view.findViewById(R.id.tv_personal_goods_price01);
        this.personalGoods02Price = (TextView) view.findViewById(R.id.tv_personal_goods_price02);

    }

    /**
     * Dispatches by identity against the stored views. The four buttons open their screens without
     * extras. The push and hot package cards pass a package under "package". Item cards pass their
     * ServiceDetail under "goods" only when that slot was filled, so taps before loading or on an
     * empty second slot do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == this.consultButton) { // 法律咨询
            Intent intent = new Intent(getActivity(), Consult.class);
            startActivity(intent);
        } else if (v == this.lawyerFtfButton) { // 律师面对面
            Intent intent = new Intent(getActivity(), LawyerFaceToFace.class);
            startActivity(intent);
        } else if (v == this.caseCommissionButton) { // 案件委托
            Intent intent = new Intent(getActivity(), CaseCommission.class);
            startActivity(intent);
        } else if (v == this.seckillButton) { // 秒杀产品
            Intent intent = new Intent(getActivity(), SeckillProduct.class);
            startActivity(intent);
        } else if (v == this.pkgPushLayout) { // 秒杀套餐
            Intent intent = new Intent(this.context, PackageDetail.class);
            intent.putExtra("package", pushPackage);
            startActivity(intent);
        } else if (v == this.hrPackageLayout) { // 热推专区套餐
            Intent intent = new Intent(this.context, PackageDetail.class);
            intent.putExtra("package", recommendData.getService());
            startActivity(intent);
        } else if (v == this.hrGoods01Layout) { // 热推专区产品01
            if (hrGoods01Item != null) {
                Intent intent = new Intent(this.context, GoodsDetail.class);
                intent.putExtra("goods", hrGoods01Item);
                startActivity(intent);
            }
        } else if (v == this.hrGoods02Layout) { // 热推专区产品02
            if (hrGoods02Item != null) {
                Intent intent = new Intent(this.context, GoodsDetail.class);
                intent.putExtra("goods", hrGoods02Item);
                startActivity(intent);
            }
        } else if (v == this.companyGoods01Layout) { // 企业服务产品01
            if (companyGoods01Item != null) {
                Intent intent = new Intent(this.context, GoodsDetail.class);
                intent.putExtra("goods", companyGoods01Item);
                startActivity(intent);
            }
        } else if (v == this.companyGoods02Layout) { // 企业服务产品02
            if (companyGoods02Item != null) {
                Intent intent = new Intent(this.context, GoodsDetail.class);
                intent.putExtra("goods", companyGoods02Item);
                startActivity(intent);
            }
        } else if (v == this.personalGoods01Layout) { // 个人服务产品01
            if (personalGoods01Item != null) {
                Intent intent = new Intent(this.context, GoodsDetail.class);
                intent.putExtra("goods", personalGoods01Item);
                startActivity(intent);
            }
        } else if (v == this.personalGoods02Layout) { // 个人服务产品02
            if (personalGoods02Item != null) {
                Intent intent = new Intent(this.context, GoodsDetail.class);
                intent.putExtra("goods", personalGoods02Item);
                startActivity(intent);
            }
        } else if (v == this.reloadText) {
            this.updateNetworkState();
            this.loadDataIfNeeded();
        }
    }

    @Override
    public void onResume() {
        // Requests go out on every resume, before super.onResume, gated by the loaded flags.
        loadDataIfNeeded();
        super.onResume();
    }

}
