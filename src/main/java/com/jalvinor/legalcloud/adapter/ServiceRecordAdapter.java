/*
 * Shows a case's stages as an expandable timeline. Each CaseStage is a group row with an axis
 * image, and only stages of type 2 expand into their PlanTask sub stages. The constructor reorders
 * every stage's sub stage list once, putting finished tasks ahead of unfinished ones. getChildView
 * then draws each task with wave markers, a status dot, a finish or planned time and attachment
 * buttons. Group and child rows are recycled through StageHolder and SubStageHolder, so their
 * views are rebound on every call. Attachments open in AttachmentList through the adapter's
 * context.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.model.CaseDetail;
import com.jalvinor.legalcloud.model.CaseStage;
import com.jalvinor.legalcloud.model.PlanTask;
import com.jalvinor.legalcloud.ui.AttachmentList;

import java.util.ArrayList;

public class ServiceRecordAdapter extends BaseExpandableListAdapter {
    Context context;
    private LayoutInflater inflater;
    private CaseDetail serviceRecord;

    /**
     * Raw list of CaseStage objects; each stage's getSubStages list holds PlanTask objects.
     */
    private ArrayList stages;


    public ServiceRecordAdapter(CaseDetail record, Context context) {
        this.context = context;
        serviceRecord = record;

        // The constructor walks this list at once, so the record must supply a non-null stage
        // list.
        this.stages = serviceRecord.getStages();

        // Reorder each stage's sub stages: finished ones first, then unfinished ones
        for(int i = 0; i < stages.size(); i++) {
            // Stages with a null or empty sub stage list are left as they are.
            ArrayList subStages = ((CaseStage)stages.get(i)).getSubStages();
            if(subStages == null || subStages.isEmpty()) {
                continue;
            }

            ArrayList subFinishedStages = new ArrayList();
            ArrayList subUnfinishedStages = new ArrayList();

            // A task counts as unfinished when its finish time is null or empty. Tasks keep their
            // original order within each bucket.
            for(int j = 0; j < subStages.size(); j++) {
                PlanTask subTask = (PlanTask) subStages.get(j);
                if (subTask.getFinishTime() == null || TextUtils.isEmpty(subTask.getFinishTime())) {
                    AppLogger.error("subUnfinishedStages=" + subUnfinishedStages);
                    subUnfinishedStages.add(subTask);
                } else {
                    AppLogger.error("subFinishedStages=" + subFinishedStages);
                    subFinishedStages.add(subTask);
                }
            }
            // The list is cleared and then refilled from the two buckets, which together hold each
            // task exactly once. This rewrites the same list object that getChild and
            // getChildrenCount read. For example, [A unfinished, B finished, C unfinished] becomes
            // [B, A, C].
            subStages.removeAll(subStages);
            subStages.addAll(subFinishedStages);
            subStages.addAll(subUnfinishedStages);

        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a stage with no sub stage list; otherwise it indexes that list
        // directly.
        return ((CaseStage)stages.get(groupPosition)).getSubStages() == null? null :((CaseStage)stages.get(groupPosition)).getSubStages().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All ids are 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final SubStageHolder holder;
        final PlanTask stage = (PlanTask) getChild(groupPosition, childPosition);

        if (convertView == null) {
            holder = new SubStageHolder();
            convertView = inflater.inflate(R.layout.item_service_record_sub_stage, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_service_record_sub_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_service_record_sub_content);
            holder.statusView = convertView.findViewById(R.id.v_service_record_sub_status);
            holder.waveUpView = convertView.findViewById(R.id.v_service_record_wave_up);
            holder.waveDownView = convertView.findViewById(R.id.v_service_record_wave_down);
            holder.docList = (LinearLayout) convertView.findViewById(R.id.ll_doc_list);
            holder.doc01Button = (Button)convertView.findViewById(R.id.bt_doc01);
            holder.doc02Button = (Button)convertView.findViewById(R.id.bt_doc02);
            holder.doc03Button = (Button)convertView.findViewById(R.id.bt_doc03);

            convertView.setTag(holder);
        } else {
            holder = (SubStageHolder) convertView.getTag();
        }

        // The upper wave shows only on the first child and the lower wave only on the last, so a
        // single child shows both.
        if (childPosition == 0) {
            holder.waveUpView.setVisibility(View.VISIBLE);
        } else {
            holder.waveUpView.setVisibility(View.GONE);
        }
        if (isLastChild) {
            holder.waveDownView.setVisibility(View.VISIBLE);
        } else {
            holder.waveDownView.setVisibility(View.GONE);
        }

        // Only status 2 shows the dot. INVISIBLE rather than GONE keeps the dot's space in the
        // layout.
        if (stage.getStatus() == 2) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.INVISIBLE);
        }

        holder.titleView.setText(stage.getTitle());
        // The actual finish time wins over the planned time. With neither, the text is cleared so
        // a recycled row does not keep old text.
        if(!TextUtils.isEmpty(stage.getFinishTime())) {
            holder.contentView.setText("实际完成时间:"+ stage.getFinishTime());
        } else if(!TextUtils.isEmpty(stage.getPlanTime())) {
            holder.contentView.setText("计划完成时间:"+ stage.getPlanTime());
        } else {
            holder.contentView.setText("");
        }

        int docNumber = stage.getAttachmentCount();
        if(docNumber > 0) {
            holder.docList.setVisibility(View.VISIBLE);
            // All three buttons are hidden first so a recycled row drops the previous task's
            // buttons. Then doc01 is shown, and doc02 is shown as "更多..." when there is more than
            // one attachment; doc03 is never shown here. For example, a count of 1 shows only
            // doc01, and a count of 4 shows doc01 plus "更多...".
            holder.doc01Button.setVisibility(View.GONE);
            holder.doc02Button.setVisibility(View.GONE);
            holder.doc03Button.setVisibility(View.GONE);

            holder.doc01Button.setVisibility(View.VISIBLE);
            holder.doc01Button.setOnClickListener(new DocClickListener());

            if(docNumber > 1) {
                holder.doc02Button.setVisibility(View.VISIBLE);
                holder.doc02Button.setText("更多...");
                // Opens the full attachment list for this task.
                holder.doc02Button.setOnClickListener(new AttachmentClickListener(stage));
            }
        } else {
            holder.docList.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only a non-null type 2 stage with a non-null sub list reports children. Every other
        // stage reports 0 and never expands, which matches the arrow drawn in getGroupView.
        return (stages != null && stages.get(groupPosition) != null
                && ((CaseStage)stages.get(groupPosition)).getType() == 2
                && ((CaseStage)stages.get(groupPosition)).getSubStages() != null) ?
                ((CaseStage) stages.get(groupPosition)).getSubStages().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stages.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null stage list is treated as empty.
        return stages == null ? 0 : stages.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        StageHolder holder;
        CaseStage stage = (CaseStage) stages.get(groupPosition);

        if (convertView == null) {
            holder = new StageHolder();
            convertView = inflater.inflate(R.layout.item_service_record_stage, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_service_record_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_service_record_content);
            holder.axisView = (ImageView) convertView.findViewById(R.id.iv_service_record_axis);
            holder.lineView = convertView.findViewById(R.id.v_service_record_line);

            convertView.setTag(holder);
        } else {
            holder = (StageHolder) convertView.getTag();
        }

        // Expandable stages show an up arrow and hide the connecting line when expanded, and show
        // a down arrow with the line when collapsed. Other stages get no drawable.
        if(stage.getType() == 2) {
            if (isExpanded) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_up, 0);
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_down, 0);
                holder.lineView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // Margins are set on each bind because the layout params belong to a recycled view. Index
        // 0 is tested first, so a single group gets the top margin and the top drawables.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.axisView.getLayoutParams();
        if (groupPosition == 0) {
            lp.setMargins(0, SystemUtils.dpToPx(20, context), 0, 0);

            // First stage: status 2 draws the finished top cap, and status 1 or 3 draws the going
            // top cap.
            if (stage.getStatus() == 2) {
                holder.axisView.setBackgroundResource(R.drawable.ic_axis_top_finished);
            } else if(stage.getStatus() == 3 || stage.getStatus() == 1) {
                holder.axisView.setBackgroundResource(R.drawable.ic_axis_top_going);
            }
        } else if (groupPosition == getGroupCount() - 1) {
            lp.setMargins(0, 0, 0, SystemUtils.dpToPx(40, context));

            // Last stage: status 1 or 2 draws the finished bottom cap, and status 3 draws the
            // unfinished one.
            if (stage.getStatus() == 2 || stage.getStatus() == 1) {
                holder.axisView.setBackgroundResource(R.drawable.ic_axis_bottom_finished);
            } else if(stage.getStatus() == 3) {
                holder.axisView.setBackgroundResource(R.drawable.ic_axis_bottom_unfinish);
            }
        } else {
            lp.setMargins(0, 0, 0, 0);
            // Middle stages start from the finished drawable, and status 1 or 3 then replaces it.
            holder.axisView.setBackgroundResource(R.drawable.ic_axis_middle_finished);

            if(stage.getStatus() == 2) {
                holder.axisView.setBackgroundResource(R.drawable.ic_axis_middle_finished);
            } else if (stage.getStatus() == 1) {
                holder.axisView.setBackgroundResource(R.drawable.ic_axis_middle_going);
            } else if(stage.getStatus() == 3) {
                holder.axisView.setBackgroundResource(R.drawable.ic_axis_middle_unfinished);
            }
        }
        // Writes the changed margins back so the view lays out with them.
        holder.axisView.setLayoutParams(lp);

        holder.titleView.setText(stage.getTitle());
        // Shown as "label:detail".
        holder.contentView.setText(stage.getLabel() + ":" + stage.getDetail());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; they respond only through their own doc buttons.
        return false;
    }

    /**
     * Caches the sub stage row views, including the three doc buttons, for child row reuse.
     */
    class SubStageHolder {
        public TextView titleView;
        public TextView contentView;
        public View waveUpView;
        public View waveDownView;
        public View statusView;

        LinearLayout docList;
        Button doc01Button;
        Button doc02Button;
        Button doc03Button;
    }

    /**
     * Caches the title, content, axis image and line of a stage group row.
     */
    class StageHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView axisView;
        public View lineView;
    }

    class DocClickListener implements View.OnClickListener {
        DocClickListener() {
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Starts AttachmentList with this task's attachments under the "attachments" extra.
     */
    class AttachmentClickListener implements View.OnClickListener {
        private final PlanTask stage;

        AttachmentClickListener(PlanTask stage) {
            this.stage = stage;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AttachmentList.class);
            intent.putExtra("attachments", stage.getAttachments());
            context.startActivity(intent);
        }
    }

}
