/*
 * Assembles a list request from the config, the report info, and a paging window of count items
 * starting at start.
 */
package com.alnoVo.Utils;

import com.zalraRel.proto.ListRequest;
import com.zalraRel.proto.ReportInfo;
import com.zalraRel.proto.RequestConfig;

public class ListRequestBuilder {

    public static ListRequest buildListRequest(RequestConfig config, ReportInfo reportInfo, int start, int count) {
        return ListRequest.newBuilder().setConfig(config).setReportInfo(reportInfo).setStart(start).setCount(count).build();
    }
}
