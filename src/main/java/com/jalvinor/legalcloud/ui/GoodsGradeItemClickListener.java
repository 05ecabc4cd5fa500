/*
 * When a category row is tapped, it appends the choice to the selected text, returns it as the
 * goods_category result and closes the screen.
 */
package com.jalvinor.legalcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.model.Notice;

import java.io.Serializable;

class GoodsGradeItemClickListener implements AdapterView.OnItemClickListener {

  private final GoodsScreenGrade02 screen;

  GoodsGradeItemClickListener(GoodsScreenGrade02 screen) {
    this.screen = screen;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ListView listView = (ListView) parent;
    // List positions include header views, so these are subtracted; with one header, position 3
    // maps to categories index 2.
    int index = position - listView.getHeaderViewsCount();
    screen.tvSelected.append("     " + ((Notice) screen.categories.get(index)).getContent());
    // The category is put in the Intent as a Serializable extra, so the list element must be
    // serializable.
    screen.setResult(Activity.RESULT_OK, new Intent().putExtra("goods_category", (Serializable) screen.categories.get(index)));
    screen.onBackPressed();
  }
}
