/*
 * Binds NotificationMessage items to rows through ADA_Base and lets the screen mark one read in
 * place. It keeps its own references to the activity, for colour lookups, and to the list.
 * updateView changes that list before rerunning initData on the visible row.
 */
package com.dralarel.module.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ADA_Base;
import com.dralarel.common.ui.ViewHolder;
import com.dralarel.common.util.DateUtil;
import com.dralarel.model.NotificationMessage;

import java.util.List;

/**
 * List adapter on ADA_Base for system notices. Each row shows the title, the create time, a
 * read-state marker and the content text.
 */
public class ADA_NotificationMessage extends ADA_Base<NotificationMessage> {

    private Activity act;
    /**
     * initData and updateView both read items through this reference.
     */
    private List<NotificationMessage> datas;

    public ADA_NotificationMessage(Activity act, List<NotificationMessage> datas) {
        super(act, datas);
        this.act = act;
        this.datas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_new_message;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        NotificationMessageViewHolder holder = new NotificationMessageViewHolder(this);
        holder.tv_date = (TextView) view.findViewById(R.id.tv_message_date);
        holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        holder.tv_title_message = (TextView) view.findViewById(R.id.tv_title_message);
        holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        holder.imv_read = (ImageView) view.findViewById(R.id.imv_read);
        return holder;
    }

    @Override
    protected void initData(ViewHolder viewHolder, int i) {
        super.initData(viewHolder, i);
        NotificationMessageViewHolder holder = (NotificationMessageViewHolder) viewHolder;
        // An empty list binds nothing; a non-empty one still needs i to be a valid index.
        if (datas.size() > 0) {
            NotificationMessage message = datas.get(i);
            if (!TextUtils.isEmpty(message.getCreate_time())) {
                // Appending "000" multiplies the numeric string by 1000 before formatting, e.g.
                // "1500000000" becomes "1500000000000".
                holder.tv_date.setText(DateUtil.formatDateTime(message.getCreate_time() + "000"));
            }
            if (!TextUtils.isEmpty(message.getTitle())) {
                holder.tv_title_message.setText(message.getTitle());
            } else {
                // A missing title falls back to a fixed notice title.
                holder.tv_title_message.setText("系统通知");
            }
            // Only the exact string "2" counts as read.
            if (TextUtils.equals(message.getIs_view(), "2")) {
                // INVISIBLE rather than GONE keeps the space, so the row layout does not shift
                // when a message turns read.
                holder.tv_status.setVisibility(View.INVISIBLE);
                holder.imv_read.setImageResource(R.drawable.btn_read);
                holder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_read_font_color));
            } else {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.imv_read.setImageResource(R.drawable.bg_item_info_new);
                holder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_not_read_font_color));
            }
            if (!TextUtils.isEmpty(message.getContent())) {
                holder.tv_content.setText(message.getContent());
            } else {
                holder.tv_content.setText("暂无数据");
            }
        }
    }

    /**
     * Marks the row at the list position (which counts the list's header row, as the item click
     * reports it) as read and repaints it if it is on screen.
     */
    public void updateView(int position, ListView listView) {
        // position - 1 turns the list position into a data index. For example, the first item
        // reports 1 and updates datas.get(0).
        datas.get(position - 1).setIs_view("2");
        // getFirstVisiblePosition counts the header the same way, so the raw position gives the
        // on-screen child. Example: position 5 with first visible 3 repaints child 2.
        int visibleIndex = position - listView.getFirstVisiblePosition();
        // Rows off screen are skipped and pick up the read state when next bound.
        if (visibleIndex >= 0 && visibleIndex < listView.getChildCount()) {
            // Repaints only this one row from the holder stored in its tag.
            initData((ViewHolder) listView.getChildAt(visibleIndex).getTag(), position - 1);
        }
    }
}
