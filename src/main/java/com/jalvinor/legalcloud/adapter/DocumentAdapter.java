/*
 * Binds Appointment records to item_document rows and sends the three buttons on each row to other
 * screens. The host sets from, userTaskId, serviceId, submitHidden and finishedHidden through
 * setters. getView reads the hiding flags when it builds a row, and onClick reads from, userTaskId
 * and serviceId when a button is pressed, so those values must be set before rows are built or
 * buttons are tapped. Each button carries its row position as its tag, and this adapter is the one
 * listener that turns that tag back into an Appointment.
 */
package com.jalvinor.legalcloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Appointment;
import com.jalvinor.legalcloud.ui.DocumentServeDetail;
import com.jalvinor.legalcloud.ui.ExamineDocument;
import com.jalvinor.legalcloud.ui.MailAddress;
import com.jalvinor.legalcloud.ui.NewRequirement;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	private ArrayList<Appointment> items;
	private LayoutInflater inflater;
	/**
	 * Mode value read by both getView and onClick: 1 and 2 select different button behaviour. The
	 * default of -1 matches neither, so nothing is hidden and the finished button does nothing.
	 */
	private int from = -1;

	/**
	 * Sent as the utid extra to every screen this adapter opens, and stays -1 unless setUserTaskId
	 * is called.
	 */
	private long userTaskId = -1;

	/**
	 * Checked only when from is 1, and then hides both the submit and the finished buttons.
	 */
	private boolean submitHidden = false;
	
	public void setFrom(int from) {
		this.from = from;
	}

	public void setUserTaskId(long userTaskId) {
		this.userTaskId = userTaskId;
	};

	/**
	 * Sent as lshId to MailAddress when the finished button is pressed in mode 1.
	 */
	private long serviceId = -1;

	public void setSubmitHidden(boolean submitHidden) {
		this.submitHidden = submitHidden;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;

	}

	/**
	 * Counterpart of submitHidden, checked only when from is 2.
	 */
	private boolean finishedHidden = false;

	public void setFinishedHidden(boolean finishedHidden) {
		this.finishedHidden = finishedHidden;
	}

	public DocumentAdapter(ArrayList<Appointment> documents, Context context) {
		this.context = context;
		items = documents;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocumentViewHolder holder;
		View view;
		Appointment item = items.get(position);

		if (convertView == null) {
			holder = new DocumentViewHolder(this);
			view = inflater.inflate(R.layout.item_document, null);
			holder.docTitle = (TextView) view.findViewById(R.id.tv_doc_title);
			holder.itemTitle = (TextView) view.findViewById(R.id.tv_item_title);
			holder.newHint = (TextView) view
					.findViewById(R.id.tv_item_hint_new);
			holder.docTime = (TextView) view.findViewById(R.id.tv_doc_time);
			holder.lawyerName = (TextView) view.findViewById(R.id.tv_doc_lawyer);

			holder.examineButton = (Button) view
					.findViewById(R.id.bt_doc_examine);

			holder.submitButton = (Button) view
					.findViewById(R.id.bt_doc_submit_new);

			holder.finishedButton = (Button) view
					.findViewById(R.id.bt_doc_finished);

			// Visibility is set only when a row is first inflated and is never set back to
			// visible, so a hidden row stays hidden when reused. Changing a flag later affects
			// only rows inflated afterwards. Example: with from = 1 and submitHidden = true, both
			// buttons are hidden; with from = 2 and only submitHidden true, nothing is hidden.
			if (from == 1 && submitHidden) {
				holder.finishedButton.setVisibility(View.GONE);
				holder.submitButton.setVisibility(View.GONE);
			} else if (from == 2 && finishedHidden) {
				holder.finishedButton.setVisibility(View.GONE);
				holder.submitButton.setVisibility(View.GONE);
			}

			// Storing the holder as the tag lets the else branch get a recycled row's views back
			// without calling findViewById again.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DocumentViewHolder) view.getTag();
		}

		holder.itemTitle.setText(item.getRemark());
		// Status 1 shows the new hint and any other value hides it. Both cases are set because a
		// recycled row may still show the hint from an earlier row.
		if (item.getStatus() == 1) {
			holder.newHint.setVisibility(View.VISIBLE);
		} else {
			holder.newHint.setVisibility(View.GONE);
		}

		holder.docTitle.setText(item.getPlace());


		// The tags are rewritten on every bind because a recycled button may still carry the
		// position of the row it showed before, and onClick unboxes this Integer.
		holder.examineButton.setTag(position);
		holder.examineButton.setOnClickListener(this);

		holder.submitButton.setTag(position);
		holder.submitButton.setOnClickListener(this);

		holder.finishedButton.setTag(position);
		holder.finishedButton.setOnClickListener(this);

		// docTime shows getCustomerName and lawyerName shows getNote, each after a fixed label.
		holder.docTime.setText("提交时间:" +item.getCustomerName());
		holder.lawyerName.setText("服务律师:"+item.getNote());

		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatch goes by view id. The submit branch ignores the position tag and passes only
		// utid and from to NewRequirement.
		if (v.getId() == R.id.bt_doc_examine) {
			int position = (Integer) v.getTag();
			Intent intent = new Intent(context, ExamineDocument.class);
			// The cast requires Appointment to implement Serializable; if it does not, it throws
			// ClassCastException here.
			intent.putExtra("document", (Serializable) items.get(position));
			intent.putExtra("from", from);
			intent.putExtra("utid", userTaskId);
			context.startActivity(intent);

		} else if (v.getId() == R.id.bt_doc_submit_new) {
			Intent intent = new Intent(context, NewRequirement.class);
			intent.putExtra("utid", userTaskId);
			intent.putExtra("from", from);
			context.startActivity(intent);
		} else if (v.getId() == R.id.bt_doc_finished) {
			int position = (Integer) v.getTag();
			// In mode 2 the hosting DocumentServeDetail is asked to finish the service, and
			// nothing happens under any other host. In mode 1, MailAddress is opened for a result.
			if (from == 2) {
				if(context instanceof DocumentServeDetail) {
					((DocumentServeDetail) context).finishContractService();
				}
			} else if (from == 1) {
				// The row's getTime value is sent as fileid. The result comes back to the hosting
				// Activity under request code 506, and the cast requires the context to be an
				// Activity.
				Intent intent = new Intent(context, MailAddress.class);
				intent.putExtra("lshId", serviceId);
				intent.putExtra("utid", userTaskId);
				intent.putExtra("fileid",items.get(position).getTime());
				((Activity) context).startActivityForResult(intent, 506);
			}
		}
	}

}
