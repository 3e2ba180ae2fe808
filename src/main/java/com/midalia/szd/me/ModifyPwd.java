/*
 * Lets the user change the password: the old password, the new one and its repeat are read from
 * three fields, checked locally, then posted to the server. The new password is also handed to
 * ModifyPwdCallback along with the activity.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

/**
 * 修改密码界面
 */
public class ModifyPwd extends BaseActivity {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText reNewPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd);
        initViews();
    }

    private void initViews(){
        View title = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this,title, R.drawable.icon_back, getString(R.string.modify_pwd), 0);
        title.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        reNewPwdEdit = (EditText) findViewById(R.id.et_re_new_pwd);
    }

    /**
     * 提交
     */
    public void onClick(View v) {
        // Only the save button triggers submission; other views routed here are ignored.
        switch (v.getId()) {
            case R.id.btn_save:
                submit();
                break;
        }
    }

    private void submit(){
        // Passwords are not trimmed, so leading or trailing spaces count as characters and must
        // match exactly.
        String oldPwd = oldPwdEdit.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            CommonUtils.showMessage(getContext(), R.string.input_old_pwd);
            return;
        }
        String newPwd = newPwdEdit.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            CommonUtils.showMessage(getContext(), R.string.input_new_pwd);
            return;
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            CommonUtils.showMessage(getContext(), R.string.account_password_length_error);
            return;
        }
        String reNewPwd = reNewPwdEdit.getText().toString();
        if (TextUtils.isEmpty(reNewPwd)) {
            CommonUtils.showMessage(getContext(), R.string.re_input_new_pwd);
            return;
        } else if (!newPwd.equals(reNewPwd)) {
            CommonUtils.showMessage(getContext(), "两次输入的新密码不一致");
            return;
        }
        CommonUtils.showLoadingDialog(getContext());
        RequestParams params = new RequestParams();
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        // newPwd goes to the callback as well as into the request body as newPassword.
        ApiClient.post("/updatePassword.html", params, CommentResponse.class, new ModifyPwdCallback(this, newPwd));
    }
}
