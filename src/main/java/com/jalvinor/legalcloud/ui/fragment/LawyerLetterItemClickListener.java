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
	
	LawyerLetterItemClickListener(LawyerLetterServiceFragment activity) {
		this.fragment = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		i -= ((ListView)adapterView).getHeaderViewsCount();
		LawyerLetterViewHolder holder = (LawyerLetterViewHolder) view.getTag();
		if(holder != null){
			holder.newHint.setVisibility(View.GONE);
		}
		if( fragment.lawyerLetters!=null && !fragment.lawyerLetters.isEmpty() && i<fragment.lawyerLetters.size() && i >= 0 ) {
			Intent intent = new Intent(fragment.context, DocumentServeDetail.class);
			intent.putExtra("from", 1);
			intent.putExtra("utid", ((District)fragment.lawyerLetters.get(i)).getCreateTime());
			intent.putExtra("lawyer_letter_id", ((District)fragment.lawyerLetters.get(i)).getUpdateTime());
			fragment.startActivity(intent);
		}
	}
}
