/*
 * Turns server packets and send results into bullet-comment display actions. handleResponse acts
 * only while DanMuViewManager.danMuState is 1002. For type 1208 it unwraps the Packet body into a
 * MessageWrapper, and on result 0 with type 1 it dispatches the contained message as coming from
 * others, with a level code in msg.what. showSendResult dispatches the user's own message on
 * success, built from AccountManager's user info, or shows a dialog for error codes. Both methods
 * store the context in a static field that ToastHandler reads.
 */
package com.alnoVo.DanMuKu.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.DanMuKu.Main.DanMuViewManager;
import com.alnoVo.DanMuKu.Main.DanmuSource;
import com.alnoVo.Utils.AccountManager;
import com.zalraRel.proto.DMLevel;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.MessageWrapper;
import com.zalraRel.proto.DanMuMessage;
import com.zalraRel.proto.SessionHeader;

public class DanMuSender {
	/**
	 * Created lazily on the main looper by the first response handleResponse processes.
	 */
	private static Handler handler;
	static Context context;
	static long lastSendTime = 0;
	static long lastRequestTime = 0;

	static int counter = 0;

	public static void handleResponse(Context context, int type, byte[] data) {
		// In any other state the packet is ignored completely, and the context is not stored
		// either.
		if (DanMuViewManager.danMuState == 1002) {
			DanMuSender.context = context;
			if (handler == null) {
				handler = new ToastHandler(context.getMainLooper());
			}
			switch (type) {
			case 1208:
				try {
					// Two parses happen here, the outer Packet and then its body; a malformed
					// layer in either one ends in the catch below.
					MessageWrapper message = MessageWrapper.parseFrom(Packet.parseFrom(data)
							.getBody());
					switch (message.getResult()) {

					// Results other than 0, and message types other than 1, are dropped without
					// any message.
					case 0:

						int messageType = message.getType();
						if (messageType == 1) {
							try {
								Message msg = new Message();
								msg.obj = message.getMessage();

								DMLevel level = message.getMessage().getLevel();

								// what: 0 normal, 1 speaker, 2 any other level
								if (level == DMLevel.DMLevel_Normal) {
									msg.what = 0;
								} else if (level == DMLevel.DMLevel_Speaker) {
									msg.what = 1;
								} else {
									msg.what = 2;
								}

								DanMuViewManager.dispatchMessage(msg,
										DanmuSource.other);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}

				break;

			case 1207:
				try {
					SessionHeader.parseFrom(Packet.parseFrom(data).getBody()).getResult();
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
				break;

			}
		}
	}

	public static void showSendResult(Context context, String content,
			int resultCode, int messageType) {
		DanMuSender.context = context;
		switch (resultCode) {
		case 0:
			Message msg = new Message();

			msg.obj = DanMuMessage
					.newBuilder()
					.setContent(content)
					.setUserId(AccountManager.getUserInfo().getUserId())
					.setNickName(AccountManager.getUserInfo().getNickname()).build();

			// The caller's messageType goes into what as it is, unlike the level mapping in
			// handleResponse.
			msg.what = messageType;
			DanMuViewManager.dispatchMessage(msg, DanmuSource.self);
			break;
		case 1001:

			DanMuViewManager
					.showDialog(context, "提示", "由于违规发言，你的帐号已被加入黑名单");
			break;
		case 1002:
			DanMuViewManager.showDialog(context, "提示", "弹幕发送有点频繁，请休息下再发吧");
			break;
		// Code 1999 and any unlisted code show the same network-failure dialog.
		case 1999:
			DanMuViewManager.showDialog(context, "提示", "弹幕发送失败，请检查你的网络");
			break;

		default:
			DanMuViewManager.showDialog(context, "提示", "弹幕发送失败，请检查你的网络");
			break;
		}
	}
}
