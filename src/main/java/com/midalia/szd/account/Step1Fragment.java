/*
 * Builds the first sign-up page in code and collects a nickname and a sex into the shared
 * Required.userInfo. The sex row opens a picker for result with request code 1003.
 * onActivityResult shows the chosen label on the row and stores the numeric value. The next button
 * checks both fields and only then saves the nickname and asks Required for step 2. Step2Fragment
 * and Step3Fragment reuse the static page builders.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;
import com.midalia.szd.constants.AppConstants;

/**
 * First step of the seeker sign-up: nickname and sex go into Required.userInfo, then step 2.
 */
public class Step1Fragment extends Fragment implements View.OnClickListener {

    private EditText nicknameInput;
    private TextView sexView;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are created in code without ids, so onClick tells them apart by reference.
        LinearLayout root = newPage(this);
        nicknameInput = new EditText(getActivity());
        nicknameInput.setHint("请填写真实姓名/昵称");
        root.addView(nicknameInput, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sexView = addRow(root, "性别", this);
        nextButton = addButton(root, "下一步", this);
        return root;
    }

    /**
     * A vertical page with the 16dp padding the rows share; the steps build their views on it.
     */
    static LinearLayout newPage(Fragment fragment) {
        LinearLayout root = new LinearLayout(fragment.getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = CommonUtils.dip2px(fragment.getActivity(), 16);
        root.setPadding(padding, padding, padding, padding);
        return root;
    }

    /**
     * Adds a full-width clickable row whose hint acts as its label. The caller keeps the returned
     * view to match clicks and later writes the chosen value into it as text.
     */
    static TextView addRow(LinearLayout page, String hint, View.OnClickListener listener) {
        TextView row = new TextView(page.getContext());
        row.setHint(hint);
        int padding = CommonUtils.dip2px(page.getContext(), 12);
        row.setPadding(0, padding, 0, padding);
        row.setOnClickListener(listener);
        page.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }

    /**
     * Adds a full-width button wired to listener and returns it so onClick can match it by
     * identity.
     */
    static Button addButton(LinearLayout page, String text, View.OnClickListener listener) {
        Button button = new Button(page.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        page.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == sexView) {
            Intent intent = new Intent(getActivity(), SexOrJobTypeSelect.class);
            // A sex already chosen is passed as the "id" extra so the picker can preselect it.
            // USER_SEX_NONE means nothing has been chosen yet.
            if (Required.userInfo.getSex() != AppConstants.USER_SEX_NONE) {
                intent.putExtra("id", String.valueOf(Required.userInfo.getSex()));
            }
            startActivityForResult(intent, 1003);
        } else if (v == nextButton) {
            String nickname = nicknameInput.getText().toString();
            // Trimming rejects a name made only of spaces, for example "  " trims to "" and the
            // prompt shows. The untrimmed text is what gets stored.
            if (TextUtils.isEmpty(nickname.trim())) {
                CommonUtils.showMessage(getActivity(), "请填写真实姓名/昵称");
                return;
            }
            // This reads userInfo, not the row text, so only a picker result counts as a chosen
            // sex.
            if (Required.userInfo.getSex() == AppConstants.USER_SEX_NONE) {
                CommonUtils.showMessage(getActivity(), "请填写性别");
                return;
            }
            Required.userInfo.setNickname(nickname);
            CommonUtils.hideKeyboard(getActivity());
            Required.getInstanse().goStep(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves both the row and userInfo unchanged.
        if (requestCode == 1003 && resultCode == android.app.Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Expects "sex" as the label and "value" as an integer string. A missing key throws
            // NullPointerException, and a non-numeric value throws NumberFormatException.
            sexView.setText(bundle.get("sex").toString());
            Required.userInfo.setSex(Integer.parseInt(bundle.get("value").toString()));
        }
    }
}
