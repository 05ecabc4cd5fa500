/*
 * Lists the products of one bill as ListView rows, each showing name, price, quantity and the
 * order time shared by the whole bill. getView reuses rows through a BillDetailHolder stored as
 * the view tag. The mode field decides whether each row shows the operator area with its pay and
 * use buttons. Click listeners are built on each bind around that row's BillProduct, and they
 * start detail, ordering, dialing or consultation screens through the adapter's context. Mode is
 * read only in getView, so a change applies to rows drawn after it.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.BillProduct;
import com.jalvinor.legalcloud.ui.CaseCommission;
import com.jalvinor.legalcloud.ui.GoodsDetail;
import com.jalvinor.legalcloud.ui.LawyerFaceToFace;
import com.jalvinor.legalcloud.ui.OrderServe;
import com.jalvinor.legalcloud.ui.PackageDetail;

import java.util.ArrayList;

public class BillDetailAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;

    /**
     * Raw list whose elements getView casts to BillProduct, so every element must be a
     * BillProduct.
     */
    private ArrayList bills;
    /**
     * One order time printed on every row, since all products belong to the same bill.
     */
    private String orderTime;

    /**
     * Mode 0 hides the operator area, the pay button and the use button. Mode 1 shows all three,
     * though the use button only when the product qualifies. Any other value, including the
     * default -1, shows pay but never use.
     */
    private int mode = -1;

    public BillDetailAdapter(ArrayList bills, String orderTime, Context context) {
        this.context = context;
        this.bills = bills;
        this.orderTime = orderTime;
        inflater = LayoutInflater.from(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        // The position serves as the row id.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        BillProduct bill = (BillProduct) bills.get(index);
        BillDetailHolder holder;

        // Views are looked up only when a row is first inflated; recycled rows take the cached
        // lookups back from the tag.
        if (convertView == null) {
            holder = new BillDetailHolder();
            convertView = inflater.inflate(R.layout.item_bill_detail_product, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_bill_product_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_bill_product_price);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_bill_product_date);
            holder.topLineView = convertView.findViewById(R.id.v_line_top);
            holder.bottomLineView = convertView.findViewById(R.id.v_line_bottom);
            holder.spacingView = convertView.findViewById(R.id.v_spacing_last_item);
            holder.payButton = (Button) convertView.findViewById(R.id.bt_bill_pay);
            holder.useButton = (Button) convertView.findViewById(R.id.bt_bill_use_at_once);
            holder.operatorLine = convertView.findViewById(R.id.v_bill_detail_product_operator_line);
            holder.operatorLayout = (RelativeLayout)convertView.findViewById(R.id.rl_bill_detail_product_operator);
            holder.pkgsView = (TextView)convertView.findViewById(R.id.tv_bill_product_pkgs);

            convertView.setTag(holder);
        } else {
            holder = (BillDetailHolder) convertView.getTag();
        }

        // Every text is set on each bind because a recycled row still shows the previous bill's
        // values.
        holder.nameView.setText(bill.getName());
        // For example, price 99 and pkgs 2 show as "￥99" and "X2".
        holder.priceView.setText("￥" + bill.getPrice());
        holder.pkgsView.setText("X" + bill.getPkgs());
        holder.dateView.setText("下单时间：" + orderTime);

        // The spacer shows only under the last row of a list with more than one row. With 3 bills,
        // index 2 shows it; with 1 bill, index 0 is last but stays hidden.
        if (index == bills.size() - 1 && index != 0) {
            holder.spacingView.setVisibility(View.VISIBLE);
        } else {
            holder.spacingView.setVisibility(View.GONE);
        }

        if (mode == 0) {
            holder.operatorLayout.setVisibility(View.GONE);
            holder.operatorLine.setVisibility(View.GONE);
        } else {
            holder.operatorLayout.setVisibility(View.VISIBLE);
            holder.operatorLine.setVisibility(View.VISIBLE);
        }

        // The pay listener is replaced on each bind so a recycled button acts on this row's bill.
        if (mode == 0) {
            holder.payButton.setVisibility(View.GONE);
        } else {
            holder.payButton.setVisibility(View.VISIBLE);
            holder.payButton.setOnClickListener(new BillDetailClickListener(bill));
        }

        if (mode != 1) {
            holder.useButton.setVisibility(View.GONE);
        } else {
            holder.useButton.setVisibility(View.VISIBLE);

            // Product type is tested first, so a type 2 product goes to OrderServe whatever its
            // activity type is.
            if (bill.getProductType() == 2) {
                // 套餐
                holder.useButton.setOnClickListener(new OrderServeClickListener(bill));
            } else if (bill.getActivityType() == 4
                    || bill.getActivityType() == 5
                    || bill.getActivityType() == 6) {
                // 电话咨询，面对面咨询，案件委托
                holder.useButton.setOnClickListener(new BillActionClickListener(bill));
            } else {
                // Any other product hides the button, so a recycled row keeps no stale use button.
                holder.useButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Pay button handler. Type 2 opens PackageDetail with the product id under "package_id", type
     * 1 opens GoodsDetail under "goods_id", and other types do nothing.
     */
    class BillDetailClickListener implements View.OnClickListener {
        private final BillProduct bill;

        BillDetailClickListener(BillProduct bill) {
            this.bill = bill;
        }

        @Override
        public void onClick(View v) {
            if (bill.getProductType() == 2) {
                //套餐
                Intent intent = new Intent(context, PackageDetail.class);
                intent.putExtra("package_id", bill.getProductId());
                context.startActivity(intent);
            } else if (bill.getProductType() == 1) {
                //商品
                Intent intent = new Intent(context, GoodsDetail.class);
                intent.putExtra("goods_id", bill.getProductId());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Use button handler for type 2 products; it passes the product id to OrderServe as
     * "product_id".
     */
    class OrderServeClickListener implements View.OnClickListener {
        private final BillProduct bill;

        OrderServeClickListener(BillProduct bill) {
            this.bill = bill;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, OrderServe.class);
            intent.putExtra("product_id", bill.getProductId());

            context.startActivity(intent);
        }
    }

    /**
     * Use button handler for activity types 4, 5 and 6, the same set getView checks before
     * attaching it.
     */
    class BillActionClickListener implements View.OnClickListener {
        private final BillProduct bill;

        BillActionClickListener(BillProduct bill) {
            this.bill = bill;
        }

        @Override
        public void onClick(View v) {
            if (bill.getActivityType() == 4) {
                // ACTION_DIAL opens the dialer with the lyun_phone string filled in and places no
                // call. FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + context.getString(R.string.lyun_phone)));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(phoneIntent);
            } else if (bill.getActivityType() == 5) {
                Intent intent = new Intent(context, LawyerFaceToFace.class);
                context.startActivity(intent);
            } else if (bill.getActivityType() == 6) {
                Intent intent = new Intent(context, CaseCommission.class);
                context.startActivity(intent);
            }
        }
    }
}
