/*
 * Supplies the rows of a game ranking list, where each row shows a rank, a portrait, a nickname
 * and a score taken from one GameRankingItem. getView reuses row views through a ViewHolder kept
 * in each view's tag, and gives every portrait a RankingItemClickListener that calls back into
 * openProfile to start OtherPersonActivity for that item's uid. updateData swaps in a new list and
 * asks the list to redraw. The gameType given at construction decides whether scores are shown as
 * they are or mapped through CommonUtils.getGameMappingText.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.GameRankingItem;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.widget.RoundImageView;
import com.midalia.szd.other.OtherPersonActivity;

import java.util.List;

/**
 * 游戏排行列表adapter
 */
public class GameRankingAdapter extends BaseAdapter {

    private Context context;
    private List<GameRankingItem> items;
    private LayoutInflater inflater;
    /**
     * getView resets this field and then reassigns it on every call, so it only ever refers to the
     * row currently being bound and carries nothing between calls.
     */
    private ViewHolder holder;
    /**
     * A null or empty value shows each score unchanged; any other value is passed with the score
     * to the mapping helper.
     */
    private String gameType;

    public GameRankingAdapter(Context context, List<GameRankingItem> items, String gameType) {
        this.context = context;
        this.items = items;
        this.gameType = gameType;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Only the null list is guarded; a position outside the list still throws from List.get.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        holder = null;
        // The list is read here without a null check; this relies on the list view only asking for
        // positions below getCount, which is zero when the list is null.
        final GameRankingItem item = items.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.me_game_ranking_item, viewGroup, false);
            holder = new ViewHolder();
            holder.orderText = (TextView) view.findViewById(R.id.order);
            holder.topOrder = (ImageView) view.findViewById(R.id.topOrder);
            holder.portrait = (RoundImageView) view.findViewById(R.id.portrait);
            holder.nickname = (TextView) view.findViewById(R.id.nickname);
            holder.score = (TextView) view.findViewById(R.id.score);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both rank widgets are hidden first because a recycled row may still show the previous
        // row's medal or number; the switch then makes exactly one of them visible. For example,
        // order 2 shows the no2 image, and order 7 shows the text "7".
        holder.topOrder.setVisibility(View.GONE);
        holder.orderText.setVisibility(View.GONE);
        switch (item.order) {
            case 1:
                holder.topOrder.setImageResource(R.drawable.no1);
                holder.topOrder.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.topOrder.setImageResource(R.drawable.no2);
                holder.topOrder.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.topOrder.setImageResource(R.drawable.no3);
                holder.topOrder.setVisibility(View.VISIBLE);
                break;
            default:
                holder.orderText.setVisibility(View.VISIBLE);
                holder.orderText.setText(String.valueOf(item.order));
                break;
        }

        ImageLoaderHelper.setImage(holder.portrait, CommonUtils.getIconImageFullUrl(item.headerIcon), R.drawable.default_portrait);
        // A new listener is made on every bind, so a recycled row's portrait opens the item now
        // shown rather than the item it was first bound to.
        holder.portrait.setOnClickListener(new RankingItemClickListener(this, item));
        // String.valueOf turns a null nickname into the text "null" instead of throwing.
        holder.nickname.setText(String.valueOf(item.nickname));

        if (TextUtils.isEmpty(gameType)) {
            holder.score.setText(item.score);
        } else {
            holder.score.setText(CommonUtils.getGameMappingText(item.score, gameType));
        }

        return view;
    }

    /**
     * The given list becomes the adapter's list as it is; later changes to it show up only after
     * another notifyDataSetChanged.
     */
    public void updateData(List<GameRankingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Starts the profile screen with the uid in the "uid" extra; FLAG_ACTIVITY_REORDER_TO_FRONT
     * brings an existing instance of that activity forward instead of stacking a new one.
     */
    final void openProfile(int uid, int type) {
        Intent intent = new Intent(context, OtherPersonActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Holds the row's child views so each is looked up once when the row is inflated, not on every
     * bind.
     */
    static final class ViewHolder {
        private TextView orderText;
        private ImageView topOrder;
        private RoundImageView portrait;
        private TextView nickname;
        private TextView score;
    }
}
