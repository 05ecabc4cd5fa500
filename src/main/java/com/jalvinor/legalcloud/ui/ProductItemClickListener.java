/*
 * Opens PackageDetail for a tapped product, passing it as the Serializable extra "package".
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

    final SeckillProduct product;

    ProductItemClickListener(SeckillProduct product) {
        this.product = product;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracting the header count maps the ListView position to products; with one header,
        // position 1 opens element 0.
        int index = position - ((ListView) adapterView).getHeaderViewsCount();

        Intent intent = new Intent(product.context, PackageDetail.class);
        intent.putExtra("package", (Serializable) product.products.get(index));
        product.startActivity(intent);
    }
}
