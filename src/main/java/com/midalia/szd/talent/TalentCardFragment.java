/*
 * Shows candidate talents as a swipeable card stack and reports each swipe to the server: a left
 * exit sends a pass request and a right exit a contact request. Pages come from loadTalents, whose
 * reply TalentListCallback appends to TalentCardAdapter. When exactly three cards remain, their
 * uids are sent as the extra parameter to fetch more. Filter values arrive through
 * onActivityResult with request code 111; they reset the stack and trigger a reload. The need and
 * no-need buttons fling the top card, and the need path also stores a local default chat message
 * and opens the chat screen.
 */
package com.midalia.szd.talent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorentzos.flingswipe.FlingCardListener;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.Talent;
import com.midalia.szd.common.model.TalentListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.SexUtils;
import com.midalia.szd.common.widget.TeachTip;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.message.Chat;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.other.OtherPersonActivity;
import com.midalia.szd.service.XmppService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class TalentCardFragment extends BaseFragment implements View.OnClickListener, SwipeFlingAdapterView.onFlingListener {
    /**
     * Inflated once and returned again on later onCreateView calls, so the views and loaded cards
     * persist while the fragment instance lives.
     */
    private View rootView;
    TextView tipView;
    /**
     * The label doubles as state: RefreshClickListener compares it with REFRESH to choose between
     * reloading and clicking done.
     */
    TextView refreshButton;
    private SwipeFlingAdapterView swipeView;
    TalentCardAdapter adapter;
    //筛选
    private String province;
    /**
     * Filter ids from the filter screen, where null means not chosen. city, industrys, jobs and
     * sex go into list requests, and getParams echoes all of them with their text fields.
     */
    private String city;
    private String industrys;
    private String jobs;
    private String sex;
    private String provinceText;
    private String cityText;
    private String industrysText;
    private String jobsText;
    private String sexText;
    private String jobPids;
    /**
     * Set after a filter result in which at least one of jobs, city, industrys or sex is set. It
     * picks the no-results text in TalentListCallback and is returned by isFilter.
     */
    boolean filterApplied = false;

    /**
     * Only these four ids are checked. A result that sets only a province or only text fields
     * counts as empty.
     */
    private boolean isFilterEmpty() {
        return jobs == null && city == null && industrys == null && sex == null;
    }

    /**
     * Comma-separated uids sent as the extra parameter; null is sent as an empty string. It is set
     * from the remaining cards before a follow-up page, reset to null on a new filter, and set to
     * an empty string by TalentListCallback after each successful reply.
     */
    String extra;

    //下面选项
    View noNeedView;
    /**
     * The need and no-need buttons. They stay hidden until a page with talents arrives and are
     * hidden again when the stack empties or a new filter starts.
     */
    View needView;

    /**
     * Code of the last list reply. It starts empty so that paging is allowed before any reply;
     * codes 0001 and 0002 stop onAdapterAboutToEmpty from requesting more.
     */
    String responseCode = "";
    /**
     * Also used as the request tag passed to ApiClient and as the log tag in the callbacks.
     */
    final String tag = getClass().getSimpleName();
    /**
     * Compared by text with refreshButton's label, so it must match the label set elsewhere
     * exactly.
     */
    public static final String REFRESH = "点击刷新";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, wire the views and load the first page only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_card, container, false);
            initViews();
            loadTalents(true);
        }
        // A view can have only one parent. The cached view is detached from its previous container
        // so the new container can add it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        tipView = (TextView) rootView.findViewById(R.id.tip);
        // The tip, refresh button and need buttons start hidden; the list callback reveals them
        // depending on the reply.
        tipView.setVisibility(View.INVISIBLE);
        refreshButton = (TextView) rootView.findViewById(R.id.re_filter);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        refreshButton.setVisibility(View.GONE);
        swipeView = (SwipeFlingAdapterView) rootView.findViewById(R.id.swipe_view);
        swipeView.setFlingListener(this);
        adapter = new TalentCardAdapter();
        swipeView.setAdapter(adapter);
        noNeedView = rootView.findViewById(R.id.no_need);
        needView = rootView.findViewById(R.id.need);
        noNeedView.setVisibility(View.GONE);
        needView.setVisibility(View.GONE);
        noNeedView.setOnClickListener(this);
        needView.setOnClickListener(this);
    }

    /**
     * Called when the card exits the screen
     */
    @Override
    public void removeFirstObjectInAdapter() {
        // The exited card is always at index 0. remove ignores an out-of-range index, so an
        // already-empty adapter stays unchanged.
        adapter.remove(0);
        // After the last card, show the exhausted tip with the REFRESH label so that a tap reloads
        // rather than clicking done.
        if (adapter.isEmpty()) {
            tipView.setText("你真强，满足当前条件的人才已全部阅过了！过会再来试试看吧");
            tipView.setVisibility(View.VISIBLE);
            refreshButton.setText(REFRESH);
            refreshButton.setVisibility(View.VISIBLE);
            noNeedView.setVisibility(View.GONE);
            needView.setVisibility(View.GONE);
        }
    }

    /**
     * 左侧拖出
     */
    @Override
    public void onLeftCardExit(Object dataObject) {
        // dataObject is the exited Talent; a null object sends no request.
        if (dataObject != null) {
            passTalent(((Talent) dataObject).uid);
        }
    }

    @Override
    public void onRightCardExit(Object dataObject) {
        if (dataObject != null) {
            contactTalent(((Talent) dataObject).uid);
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        Log.i(null, itemsInAdapter + "");
        // A next page is requested only when exactly three cards remain and the last reply code
        // was neither 0001 nor 0002. Example: with cards of uids 5, 9 and 12 left, extra becomes
        // "5,9,12" and loadTalents(false) runs without the loading dialog.
        if (!responseCode.equals("0002") && !responseCode.equals("0001") && itemsInAdapter == 3) {
            extra = adapter.getExtra();
            loadTalents(false);
        }
    }

    @Override
    public void onScroll(float progress) {

    }

    /**
     * The card has already left, whatever the reply; ContactCallback only logs the result.
     */
    private void contactTalent(int uid) {
        RequestParams params = new RequestParams();
        params.put("reqUid", uid + "");
        ApiClient.get("/talent/contact.html", tag, params, new ContactCallback(this));
    }

    private void passTalent(int uid) {
        RequestParams params = new RequestParams();
        params.put("reqUid", uid + "");
        ApiClient.get("/talent/pass.html", tag, params, new PassCallback(this));
    }

    /**
     * Writes a one-time notice into the local chat history with this talent and updates that
     * talent's conversation-list row. The msgId built from both uids prevents duplicates: if a
     * history row with that id exists, nothing is written. Any exception is logged and swallowed,
     * so the caller still opens the chat.
     */
    private void saveDefaultMessage(final int uid, final String name, final String icon) {
        try {
            int myId = XmppService.getMyUid();
            // Example: my uid 7 and talent uid 42 give "7-42-talent-default-msg".
            String msgId = myId + "-" + uid + "-talent-default-msg";
            if (AppDatabase.getInstance().getMsgHistoryDao().queryBuilder().where().eq("msgId", msgId).queryForFirst() == null) {
                long timestamp = System.currentTimeMillis();
                SimpleDateFormat dateFormatter = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                String content = getString(R.string.msg_talent_default_msg);
                MsgHistory msgHistory = new MsgHistory();
                msgHistory.setMyUid(myId);
                msgHistory.setFriendUid(uid);
                msgHistory.setIsOut(0);
                msgHistory.setMsgType(MessageTypes.MSG_TYPE_NOTICE);
                msgHistory.setContent(content);
                msgHistory.setTimestamp(timestamp);
                msgHistory.setMsgId(msgId);
                msgHistory.setChatDate(dateFormatter.format(new Date(timestamp)));
                // Reuses the existing conversation row for this uid if there is one, otherwise
                // starts a new one; in both cases unread is set to 0.
                MsgList msgList = AppDatabase.getInstance().getMsgList(uid);
                if (msgList == null) {
                    msgList = new MsgList();
                }
                msgList.setUnread(0);
                msgList.setMyUid(myId);
                msgList.setFriendUid(uid);
                msgList.setLastMsgType(MessageTypes.MSG_TYPE_TEXT);
                msgList.setNickname(name);
                msgList.setPortrait(icon);
                msgList.setLastMsg(CommonUtils.substring(content, 50));
                msgList.setLastMsgType(MessageTypes.MSG_TYPE_TEXT);
                msgList.setLastTimestamp(timestamp);
                // The history row is written before the list row. Both use createOrUpdate, so an
                // existing list row is updated in place.
                AppDatabase.getInstance().getMsgHistoryDao().createOrUpdate(msgHistory);
                AppDatabase.getInstance().getMsgListDao().createOrUpdate(msgList);
            }
        } catch (Exception e) {
            Log.i(tag, null, e);
        }
    }

    /**
     * Requests one page of 10 talents with the current filter. A missing city or sex is sent as
     * "0"; missing industrys, jobs or extra are sent as empty strings. isFirstLoad only decides
     * whether the loading dialog is shown. TalentListCallback hides the dialog and appends the
     * results.
     */
    void loadTalents(boolean isFirstLoad) {
        if (isFirstLoad) {
            CommonUtils.showLoadingDialog(getActivity());
        }
        RequestParams params = new RequestParams();
        params.put("city", city == null ? "0" : city);
        params.put("industrys", industrys == null ? "" : industrys);
        params.put("jobs", jobs == null ? "" : jobs);
        params.put("sex", sex == null ? "0" : sex);
        params.put("extra", extra == null ? "" : extra);
        params.put("pageSize", "10");
        ApiClient.get("/talent/list.html", tag, params, TalentListResponse.class, new TalentListCallback(this));
    }

    /**
     * Starts step 1 of the guide on the no-need button unless the noTalentTourGuide preference is
     * set. TourGuideListener advances to steps 2 and 3 and sets that preference at the end. This
     * runs after every non-empty page, so the guide keeps starting until it is finished once.
     */
    final void showTourGuide() {
        if (!PreferenceUtils.getBool(getActivity(), "noTalentTourGuide")) {
            final TeachTip tourGuide = new TeachTip(getActivity());
            tourGuide.setTipPicRes(R.drawable.teach_pic_teach_01).playOn(noNeedView);
            tourGuide.setPosition(1);
            tourGuide.setOnClickListener(new TourGuideListener(this, tourGuide));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) { // 筛选成功
            switch (requestCode) {
                // 111 is the filter request code; results with any other request code are ignored.
                case 111:
                    city = data.getStringExtra("city");
                    industrys = data.getStringExtra("industrys");
                    jobPids = data.getStringExtra("jobPids");
                    jobs = data.getStringExtra("jobs");
                    sex = data.getStringExtra("sex");
                    province = data.getStringExtra("province");
                    provinceText = data.getStringExtra("provinceText");
                    cityText = data.getStringExtra("cityText");
                    industrysText = data.getStringExtra("industrysText");
                    jobsText = data.getStringExtra("jobsText");
                    sexText = data.getStringExtra("sexText");

                    // The parent must be a TalentContainerFragment; its right icon shows whether a
                    // filter is active.
                    TalentContainerFragment fragment = (TalentContainerFragment) getParentFragment();
                    if (isFilterEmpty()) {
                        filterApplied = false;
                        fragment.setRightIcon(false);
                    } else {
                        filterApplied = true;
                        fragment.setRightIcon(true);
                    }
                    CommonUtils.showLoadingDialog(getActivity());
                    // Paging state and visible prompts are reset before the fresh load, so old
                    // cards and old uids in extra do not mix with the filtered results.
                    adapter.clear();
                    extra = null;
                    tipView.setVisibility(View.INVISIBLE);
                    refreshButton.setVisibility(View.GONE);
                    noNeedView.setVisibility(View.GONE);
                    needView.setVisibility(View.GONE);
                    loadTalents(true);
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The buttons do nothing on an empty stack. Otherwise the top card's portrait listener is
        // removed before the card is flung away.
        if (adapter.getCount() > 0) {
            View view = swipeView.getSelectedView();
            view.findViewById(R.id.portrait).setOnClickListener(null);
            view.findViewById(R.id.portrait).setClickable(false);
            FlingCardListener topCard = swipeView.getTopCardListener();
            switch (v.getId()) {
                case R.id.need:
                    // The top card is always adapter item 0.
                    int position = 0;
                    Talent talent = adapter.getItem(position);
                    if (topCard != null) {
                        // The order is: store the local notice, open the chat, broadcast so the
                        // message list refreshes, then fling right. The fling reaches
                        // onRightCardExit, which sends the contact request.
                        saveDefaultMessage(talent.uid, talent.nickname, talent.headerIcon);
                        Intent intent = new Intent(v.getContext(), Chat.class);
                        intent.putExtra("friendUid", talent.uid);
                        intent.putExtra("nickname", talent.nickname);
                        startActivity(intent);
                        LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(new Intent("com.midalia.action.message.list.refresh"));
                        topCard.selectRight();
                    }
                    break;
                case R.id.no_need:
                    // Flinging left reaches onLeftCardExit, which sends the pass request.
                    if (topCard != null) {
                        topCard.selectLeft();
                    }
                    break;
            }
        }
    }

    /**
     * Backs the swipe stack with a list of talents. Each method that changes the list calls
     * notifyDataSetChanged so the stack redraws.
     */
    static class TalentCardAdapter extends BaseAdapter {
        ArrayList<Talent> talents = new ArrayList<>();

        public void addAll(Collection<Talent> talents) {
            this.talents.addAll(talents);
            notifyDataSetChanged();
        }

        public void clear() {
            talents.clear();
            notifyDataSetChanged();
        }

        @Override
        public boolean isEmpty() {
            return talents.isEmpty();
        }

        /**
         * Joins the uids of the cards still held, separated by commas with no trailing comma. For
         * example, uids 3, 8 and 15 give "3,8,15", and an empty list gives "".
         */
        public String getExtra() {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < talents.size(); i++) {
                if (i == talents.size() - 1) {
                    builder.append(talents.get(i).uid);
                } else {
                    builder.append(talents.get(i).uid).append(',');
                }
            }
            return builder.toString();
        }

        public void remove(int index) {
            if (index > -1 && index < talents.size()) {
                talents.remove(index);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return talents.size();
        }

        @Override
        public Talent getItem(int position) {
            return talents.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The position itself serves as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused. The holder only
            // collects the views within this call.
            Talent talent = talents.get(position);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
            CardViewHolder holder = new CardViewHolder();
            holder.portrait = (SimpleDraweeView) view.findViewById(R.id.portrait);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.jobView = (TextView) view.findViewById(R.id.job);
            holder.companyView = (TextView) view.findViewById(R.id.company);
            holder.cityView = (TextView) view.findViewById(R.id.city);
            holder.clickListener = new ProfileClickListener();
            holder.portrait.setOnClickListener(holder.clickListener);
            holder.clickListener.talent = talent;
            // An empty headerIcon clears the image by passing a null URI; otherwise ImageUrlHelper
            // builds the full icon URI.
            holder.portrait.setImageURI(TextUtils.isEmpty(talent.headerIcon) ? null : Uri.parse(ImageUrlHelper.getIconUri(talent.headerIcon)));
            holder.nameView.setText(talent.nickname);
            // SexUtils maps the talent's sex to a drawable shown at the end of the name.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, SexUtils.getSexResId(talent.sex), 0);
            holder.jobView.setText(talent.jobName);
            holder.companyView.setText(talent.companyName);
            // Province and city are joined with one space.
            holder.cityView.setText(talent.provinceName + " " + talent.cityName);
            return view;
        }

    }

    private static class CardViewHolder {
        SimpleDraweeView portrait;
        TextView nameView;
        TextView jobView;
        TextView companyView;
        TextView cityView;
        ProfileClickListener clickListener;
    }

    /**
     * Opens OtherPersonActivity for the card's talent when the portrait is tapped; it does nothing
     * if no talent was set.
     */
    private static class ProfileClickListener implements View.OnClickListener {
        Talent talent;

        @Override
        public void onClick(View v) {
            if (talent != null) {
                Intent intent = new Intent(v.getContext(), OtherPersonActivity.class);
                intent.putExtra("uid", talent.uid);
                v.getContext().startActivity(intent);
            }
        }
    }

    /******************** 筛选 *************************/
    public RequestParams getParams() {
        // Builds the current filter as request params for callers outside this fragment. With an
        // empty filter, as defined by isFilterEmpty, no params are added. Otherwise empty city,
        // industrys, jobs and sex are put as null, an empty province as "0", and empty text fields
        // and jobPids as "".
        RequestParams params = new RequestParams();
        if (!isFilterEmpty()) {//不为空
            params.put("province", TextUtils.isEmpty(province) ? "0" : province);
            params.put("provinceText", TextUtils.isEmpty(provinceText) ? "" : provinceText);
            params.put("city", TextUtils.isEmpty(city) ? null : city);
            params.put("cityText", TextUtils.isEmpty(cityText) ? "" : cityText);
            params.put("industrys", TextUtils.isEmpty(industrys) ? null : industrys);
            params.put("industrysText", TextUtils.isEmpty(industrysText) ? "" : industrysText);
            params.put("jobPids", TextUtils.isEmpty(jobPids) ? "" : jobPids);
            params.put("jobs", TextUtils.isEmpty(jobs) ? null : jobs);
            params.put("jobsText", TextUtils.isEmpty(jobsText) ? "" : jobsText);
            params.put("sex", TextUtils.isEmpty(sex) ? null : sex);
            params.put("sexText", TextUtils.isEmpty(sexText) ? "" : sexText);
        }
        return params;
    }

    /**
     * Returns filterApplied, which changes only when a filter result arrives in onActivityResult.
     */
    public boolean isFilter() {
        return filterApplied;
    }

}
