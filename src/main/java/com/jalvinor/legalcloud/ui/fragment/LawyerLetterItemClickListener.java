/*
 * Opens DocumentServeDetail for a tapped lawyer-letter row after hiding that row's new-item
 * marker. The letter is read from the fragment's shared lawyerLetters list.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.adapter.LawyerLetterViewHolder;
import com.jalvinor.legalcloud.model.District;
import com.jalvinor.legalcloud.ui.DocumentServeDetail;

class LawyerLetterItemClickListener implements AdapterView.OnItemClickListener {
	
	final LawyerLetterServiceFragment fragment;
	
	LawyerLetterItemClickListener(LawyerLetterServiceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With one header view, a tap at position 1 becomes index 0; a tap on the header becomes
		// -1 and fails the range check below.
		position -= ((ListView)parent).getHeaderViewsCount();
		LawyerLetterViewHolder holder = (LawyerLetterViewHolder) view.getTag();
		if(holder != null){
			holder.newHint.setVisibility(View.GONE);
		}
		if( fragment.lawyerLetters!=null && !fragment.lawyerLetters.isEmpty() && position<fragment.lawyerLetters.size() && position >= 0 ) {
			Intent intent = new Intent(fragment.context, DocumentServeDetail.class);
			intent.putExtra("from", 1);
			// Each item is cast to District; its getCreateTime value is sent as utid and its
			// getUpdateTime value as lawyer_letter_id.
			intent.putExtra("utid", ((District)fragment.lawyerLetters.get(position)).getCreateTime());
			intent.putExtra("lawyer_letter_id", ((District)fragment.lawyerLetters.get(position)).getUpdateTime());
			fragment.startActivity(intent);
		}
	}
}
