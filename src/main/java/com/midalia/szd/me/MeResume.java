/*
 * Edits the job-intent work place of the user's resume and lists its education and work entries.
 * onCreate sets up the title bar and views, attaches the list listeners, shows a loading dialog
 * and fetches "/user/resume.html" with type "1" through ResumeLoadCallback. The save button leads
 * to saveResume, which compares savedIntent with the edit text through isIntentUnchanged. It then
 * either finishes at once or sends "/user/saveResume.html". Any RESULT_OK from an activity this
 * screen started reloads the resume.
 */
package com.midalia.szd.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.EducationAdapter;
import com.midalia.szd.adapter.WorkExperienceAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Education;
import com.midalia.szd.common.model.MeResumeResponse;
import com.midalia.szd.common.model.Work;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.ScrollListView;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.List;

/**
 * 求职意向/教育经历/工作经历页面
 */
public class MeResume extends BaseActivity {

	/**
	 * Request codes for adding and editing entries. onActivityResult does not check them, so a
	 * RESULT_OK after any of them triggers a reload.
	 */
	static final int REQUEST_ADD_EDU  = 1001;
	static final int REQUEST_ADD_WORK = 1002;

	static final int REQUEST_EDIT_EDU  = 1003;
	static final int REQUEST_EDIT_WORK = 1004;


	ScrollListView eduListView;
	ScrollListView workListView;
	EditText	   workPlaceEdit;

	List<Education> educations;
	List<Work>		works;

	EducationAdapter eduAdapter;
	WorkExperienceAdapter workAdapter;
	/**
	 * The intent that saveResume compares against; null and blank are both treated as empty there.
	 */
	String savedIntent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_resume);

		// initTitleBar also looks up the two list views, so it must run before initListeners
		// attaches listeners to them.
		initTitleBar();

		initListeners();
		CommonUtils.showLoadingDialog(getContext());
		loadResume();
	}

	private void initListeners() {
		eduListView.setOnItemClickListener(new ResumeEducationClickListener(this));

		workListView.setOnItemClickListener(new ResumeWorkClickListener(this));
	}

	private void initTitleBar() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "我的履历", 0, "", "保存");

		//设置返回按钮样式
		TextView back = (TextView) titleBar.findViewById(R.id.title_bar_back);
		back.setBackgroundResource(R.drawable.selector);
		back.setOnClickListener(new ResumeBackClickListener(this));

		//设置保存按钮样式
		TextView save = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		save.setTextColor(getResources().getColor(R.color.theme));
		save.setBackgroundResource(R.drawable.selector);
		save.setOnClickListener(new ResumeSaveClickListener(this));

		eduListView = (ScrollListView) findViewById(R.id.slv_edu_exp);
		workListView = (ScrollListView) findViewById(R.id.slv_work_exp);
		workPlaceEdit = (EditText) findViewById(R.id.et_intent_work_place);

		findViewById(R.id.add_edu_exp).setOnClickListener(new AddEducationClickListener(this));
		findViewById(R.id.add_work_exp).setOnClickListener(new AddWorkClickListener(this));
	}


	private void loadResume() {
		RequestParams params = new RequestParams();
		params.put("type", "1");
		ApiClient.get("/user/resume.html", params, MeResumeResponse.class,
					  new ResumeLoadCallback(MeResume.this));
	}

	final void saveResume() {
		String workPlace = workPlaceEdit.getText().toString();

		//判断求职意向是否变化
		if (isIntentUnchanged(savedIntent, workPlace)) {
			CommonUtils.showMessage(this.getContext(), R.string.save_success);
			finish();
		} else {
			CommonUtils.showLoadingDialog(getContext());
			RequestParams params = new RequestParams();
			params.put("type", "1");
			// An empty work place leaves the "intent" parameter out; otherwise it is sent trimmed.
			if (!TextUtils.isEmpty(workPlace)) {
				params.put("intent", workPlace.trim());
			}
			ApiClient.get("/user/saveResume.html", params, MeResumeResponse.class,
						  new ResumeSaveCallback(MeResume.this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			loadResume();
		}
	}

	/**
	 * 判断两次的求职意向是否一致
	 */
	boolean isIntentUnchanged(String last, String current) {

		// Trimming first means spaces alone count as empty, and TextUtils.isEmpty treats null and
		// "" alike.
		if (last != null) {
			last = last.trim();
		}
		if (current != null) {
			current = current.trim();
		}

		// Examples after trimming: last empty and current "A" gives false, so a save happens; last
		// "不限" and current empty gives true; last "A" and current " A " gives true; last "A" and
		// current empty gives false.
		if (TextUtils.isEmpty(last)) {
			//历史为空，本次非空且不为不限时需要保存
			if (!TextUtils.isEmpty(current) && !current.equals("不限")) {
				return false;
			}
		} else if (last.equals("不限")) {
			//历史为不限，如果当前输入为空或者仍然为不限，则不保存
			if (!TextUtils.isEmpty(current) && !current.equals("不限")) {
				return false;
			}
		} else {
			//历史非空，本次为空或者 与历史不同都要进行保存操作
			if (TextUtils.isEmpty(current) || !last.equals(current)) {
				return false;
			}
		}
		return true;
	}
}
