/*
 * Sends the user's feedback text to a server. onCreate builds a default request config, and the
 * send listener calls sendFeedback, which wraps the config, report info and text in a
 * FeedbackRequest and posts its bytes over HTTP. The response goes to FeedbackCallbackImpl, and a
 * FeedbackHandler is bound to this screen.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.Utils.ReportInfoBuilder;
import com.alnoVo.Utils.RequestBuilder;
import com.alnoVo.Utils.ReportManager;
import com.alnoVo.View.Detail.BaseActivity;
import com.alnoVo.download.http.HttpClient;
import com.alnoVo.oozhushou.R;
import com.zalraRel.proto.FeedbackRequest;
import com.zalraRel.proto.RequestConfig;

public class FeedbackActivity extends BaseActivity {

    private TextView sendButton;
    private EditText contentInput;
    private RequestConfig requestConfig;
    private FeedbackRequest feedbackRequest;
    private boolean isSending = false;
    ProgressBar progressBar;


    Handler handler = new FeedbackHandler(this);

    /**
     * Needs requestConfig from onCreate. The input is sent as it is, so an empty input becomes an
     * empty content string. The progress bar is shown before the post.
     */
    public void sendFeedback(){
        isSending = true;
        progressBar.setVisibility(View.VISIBLE);//设置进度条为显示状态
        String content = this.contentInput.getText().toString();
        feedbackRequest = FeedbackRequest.newBuilder()
                .setConfig(requestConfig)
                .setReportInfo(ReportInfoBuilder.buildDataReportInfo(this))
                .setContent(content).build();
        HttpClient.post("http://api.assistant.example/feedback.php", feedbackRequest.toByteArray(), new FeedbackCallbackImpl(this));
    }

    public void back(View view){
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_feedback);

        contentInput = (EditText)findViewById(R.id.content);
        sendButton = (TextView) findViewById(R.id.feedback_send);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Built once and reused for every send from this screen.
        this.requestConfig = RequestBuilder.buildDefaultRequest("REQUEST_FEEDBACK");

        sendButton.setOnClickListener(new FeedbackSubmitListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.a.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.a.a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ReportManager.checkAndUpload(this);
    }
}
