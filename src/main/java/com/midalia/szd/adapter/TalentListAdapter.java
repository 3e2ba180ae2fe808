/*
 * RecyclerView adapter over a list of Talent entries that the caller owns, each bound into a
 * card_item row. A row shows a Fresco SimpleDraweeView portrait loaded from the header icon's URI,
 * then the nickname, job, company and city. Each row gets a new OtherPersonClickListener that
 * carries the talent's uid. getDataList exposes the same list so callers can add pages and then
 * notify.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midalia.szd.R;
import com.midalia.szd.common.model.Talent;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.community.OtherPersonClickListener;

import java.util.List;

/**
 * RecyclerView list of talents, one card_item row each; a row opens the person.
 */
public class TalentListAdapter extends RecyclerView.Adapter<TalentListAdapter.ViewHolder> {
    private Context context;
    private List<Talent> talents;

    public TalentListAdapter(Context context, List<Talent> talents) {
        this.context = context;
        this.talents = talents;
    }

    /**
     * Returns the list itself, not a copy. The adapter sees every edit but redraws only after a
     * notify call.
     */
    public List<Talent> getDataList() {
        return talents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false keeps card_item's root layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Talent talent = talents.get(position);
        // A user who has not uploaded an avatar has no headerIcon: the portrait stays empty.
        String icon = ImageUrlHelper.getIconUri(talent.headerIcon);
        // A null URI clears the image, so a recycled row does not keep the previous person's
        // portrait.
        holder.portrait.setImageURI(icon == null ? null : Uri.parse(icon));
        holder.nameView.setText(talent.nickname);
        holder.jobView.setText(talent.jobName);
        holder.companyView.setText(talent.companyName);
        holder.cityView.setText(talent.cityName);
        // A new listener is made per bind because rows are recycled, and its uid field is set
        // before it is attached.
        OtherPersonClickListener open = new OtherPersonClickListener();
        open.uid = talent.uid;
        holder.itemView.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        return talents.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView portrait;
        private TextView nameView;
        private TextView jobView;
        private TextView companyView;
        private TextView cityView;

        public ViewHolder(View itemView) {
            super(itemView);
            portrait = (SimpleDraweeView) itemView.findViewById(R.id.portrait);
            nameView = (TextView) itemView.findViewById(R.id.name);
            jobView = (TextView) itemView.findViewById(R.id.job);
            companyView = (TextView) itemView.findViewById(R.id.company);
            cityView = (TextView) itemView.findViewById(R.id.city);
        }
    }
}
