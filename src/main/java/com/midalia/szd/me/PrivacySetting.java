/*
 * Manages a privacy status with two options, "open" and "shield", plus a server-synced list of
 * companies, with the add button hidden once three are listed. onCreate binds the views and then
 * requests the current settings, handing the reply to PrivacyDetailCallback. Tapping "open" or
 * "shield" updates the checkmark and mask at once, then saves status 1 or 2. Adding goes through
 * CompanySelect and then an add request. Each row's delete button goes through
 * DeleteCompanyClickListener, which carries that row's server id.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.widget.CompanySelect;

import java.util.ArrayList;

/**
 * 隐私设置
 */
public class PrivacySetting extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_privacy_setting);
        initViews();
        loadPrivacyDetail();
    }

    private void initViews() {
        CommonUtils.setTitleBar(this, findViewById(R.id.title_bar), R.drawable.icon_back, "屏蔽企业", 0);

        companyList = (LinearLayout) findViewById(R.id.company_list);
        privacyInfoText = (TextView) findViewById(R.id.privacy_info);
        maskView = (TextView) findViewById(R.id.mask);
        openView = (TextView) findViewById(R.id.open);
        shieldView = (TextView) findViewById(R.id.shield);
        addButton = (TextView) findViewById(R.id.add);

        openView.setOnClickListener(this);
        shieldView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    
    /**
     * Status code saved for the "open" choice; the "shield" choice saves 2.
     */
    private final int defaultStatus = 1;

    @Override
    public void onValidClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.open:
                selectOpen();
                // 保存默认设置
                savePrivacyStatus(defaultStatus);
                break;

            case R.id.shield:
                selectShield();
                savePrivacyStatus(2);
                break;

            case R.id.add:
                // While "open" is selected the mask is shown and taps on add are ignored, so
                // companies can only be added in shield mode.
                if (!openSelected) {
                    Intent intent = new Intent(this, CompanySelect.class);
                    intent.putExtra("flag", "privacy_setting");
                    // Request code 1 is what onActivityResult matches.
                    startActivityForResult(intent, 1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A missing name becomes "", and addCompany then sends nothing.
            String companyName = data.getStringExtra("companyName") == null ? "" : data.getStringExtra("companyName");
            addCompany(companyName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Each child row is one listed company. refreshCompanyCount reports this child count, so rows
     * should be added and removed only through this container.
     */
    LinearLayout companyList;

    private TextView privacyInfoText;

    private TextView maskView;

    private TextView openView;

    private TextView shieldView;

    private TextView addButton;

    /**
     * Set by selectOpen and cleared by selectShield. It starts false, so add works until "open" is
     * chosen.
     */
    boolean openSelected = false;

    /**
     * Marks "open" as chosen and shows the mask over the list; the UI changes before the save
     * request is answered.
     */
    final void selectOpen() {
        openView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_selected, 0);
        TextView shield = (TextView) findViewById(R.id.shield);
        shield.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        maskView.setVisibility(View.VISIBLE);
        openSelected = true;
    }

    final void selectShield() {
        shieldView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_selected, 0);
        TextView open = (TextView) findViewById(R.id.open);
        open.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        maskView.setVisibility(View.GONE);
        openSelected = false;
    }

    /**
     * Counts the rows directly. With 2 rows the text reads "屏蔽的公司 2/3" and add stays visible; with
     * 3 rows it reads 3/3 and add is hidden.
     */
    final void refreshCompanyCount() {
        int count = companyList.getChildCount();
        addButton.setVisibility(count == 3 ? View.GONE : View.VISIBLE);
        privacyInfoText.setText("屏蔽的公司 " + count + "/3");
    }

    /**
     * The server id is kept both as the row's tag and in the delete listener, so a row can be
     * matched to its delete request.
     */
    void addCompanyItem(int id, String companyName) {
        View view = getLayoutInflater().inflate(R.layout.me_company_item, null);
        view.setTag(id);
        ((TextView) view.findViewById(R.id.company)).setText(companyName);
        view.findViewById(R.id.delete).setOnClickListener(new DeleteCompanyClickListener(this, id));
        companyList.addView(view);
    }

    private void loadPrivacyDetail() {
        // 查询列表
        ApiClient.get("/user/privacy/detail.html", PrivacyListResponse.class, new PrivacyDetailCallback(this));
    }

    /**
     * Empty names are dropped here. The name is also given to AddCompanyCallback, since the add
     * reply carries only code, msg and an id.
     */
    private void addCompany(final String companyName) {
        if (!TextUtils.isEmpty(companyName)) {
            RequestParams params = new RequestParams();
            params.put("companyName", companyName);
            ApiClient.get("/user/privacy/add.html", params, AddCompanyResponse.class,
                    new AddCompanyCallback(this, companyName));
        }
    }

    void deleteCompany(final int id) {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        ApiClient.get("/user/privacy/delete.html", params, CommonResponse.class, new DeleteCompanyCallback(this, id));
    }

    private void savePrivacyStatus(final int status) {
        RequestParams params = new RequestParams();
        params.put("status", String.valueOf(status));
        // Sent right after the UI switch, with the reply handled by SavePrivacyCallback.
        ApiClient.get("/user/privacy/save.html", params, CommonResponse.class, new SavePrivacyCallback(this));
    }

    /**
     * Reply shape for the detail request: code, msg, the status and the current company list, each
     * entry holding a name and an id.
     */
    class PrivacyListResponse {

        public String code;

        public String msg;

        public int status;

        public ArrayList<CompanyEntry> list;
    }

    class CompanyEntry {

        public String companyName;

        public int id;
    }

    class AddCompanyResponse {

        public String code;

        public String msg;

        public int id;
    }

}
