/*
 * Builds the text-entry row used to type and send a danmu message, backed by the inflated input
 * layout. The constructor finds the views, restores any saved draft and attaches listeners, then
 * posts a delayed message to InputHandler so the soft keyboard opens. InputTextWatcher,
 * SendClickListener, InputTouchListener and InputLayoutListener all reach back into this view's
 * package-private fields and its hideInput method. The typed text and the input row are kept in
 * static fields, so they outlive any single instance.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Utils.MemoryManager;
import com.alnoVo.Widget.ResizeLayout;
import com.alnoVo.oozhushou.R;

public class DanmuInputView extends LinearLayout {

    /**
     * Static draft shared by every instance: InputTextWatcher updates it on each edit, and
     * findViews puts it back into a newly built input view.
     */
    public static String draftText = "";
    /**
     * Base top position of the input row. InputLayoutListener subtracts the keyboard height and a
     * 45 dp margin from it.
     */
    public static int inputTop;
    public static RelativeLayout inputLayout;
    Context context;
    EditText editText;
    TextView sendButton;
    ResizeLayout resizeLayout;
    Handler handler;

    public DanmuInputView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_input, this);
        findViews();
        bindListeners();
        new MemoryManager(context).killBackgroundApps();
        handler = new InputHandler(this, context.getMainLooper());
        // Message 0 makes InputHandler open the soft keyboard on the edit text, 200 ms after
        // construction.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    private void findViews() {
        inputLayout = (RelativeLayout) findViewById(R.id.danmuku_input_relativelayout_view);
        resizeLayout = (ResizeLayout) findViewById(R.id.danmuku_input_blank);
        sendButton = (TextView) findViewById(R.id.danmuku_input_button);
        editText = (EditText) findViewById(R.id.danmuku_input_edit);
        // A non-empty draft is restored with the caret at its end and the send label on the
        // button. An empty draft leaves the button text from the layout.
        if (draftText.length() != 0) {
            sendButton.setText("发送");
            editText.setText(draftText);
            editText.setSelection(draftText.length());
        }
        editText.addTextChangedListener(new InputTextWatcher(this));
        resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new InputLayoutListener(this));// 当键盘弹出隐藏的时候会
    }

    private void bindListeners() {
        resizeLayout.setOnTouchListener(new InputTouchListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    final void hideInput() {// setFocusable+requestFocus: 从控件层面，让输入框也消掉焦点。
        // Moving focus onto the blank area first means the edit text no longer holds it when the
        // keyboard is hidden.
        if (resizeLayout != null && editText != null) {
            resizeLayout.setFocusable(true);
            resizeLayout.setFocusableInTouchMode(true);
            resizeLayout.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
