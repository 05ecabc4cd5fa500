/*
 * Shows one service product's detail page and lets the user share or buy it. initData takes a
 * serialized ServiceDetail from the intent and binds it at once through bindGoods. When no object
 * is given, it reads a numeric id and fetches the detail with requestDetail, whose callback and
 * error handler each receive this activity. The goods field is the state shared by bindGoods, the
 * share button and the purchase button, so it must be set before any of them runs. onCreate fixes
 * the order: layout first, then initViews, then initData.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.views.ShareDialog;

import java.util.HashMap;

public class GoodsDetail extends BaseActivity {

    private ImageButton btnBack;
    ImageButton btnShare;

    private TextView tvTitle;
    private ImageView goodsImage;
    private TextView tvPrice;
    private TextView tvRange;
    private TextView tvStep01;
    private TextView tvStep02;
    private TextView tvStep03;
    private TextView tvType;
    private TextView tvCopies;
    private TextView tvAgeLimit;
    private TextView tvServerStandard;
    private TextView tvOthers;
    private Button btPurchase;
    FrameLayout flDetail;

    /**
     * Set from the goods intent extra in initData and read by bindGoods and both action buttons,
     * so it must be non-null before any of them runs.
     */
    ServiceDetail goods;
    /**
     * Id from the goods_id extra, used only when no goods object arrived; 0 means none was given.
     */
    private long goodsId = 0;

    private ShareDialog shareDialog;

    /**
     * 将文本的前 length 个字符设为高亮颜色
     */

    private Spanned highlightPrefix(String text, int length) {

        // 设置高亮
        SpannableString ss = new SpannableString(text);

        // The color span covers characters 0 to length-1, and length must not exceed the text
        // length or setSpan throws. For the prefix "服务形式: " with length 5, the span covers the
        // four label characters and the colon.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_grade01)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    // 发送请求

    private void requestDetail() {
        // The detail frame and share button are hidden and a loading indicator is shown for the
        // duration of the request.
        flDetail.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        showLoading();
        HashMap map = new HashMap();
        // A positive goodsId wins; otherwise the id comes from goods.getImageId(), which needs
        // goods to be non-null. initData only calls this method with a positive goodsId.
        map.put("goodsId", goodsId <= 0 ? String.valueOf(goods.getImageId()) : String.valueOf(goodsId));
        // The post is asynchronous; success and failure go to the callback and error-handler
        // objects, each of which is given this activity.
        HttpClient.post("http://www.service.example/product/wapgoods!appGoodsDetial.action", map,
                new GoodsDetailCallback(this), new GoodsDetailErrorHandler(this));
    }

    /**
     * Copies each ServiceDetail value onto its view; goods must be set before this is called.
     */
    final void bindGoods() {
        ImageLoader.getInstance().display(goods.getImageUrl(), goodsImage, false);
        tvTitle.setText(goods.getSubtitle());
        // The price is wrapped in an HTML font tag using the orange button color, and the per-copy
        // unit is appended outside the tag so it keeps the default color.
        tvPrice.setText(Html.fromHtml("<font color=" + context.getResources().getColor(R.color.btn_bg_orange) + ">￥"
                + goods.getPrice() + "</font>" + "/份"));
        // FAQ HTML is rendered only when non-empty; otherwise tvRange keeps the text the layout
        // gave it. The image getter resolves img tags inside that HTML.
        if (!TextUtils.isEmpty(goods.getFaq())) {
            tvRange.setText(Html.fromHtml(goods.getFaq(), new GoodsDetailImageGetter(this), null));
        }
        tvStep01.setText(goods.getNotice());
        tvStep02.setText(goods.getWarning());
        tvStep03.setText(goods.getFooter());

        // Each row is a five-character label (four characters plus a colon), two spaces and the
        // value. Only those five label characters are highlighted, so the spaces and the value
        // keep the default color.
        tvType.setText(highlightPrefix("服务形式: " + " " + goods.getTypeText(), 5));
        tvCopies.setText(highlightPrefix("产品规格: " + " " + goods.getFrequencyLabel(), 5));
        tvAgeLimit.setText(highlightPrefix("有效期限: " + " " + goods.getValidityText(), 5));
        tvServerStandard.setText(highlightPrefix("服务标准: " + " " + goods.getRemark(), 5));
        tvOthers.setText(highlightPrefix("其他说明: " + " " + goods.getIntroduction(), 5));
    }

    @Override
    protected void initViews() {
        flDetail = (FrameLayout) findViewById(R.id.fl_goods_detail);
        btnBack = (ImageButton) findViewById(R.id.ib_left);
        btnShare = (ImageButton) findViewById(R.id.ib_right);
        tvTitle = (TextView) findViewById(R.id.tv_goods_title);
        goodsImage = (ImageView) findViewById(R.id.iv_goods_pic);
        tvPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvRange = (TextView) findViewById(R.id.tv_goods_range);
        tvStep01 = (TextView) findViewById(R.id.tv_goods_step01);
        tvStep02 = (TextView) findViewById(R.id.tv_goods_step02);
        tvStep03 = (TextView) findViewById(R.id.tv_goods_step03);
        tvType = (TextView) findViewById(R.id.tv_goods_type);
        tvCopies = (TextView) findViewById(R.id.tv_goods_copies);
        tvAgeLimit = (TextView) findViewById(R.id.tv_goods_age_limit);
        tvServerStandard = (TextView) findViewById(R.id.tv_goods_server_standard);
        tvOthers = (TextView) findViewById(R.id.tv_goods_others);
        btPurchase = (Button) findViewById(R.id.bt_purchase);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.product_detail);
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btPurchase.setOnClickListener(this);
        btnShare.setImageResource(R.drawable.ic_share);
        btnShare.setVisibility(View.VISIBLE);
        // A full object passed in the goods extra is preferred because it needs no network
        // request.
        if (getIntent() != null) {
            goods = (ServiceDetail) getIntent().getSerializableExtra("goods");
        }
        if (goods == null) {
            // Without an object, a positive goods_id is required; a missing or non-positive id
            // closes the screen.
            goodsId = getIntent().getLongExtra("goods_id", 0);
            if (goodsId <= 0) {
                onBackPressed();
            } else {
                requestDetail();
            }
        } else {
            bindGoods();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only once the share dialog exists, since it is created lazily on
        // the first share tap.
        if (shareDialog != null) {
            shareDialog.dispatchActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            onBackPressed();
        } else if (v == btnShare) {
            // The dialog is created once and reused on later taps; its extras are rebuilt each
            // time from the current goods.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(context);
            }

            Bundle bundle = new Bundle();
            bundle.putString("title", "【法务通】" + goods.getSubtitle());
            // The goodsId parameter of the shared link is taken from goods.getImageId(), the same
            // value requestDetail falls back to.
            bundle.putString("content", "我正在使用【" + goods.getSubtitle() + "】,分享给你，一起使用吧！   "
                    + "http://www.service.example/product/wapgoods!wapGoodsDetial.action?goodsId=" + goods.getImageId() + " ");
            bundle.putString("weburl", "http://www.service.example/product/wapgoods!wapGoodsDetial.action?goodsId=" + goods.getImageId());
            bundle.putString("imagefilename", goods.getImageUrl());
            shareDialog.setExtras(bundle);
            shareDialog.show();
        } else if (v == btPurchase) {
            // Purchase hands the whole goods object to Order, together with product_type 1.
            Intent intent = new Intent(context, Order.class);
            intent.putExtra("product_type", 1);
            intent.putExtra("product", goods);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail);
        // initViews must run first because initData uses the view fields it assigns.
        initViews();
        initData();
    }

}
