/*
 * Builds an information-list request and posts it over HTTP, and InfoResponseHandler delivers the
 * reply to the caller's Handler. flags 100 to 103 choose the category (all, info, strategy or
 * video). The request is wrapped in an InformationMessage, then in a Packet with command 1210, and
 * serialized to bytes.
 */
package com.alnoVo.DanMuKu.Network;

import android.content.Context;
import android.os.Handler;

import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.InfoListRequest;
import com.zalraRel.proto.InformationMessage;
import com.zalraRel.proto.XXInformationType;
import com.zalraRel.proto.RequestType;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.RequestHead;

import java.util.Map;

public class InfoRequest {


	/**
	 * Always returns null, because results arrive asynchronously through handler. indexId becomes
	 * the response handler's position, and flags becomes its infoType.
	 */
	public static Map loadInformation(int indexId, Context context,
			int flags, String searchKey, String token, int page, int rows,
			Handler handler) {

		byte[] content = null;
		InfoListRequest request = null;

		// Only flags 100 to 103 build a request; the four branches differ only in the category
		// type.
		switch (flags) {
		case 100:
			request = InfoListRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).setToken(token).setSearchKey(searchKey).setRows(rows)
					.setType(XXInformationType.XXInformationType_All).setPage(page).build();

			break;
		case 101:
			request = InfoListRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).setToken(token).setSearchKey(searchKey).setRows(rows)
					.setType(XXInformationType.XXInformationType_Info).setPage(page).build();
			break;
		case 102:
			request = InfoListRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).setToken(token).setSearchKey(searchKey).setRows(rows)
					.setType(XXInformationType.XXInformationType_Strategy).setPage(page).build();
			break;

		case 103:
			request = InfoListRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).setToken(token).setSearchKey(searchKey).setRows(rows)
					.setType(XXInformationType.XXInformationType_Video).setPage(page).build();
			break;

		}

		String url = "https://api.infohub.example/infor.php";
		InformationMessage clientRequest = InformationMessage.newBuilder().setRequest(request)
				.setType(1).setResult(0).build();
		RequestHead head = RequestHead.newBuilder().setCmd(1210)
				.setRequestType(RequestType.RT_User).build();
		// The packet uses version 1, and its body is the serialized InformationMessage.
		Packet p = Packet.newBuilder().setVersion(1).setHead(head).setBody(clientRequest.toByteString()).build();
		content = p.toByteArray();

		HttpClient.post(url, content, new InfoResponseHandler(flags, indexId, handler));

		return null;
	}

}
