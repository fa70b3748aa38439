/*
 * Keeps its own list of maps, filled through notifyDataSetChanged(data, isAdd), and shows each
 * item as a full-height ImageView whose width is a fixed fraction of the list's width. Image
 * loading for each card is handed to BannerView.displayImage with the item's dealerimg_url value.
 * Clicks report the holder's current adapter position to CardOnSelected.
 */
package net.zalnemex.zhinengweiuser.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.zhinengweiuser.util.bannerView.BannerView;

/**
 * 首页横向滚动的经销商图片卡片，图片取每项的 dealerimg_url（网络地址或 drawable 资源 id）
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    /**
     * 卡片点击回调
     */
    public interface CardOnSelected {
        void cardSelected(int position);
    }

    /**
     * 卡片宽度占列表宽度的比例（两侧露出相邻卡片）
     */
    private static final float CARD_WIDTH_SCALE = 0.8f;

    private final Context context;
    private final CardOnSelected cardOnSelected;
    /**
     * The adapter owns this list; incoming items are added into it, so later changes to the
     * caller's list do not appear until the next call.
     */
    private final List<Map<String, Object>> datas = new ArrayList<>();

    public CardAdapter(Context context, CardOnSelected cardOnSelected) {
        this.context = context;
        this.cardOnSelected = cardOnSelected;
    }

    /**
     * @param isAdd true 追加，false 替换
     */
    public void notifyDataSetChanged(List<Map<String, Object>> data, boolean isAdd) {
        if (!isAdd) {
            datas.clear();
        }
        // A null list with isAdd false simply empties the adapter.
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Before the RecyclerView is laid out its width is 0, so the screen width is used instead.
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (parentWidth * CARD_WIDTH_SCALE), ViewGroup.LayoutParams.MATCH_PARENT);
        // Each side margin is (1 − 0.8) / 8 of the width: a width of 1000 gives an 800 px card
        // with margins near 25 px, truncated by the int cast.
        int margin = (int) (parentWidth * (1 - CARD_WIDTH_SCALE) / 8);
        params.leftMargin = margin;
        params.rightMargin = margin;
        imageView.setLayoutParams(params);
        return new CardHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        // Clearing first keeps a recycled holder from showing the previous card's image until the
        // new one is set.
        holder.imageView.setImageDrawable(null);
        BannerView.displayImage(holder.imageView, datas.get(position).get("dealerimg_url"));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after items move;
                // NO_POSITION, which is reported while the holder is being removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (cardOnSelected != null && pos != RecyclerView.NO_POSITION) {
                    cardOnSelected.cardSelected(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        CardHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
