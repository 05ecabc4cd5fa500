/*
 * Builds ServiceRecord's expandable list from a case-detail reply and hides the loading indicator
 * on every path.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.ServiceRecordAdapter;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ServiceRecordResponseCallback implements ResponseCallback {
    final ServiceRecord record;

    ServiceRecordResponseCallback(ServiceRecord record) {
        this.record = record;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(record.context, response) && notice.getMode() == 0) {
                // On success, caseSourceInfo is replaced by the parse result even when that result
                // is null, but a null result leaves the previous adapter on screen.
                record.caseSourceInfo = ResponseParser.parseCaseDetail(response);
                AppLogger.error("serviceRecordBean=" + record.caseSourceInfo + "--");

                if (record.caseSourceInfo != null) {
                    record.recordAdapter = new ServiceRecordAdapter(record.caseSourceInfo, record.context);
                    record.recordList.setAdapter(record.recordAdapter);
                }
            }
        }
        // Also runs when the status is missing or unsuccessful, so the indicator does not stay up
        // after a reply.
        record.dismissLoading();
    }
}
