/*
 * Adds or edits one project experience entry. If the launching intent carries a Parcelable
 * "project", the form is prefilled and the screen works in edit mode; otherwise it creates a new
 * entry. The year range comes back from a YearPickerDialog through onSelected, while the three
 * text fields are typed directly. updateSaveButton restyles both save controls from the current
 * field contents. Saving validates the fields, then sends a GET to the add or update endpoint;
 * deleting first asks for confirmation, then calls the delete endpoint, and each request gets a
 * callback object built with this activity.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Project;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.YearPickerDialog;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class AddProjectExperience extends BaseActivity implements YearPickerDialog.OnYearSelectedListener {

  /**
   * Null means a new entry; it is assigned only in onCreate, from the intent extras.
   */
  Project project;
  /**
   * Derived once in onCreate and used for the title text.
   */
  boolean isNew = false;

  private TextView oprtBtn;
  private TextView timeText;
  private EditText nameEdit;
  private EditText dutyEdit;
  private EditText descEdit;
  private Button saveBtn;
  /**
   * Set together, either from the existing project or by onSelected; saveProject checks only
   * startTime.
   */
  String startTime;
  String endTime;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.add_project_experience);
    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("project")) {
      project = getIntent().getExtras().getParcelable("project");
    }
    // Must be set before initViews, because the title depends on it.
    isNew = project == null;
    initViews();
    // Runs after initViews so the views it reads already exist, including any prefilled text.
    updateSaveButton();
  }

  private void initViews() {
    View titleView = findViewById(R.id.title_bar);
    // The final argument is the title bar's right-side action text; onOperateClick wires it to the
    // same saveProject as the bottom button.
    CommonUtils.setTitleBar(this, titleView, R.drawable.icon_back, isNew ? "添加项目经历" : "修改项目经历", 0, "", "保存");
    ((TextView) titleView.findViewById(R.id.title_bar_back)).setBackgroundResource(R.drawable.selector);
    oprtBtn = (TextView) titleView.findViewById(R.id.title_bar_operate);
    oprtBtn.setOnClickListener(this::onOperateClick);

    timeText = (TextView) findViewById(R.id.tv_time);
    nameEdit = (EditText) findViewById(R.id.et_name);
    dutyEdit = (EditText) findViewById(R.id.et_duty);
    descEdit = (EditText) findViewById(R.id.et_description);

    nameEdit.setOnFocusChangeListener(this::onNameFocusChange);
    dutyEdit.setOnFocusChangeListener(this::onDutyFocusChange);
    nameEdit.addTextChangedListener(new NameTextWatcher(this));
    dutyEdit.addTextChangedListener(new DutyTextWatcher(this));
    descEdit.addTextChangedListener(new DescTextWatcher(this));

    saveBtn = (Button) findViewById(R.id.btn_save);
    if (project != null) {
      startTime = project.getStart();
      endTime = project.getEnd();
      // Displayed as "start-end", for example "2015-2017".
      timeText.setText(startTime + "-" + endTime);
      nameEdit.setText(project.getName());
      dutyEdit.setText(project.getDuty());
      descEdit.setText(project.getDesc());
      // The delete button is shown only in edit mode.
      findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
    }
  }

  final void onOperateClick(View view) {
    saveProject();
  }

  final void onNameFocusChange(View view, boolean hasFocus) {
    // The hint is cleared while the field has focus and restored when it loses focus; the cursor
    // is then moved to the end of the text.
    nameEdit.setHint(hasFocus ? "" : "请输入项目名称");
    nameEdit.setSelection(nameEdit.getText().length());
  }

  private void onDutyFocusChange(View view, boolean hasFocus) {
    dutyEdit.setHint(hasFocus ? "" : "请输入项目职责");
    dutyEdit.setSelection(dutyEdit.getText().length());
  }

  /**
   * Called by YearPickerDialog. It stores both bounds and re-evaluates the save button.
   */
  @Override public void onSelected(String start, String end) {
    timeText.setText(start + "-" + end);
    startTime = start;
    endTime = end;
    updateSaveButton();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      // Opens a new picker on each tap, with this activity receiving the chosen range.
      case R.id.ll_time:
        YearPickerDialog picker = new YearPickerDialog(this);
        picker.setOnSelectedListener(this);
        picker.show();
        break;
      case R.id.btn_save:
        saveProject();
        break;
      case R.id.btn_delete:
        // Deleting only applies to an existing project, so the tap does nothing on a new entry.
        if (project != null) {
          CustomHintDialog dialog = new CustomHintDialog();
          dialog.setContent(R.string.delete_project_exp_tip);
          dialog.setConfirm(R.string.delete, this::onDeleteConfirmed);
          dialog.show(getContext());
        }
        break;
    }
  }

  private void onDeleteConfirmed(View view) {
    deleteProject();
  }

  private void deleteProject() {
    CommonUtils.showLoadingDialog(getContext());
    RequestParams params = new RequestParams();
    params.put("id", String.valueOf(project.getId()));
    ApiClient.get("/user/projectExp/delete.html", params, ApiResult.class, new ProjectDeleteCallback(this));
  }

  private void saveProject() {
    // Checks run in order (time, name, duty, description). The first failure shows a toast and
    // returns before any loading dialog or request.
    if (TextUtils.isEmpty(startTime)) {
      ToastHelper.show(getContext(), R.string.select_time);
      return;
    }
    // Values are trimmed, so whitespace-only input counts as empty here, while updateSaveButton
    // tests the untrimmed text.
    String name = nameEdit.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastHelper.show(getContext(), "请输入项目名称");
      return;
    }
    String duty = dutyEdit.getText().toString().trim();
    if (TextUtils.isEmpty(duty)) {
      ToastHelper.show(getContext(), "请输入项目职责");
      return;
    }
    String desc = descEdit.getText().toString().trim();
    if (TextUtils.isEmpty(desc)) {
      ToastHelper.show(getContext(), "请输入项目经历描述");
      return;
    }

    CommonUtils.showLoadingDialog(getContext());
    RequestParams params = new RequestParams();
    params.put("start", startTime);
    params.put("end", endTime);
    params.put("name", name);
    params.put("duty", duty);
    params.put("desc", desc);
    // Every save sends type "1".
    params.put("type", "1");

    // A new entry posts to add; an existing one switches to update and adds its id.
    String url = "/user/projectExp/add.html";
    if (project != null) {
      url = "/user/projectExp/update.html";
      params.put("id", String.valueOf(project.getId()));
    }
    // The callback also receives the trimmed values that were sent.
    ApiClient.get(url, params, ApiResult.class, new ProjectSaveCallback(this, name, duty, desc));
  }

  final void updateSaveButton() {
    // Enabled only when all four texts are non-empty. It reads the displayed time text, not
    // startTime.
    boolean enabled = !TextUtils.isEmpty(timeText.getText().toString())
        && !TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(dutyEdit.getText().toString())
        && !TextUtils.isEmpty(descEdit.getText().toString());
    // White when enabled and the hint color when not; the bottom button switches between blue and
    // grey backgrounds in the same way.
    oprtBtn.setTextColor(enabled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.hint));
    saveBtn.setBackgroundResource(enabled ? R.drawable.common_btn_blue : R.drawable.common_btn_grey);
  }

  /** 发送本地广播, 更新资料完善度 */
  void broadcastCompleted(float completed) {
    // Sent through LocalBroadcastManager, so only receivers registered in this app's process get
    // the completeness value.
    Intent intent = new Intent("com.midalia.action.userinfo.update_completed");
    intent.putExtra("completed", completed);
    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * Response type passed to ApiClient.get for both the save request and the delete request.
   */
  class ApiResult {
    public String code;
    public String error;
    public int id;
    public float completed;
    public int showTip;
    public int szCoin;
    public String msg;
  }
}
