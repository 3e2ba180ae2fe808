/*
 * Fills a ViewPager with one card per Talent. Each card is inflated fresh from the chance map item
 * layout and filled with portrait, name, sex icon, distance, job, intent and company, plus a
 * detail link. Click listeners reach the TalentMapFragment controller and the context through this
 * adapter's package-private fields. The background and delete icon both call setViewPagerGone, and
 * the detail link opens a profile screen for that talent.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.TalentMapResponse.Talent;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.widget.RoundImageView;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.talent.TalentMapFragment;

import java.text.DecimalFormat;
import java.util.List;

public class ChanceMapPagerAdapter extends PagerAdapter {
    private List<Talent> talents;
    /**
     * Package-private so TalentDetailClickListener can start activities with it.
     */
    Context context;
    /**
     * Package-private so CloseViewPagerListener and DeleteViewPagerListener can call
     * setViewPagerGone.
     */
    TalentMapFragment controller;
    /**
     * The "0.0" pattern keeps exactly one decimal, so 1234 metres shows as "1.2km".
     */
    private DecimalFormat distanceFormat;

    public ChanceMapPagerAdapter(Context context, List<Talent> talents,
                                 TalentMapFragment controller) {
        this.talents = talents;
        this.context = context;
        this.controller = controller;
        distanceFormat = new DecimalFormat("0.0");
    }

    @Override
    public int getCount() {
        return talents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as stale on
        // notifyDataSetChanged, so all cards are destroyed and rebuilt from the current list
        // instead of showing old data.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every page with no recycling, so each card starts from the
        // layout's defaults.
        View v = LayoutInflater.from(context).inflate(
                R.layout.chance_map_view_pager_item, null);
        container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Talent tal = talents.get(position);

        v.findViewById(R.id.frame_bg).setOnClickListener(
                new CloseViewPagerListener(this));
        ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new DeleteViewPagerListener(this));
        ImageLoaderHelper.setImage(((RoundImageView) v.findViewById(R.id.riv_header)),
                CommonUtils.getIconImageFullUrl(tal.getHeaderIcon()), R.drawable.default_portrait);
        ((TextView) v.findViewById(R.id.tv_name)).setText(tal
                .getNickname());
        ImageView iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
        // Only the two known sex codes set an icon; any other value leaves the layout's default
        // image.
        switch (tal.getSex()) {
            case AppConstants.USER_SEX_MALE:
                iv_sex.setImageResource(R.drawable.icon_boy);
                break;
            case AppConstants.USER_SEX_FEMALE:
                iv_sex.setImageResource(R.drawable.icon_girl);
                break;
        }

        // Below one kilometre show metres, otherwise kilometres with one decimal
        TextView distanceTV = (TextView) v.findViewById(R.id.tv_distance);
        if (tal.getDistance() < 1000) {
            distanceTV.setText(tal.getDistance() + "m");
        } else {
            // Widened to double before dividing so the fraction survives: 2560 becomes 2.56, which
            // is formatted as "2.6km".
            double d = tal.getDistance();
            d = d / 1000;
            distanceTV.setText(distanceFormat.format(d) + "km");
        }

        ((TextView) v.findViewById(R.id.tv_job))
                .setText(tal.getJobName());

        ((TextView) v.findViewById(R.id.tv_date)).setText(context
                .getResources().getString(R.string.intent_place)
                + tal.getIntent());
        ((TextView) v.findViewById(R.id.tv_company)).setText(tal
                .getCompanyName());
        TextView detail = (TextView) v.findViewById(R.id.tv_detail);
        detail.setText(R.string.scan_detail_resume);
        detail.setOnClickListener(new TalentDetailClickListener(this, tal));

        return v;
    }
}
