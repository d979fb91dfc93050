/*
 * Builds protobuf requests for the user account service and posts them through HttpClient, with
 * replies handled by callback objects. Each sender wraps a command-specific body in a
 * CommonRequest, stores its bytes as the body of a Packet, and puts the uin and usually the login
 * key from AccountManager into the RequestHead. Most senders return early when the login key is
 * empty, so nothing is sent for a logged-out user. Head-image upload runs on its own thread, and
 * head-image updates are posted to the activity's UI thread. currentActivity and currentView are
 * static state set by refreshUserInfo.
 */
package com.alnoVo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.alnoVo.DialogView.AlertDialogHelper;
import com.alnoVo.Utils.file.BitmapFiles;
import com.alnoVo.download.http.HttpClient;
import com.zalraRel.proto.ClientInfo2;
import com.zalraRel.proto.CommonRequest;
import com.zalraRel.proto.FileUploadInfo;
import com.zalraRel.proto.ImageFileType;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.QueryUserRequest;
import com.zalraRel.proto.RequestHead;
import com.zalraRel.proto.RequestType;
import com.zalraRel.proto.UploadImageRequest;
import com.zalraRel.proto.UpdateUserRequest;

import java.io.File;
import java.io.IOException;

public class UserService {
	
	/**
	 * Both are set by refreshUserInfo, and the view is only replaced when a non-null one is
	 * passed.
	 */
	static Activity currentActivity = null;
	static View currentView = null;
	static Handler uiHandler = new UserServiceHandler();
	
	/**
	 * The session is wiped before anything else, then the refresh broadcast with type 0 lets
	 * listeners redraw as logged out, and only then is the user asked to log in again.
	 */
	public static void handleLoginExpired(final Activity activity){
		AccountManager.logout(activity);
		Intent intent = new Intent("refresh_user_info_action");
		intent.putExtra("refresh_type_extra_key", 0);
		activity.sendBroadcast(intent);
		AlertDialogHelper.showTitledConfirmDialog(activity, "提示", "登陆失效，请重新登陆", new LoginExpiredConfirmListener(activity),
				new LoginExpiredCancelListener(activity));
	}
	
	public static void refreshUserInfo(final Activity activity,View view){
		if( activity == null ){ return ; }
		currentActivity = activity;
		if(view!=null){
			currentView = view;
		}
		String loginKey = AccountManager.getLoginKey();
		// Without a login key no request is sent.
		if(loginKey == null || loginKey.equals("")){
			return ; 
		}
		Logger.log("wxj","requestUserInfo");
		ClientInfo2 dri = ClientInfo2.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(activity)).build();
		CommonRequest commonRequest = CommonRequest.newBuilder().setVersion(1).setCommandId(13).setClientInfo(dri).build();
		// The Long is unboxed directly here, while uploadHeadImage and submitUserInfo catch a
		// failed lookup and keep 0.
		long uin = AccountManager.getUin();
			// send
			RequestHead rh = RequestHead.newBuilder().setAppId(1205).setLoginKey(loginKey).setUin(uin).setRequestType(RequestType.RT_User).build();
			// The packet body is the serialized CommonRequest, so the server reads the command id
			// from inside the body.
			Packet p = Packet.newBuilder().setVersion(1)
					.setHead(rh).setBody(commonRequest.toByteString()).build();
			HttpClient.post("https://user.service.example/user/api/userAccount.php",p.toByteArray(),new RefreshUserInfoCallback(activity));
	}

	public static void uploadHeadImage(Context context, File compressedHeadImage,Handler handler) {
		if(context == null || compressedHeadImage == null || handler == null){
			return ;
		}
		ImageFileType imgType;
		// The type comes from the name suffix without a dot: "head.jpg" gives FT_JPG, "head.png"
		// gives FT_PNG, and "head.gif" stops without sending.
		if(compressedHeadImage.getName().endsWith("jpg")){
			imgType = ImageFileType.FT_JPG;
		}else if(compressedHeadImage.getName().endsWith("png")){
			imgType = ImageFileType.FT_PNG;
		}else{
			Logger.log("uploadImg","上传文件格式错误");
			return ;
		}
		byte[] imgBytes = null;
		try {
			imgBytes = BitmapFiles.readFileBytes(compressedHeadImage.getAbsolutePath());
		} catch (IOException e2) {
			e2.printStackTrace();
		}
			// A failed read leaves imgBytes null, which ends the upload here.
			if(imgBytes == null){
				return ;
			}
		FileUploadInfo fui = null;
		try {
			// The size is the file length cast to int and the hash is FileDigest's digest as a
			// string; a digest failure stops the upload.
			fui = FileUploadInfo.newBuilder().setOffset(0).setFileType(imgType).setFileSize((int) compressedHeadImage.length()).setFileHash(
					FileDigest.digest(compressedHeadImage) + "").build();
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		UploadImageRequest uir = UploadImageRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).setFileInfo(fui).build();
		
		CommonRequest commonRequest  = CommonRequest.newBuilder().setVersion(1).setUploadImageRequest(uir).setCommandId(11).build();
		// Stays 0 when the uin lookup throws.
		long uin = 0L;
			try {
				uin = AccountManager.getUin();
			} catch (Exception e) {
				Logger.log("wxj","uploadHeadImage， uin 不是int类型");
			}
			RequestHead rh1 = RequestHead.newBuilder().setAppId(1205).setRequestType(RequestType.RT_User).setUin(uin).setLoginKey(AccountManager.getLoginKey()).build();
			Packet p1 = Packet.newBuilder().setVersion(1)
					.setHead(rh1).setBody(commonRequest.toByteString()).build();
			// The packet, file and handler go to a separate thread, so the caller's thread does
			// not wait on the network.
			Thread uploadImg = new UploadHeadImageThread(p1,compressedHeadImage,handler);
			uploadImg.start();
	}
	
	public static void updateHeadImage(Context context, File compressedHeadImage, File smallHeadImage, String hash){
		// The context must be an Activity, otherwise the cast throws ClassCastException.
		Activity activity=(Activity)context;
		activity.runOnUiThread(new UpdateHeadImageTask(hash,compressedHeadImage,smallHeadImage));
	}

	/**
	 * The target uin goes into the query body as a string, while the caller's own uin goes into
	 * the head.
	 */
	public static void queryUserInfo(Context context, String uin,Handler handler) {
		if(context == null || uin == null ){
			return ;
		}
		String loginKey = AccountManager.getLoginKey();
		if(loginKey == null || loginKey.equals("")){
			return ; 
		}
		QueryUserRequest qur = QueryUserRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).setUin(uin).build();
		
		CommonRequest commonRequest  = CommonRequest.newBuilder().setVersion(1).setCommandId(7).setQueryUserRequest(qur).build();
		long ownUin = 0L;
			try {
				ownUin = AccountManager.getUin();
			} catch (Exception e) {
			}
			RequestHead rh1 = RequestHead.newBuilder().setAppId(1205).setLoginKey(loginKey).setUin(ownUin).setRequestType(RequestType.RT_User).build();
			Packet p1 = Packet.newBuilder().setVersion(1)
					.setHead(rh1).setBody(commonRequest.toByteString()).build();
			HttpClient.post("https://user.service.example/user/api/userAccount.php",p1.toByteArray(),new QueryUserInfoCallback(handler));
		
	}

	/**
	 * Needs a non-null signature and handler and a stored login key; it sends the same command id
	 * 9 as submitUserInfo.
	 */
	public static void updateUserProfile(Context context, String nickName, String signature,Handler handler) {
		if(context == null || signature == null || handler == null){
			return ;
		}
		String loginKey = AccountManager.getLoginKey();
		if(loginKey == null || loginKey.equals("")){
			return ; 
		}
		UpdateUserRequest uur = UpdateUserRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(context)).setUserName(nickName).setFileName(signature).build();
		
		CommonRequest commonRequest  = CommonRequest.newBuilder().setVersion(1).setUpdateUserRequest(uur).setCommandId(9).build();
			long uin = AccountManager.getUin();
			RequestHead rh1 = RequestHead.newBuilder().setAppId(1205).setLoginKey(loginKey).setUin(uin).setRequestType(RequestType.RT_User).build();
			Packet p1 = Packet.newBuilder().setVersion(1)
					.setHead(rh1).setBody(commonRequest.toByteString()).build();
			HttpClient.post("https://user.service.example/user/api/userAccount.php",p1.toByteArray(),new UpdateProfileCallback(handler));
	}

	/**
	 * Unlike the other senders, it does not require a login key and builds the head without one.
	 */
	public static void submitUserInfo(Context activity, String nickName, String signature,
			String filename, Handler handler) {
		if(activity == null || filename == null || nickName == null || signature == null){
			return ;
		}
		UpdateUserRequest uur = UpdateUserRequest.newBuilder().setReportInfo(ReportInfoBuilder.buildDataReportInfo(activity)).setFileName(filename).setNickname(nickName).setSignature(signature).build();
		
		CommonRequest commonRequest  = CommonRequest.newBuilder().setVersion(1).setUpdateUserRequest(uur).setCommandId(9).build();
		long uin = 0L;
			try {
				uin = AccountManager.getUin();
			} catch (Exception e) {
			}
			RequestHead rh1 = RequestHead.newBuilder().setAppId(1205).setRequestType(RequestType.RT_User).setUin(uin).build();
			Packet p1 = Packet.newBuilder().setVersion(1)
					.setHead(rh1).setBody(commonRequest.toByteString()).build();
			HttpClient.post("https://user.service.example/user/api/userAccount.php",p1.toByteArray(),new SubmitUserInfoCallback(handler));
	}

	/**
	 * The first file is the source, decoded at sample size 5, and the result is saved to the
	 * second file.
	 */
	public static void compressAndSaveImage(File myThumbHeadImageFile,
			File myHeadImageFile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 5;
		//通过原图获得缩小图
		Bitmap tempImg = BitmapFactory.decodeFile(myThumbHeadImageFile.getAbsolutePath(),options);
		//保存缩小图
		BitmapFiles.saveBitmap(tempImg,myHeadImageFile);
	}
}
