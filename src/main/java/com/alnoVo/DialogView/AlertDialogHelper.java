/*
 * Builds and shows three kinds of title-less dialogs: a confirm dialog with fixed texts, a
 * one-button alert, and a confirm dialog with caller-supplied title and message. Each method
 * inflates a layout, requests FEATURE_NO_TITLE before setContentView, fills its text views and
 * wraps the caller's listeners in small listener classes that dismiss the dialog before forwarding
 * the click. A null context, or a null title or message where those are taken, makes a method
 * return without showing anything.
 */
package com.alnoVo.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alnoVo.oozhushou.R;

public class AlertDialogHelper {

	public static void showConfirmDialog(Context context, OnClickListener okOnClickListener, OnClickListener cancelOnClickListener) {
		if (context == null) {
			return;
		}
		final Dialog mDialog = new Dialog(context);
		View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confrim, null);
		// The window throws if a feature is requested after content has been added, so this call
		// must stay ahead of setContentView.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(mDialogView);

		TextView okButton = (TextView) mDialogView.findViewById(R.id.ok);
		TextView cancelButton = (TextView) mDialogView.findViewById(R.id.cancel);
		TextView titleText = (TextView) mDialogView.findViewById(R.id.txt_title);
		TextView messageText = (TextView) mDialogView.findViewById(R.id.txt_message);

		titleText.setText("提示");
		messageText.setText("验证码信息可能略有延迟，确定返回并重新开始？");
		okButton.setText("返回");
		cancelButton.setText("等待");

		okButton.setOnClickListener(okOnClickListener);
		// This replaces the listener set on the line above, so only AlertOkListener handles taps;
		// it dismisses the dialog and then calls okOnClickListener.
		okButton.setOnClickListener(new AlertOkListener(mDialog, okOnClickListener));
		cancelButton.setOnClickListener(new AlertCancelListener(mDialog, cancelOnClickListener));
		// A dialog built a few lines earlier is not showing yet, so show runs here.
		if (!mDialog.isShowing())
			mDialog.show();

	}

	public static void showAlertDialog(Context context, String title, String message, OnClickListener onClickListener) {
		if (context == null || title == null || message == null) {
			return;
		}
		final Dialog mDialog = new Dialog(context);
		View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(mDialogView);

		View okButton = mDialogView.findViewById(R.id.ok);
		TextView titleText = (TextView) mDialogView.findViewById(R.id.txt_title);
		TextView messageText = (TextView) mDialogView.findViewById(R.id.txt_message);

		titleText.setText(title);
		messageText.setText(message);

		okButton.setOnClickListener(new DismissOkListener(mDialog, onClickListener));
		// With these two settings neither the back key nor a tap outside closes the alert, which
		// leaves the ok button as the only way out.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		if (!mDialog.isShowing())
			mDialog.show();

	}

	public static void showTitledConfirmDialog(Context context, String title, String message, OnClickListener okOnClickListener, OnClickListener cancelOnClickListener) {
		if (context == null || title == null || message == null) {
			return;
		}
		final Dialog mDialog = new Dialog(context);
		View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confrim, null);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(mDialogView);

		View okButton = mDialogView.findViewById(R.id.ok);
		View cancelButton = mDialogView.findViewById(R.id.cancel);
		TextView titleText = (TextView) mDialogView.findViewById(R.id.txt_title);
		TextView messageText = (TextView) mDialogView.findViewById(R.id.txt_message);

		titleText.setText(title);
		messageText.setText(message);

		okButton.setOnClickListener(okOnClickListener);

		// This overrides the plain listener set on the line above, so a tap dismisses the dialog
		// before okOnClickListener runs.
		okButton.setOnClickListener(new ConfirmOkListener(mDialog, okOnClickListener));
		cancelButton.setOnClickListener(new ConfirmCancelListener(mDialog, cancelOnClickListener));
		if (!mDialog.isShowing())
			mDialog.show();

	}
}
