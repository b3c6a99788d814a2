/*
 * Lets the user type a new topic name, creates it on the server through TopicController and
 * returns the created TopicInfoP to the calling activity. The confirm button trims the input and
 * rejects blank text with a toast. Non-blank text starts a progress indicator and calls
 * createTopic with the shared topicCallback. When the answer has no error, the callback hands it
 * to finishWithResult, which sets RESULT_OK with the object under the "data" extra. Any non-empty
 * error_reason goes through requestDataFail, which shows it as a toast.
 */
package com.app.jokes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.presenter.BasePresenter;
import com.app.jokes.controller.TopicController;
import com.app.jokes.protocol.TopicInfoP;
import com.example.funnyjokeprojects.R;

public class BaseTopicSelectionActivity extends YWBaseActivity {

    private EditText editContent;
    private TextView maxSizeText;

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used; the one request this screen makes goes straight to the
        // TopicController singleton.
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topselection);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("话题选择");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                finish();
            }
        });
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of trim(), input made only of spaces counts as empty: "   " becomes ""
                // and shows the empty-topic toast instead of sending a request.
                String content = editContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // This progress is hidden when the answer arrives, whatever it is.
                    showProgress("", true);
                    TopicController.getInstance().createTopic(content, topicCallback);
                }else {
                    showToast("话题不能为空!");
                }
            }
        });
        // The views are looked up after the click listeners are registered; that order works
        // because the listeners only read editContent when tapped.
        editContent = findViewById(R.id.edit_content);
        maxSizeText = findViewById(R.id.txt_max_size);
        editContent.addTextChangedListener(textWatcher);
    }

    void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view holds focus, so both the view and its window
        // token are checked before they are passed to hideSoftInputFromWindow.
        if (getActivity().getCurrentFocus() != null&&getActivity().getCurrentFocus().getWindowToken()!=null) {
            imm.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void finishWithResult(TopicInfoP topicInfoP) {
        Intent intent = new Intent();
        // putExtra needs TopicInfoP to be Serializable or Parcelable; the caller reads it back
        // from the "data" key of the result Intent.
        intent.putExtra("data", topicInfoP);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void requestDataFail(String error) {
        // Used both for failures reported by the base class and for error reasons from
        // topicCallback, so it also closes the progress started by the confirm button.
        showToast(error);
        hideProgress();
    }

    private DataCallback<TopicInfoP> topicCallback = new DataCallback<TopicInfoP>() {

        @Override
        public void dataCallback(TopicInfoP result) {
            handleResult(result);
        }

        public void handleResult(TopicInfoP result) {
            hideProgress();
            // A null result is otherwise ignored here.
            if (result != null) {
                // The two checks are independent: a result that reports no error but still carries
                // a non-empty error_reason both finishes the screen and shows that reason.
                if (result.isErrorNone()) {
                    finishWithResult(result);
                }
                if (!TextUtils.isEmpty(result.getError_reason())) {
                    requestDataFail(result.getError_reason());
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


}
