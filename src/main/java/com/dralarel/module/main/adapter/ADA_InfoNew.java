package com.dralarel.module.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.ui.ADA_Base;
import com.dralarel.common.ui.ViewHolder;
import com.dralarel.common.util.DateUtil;
import com.dralarel.model.Info;

import java.util.List;

/**
 * List adapter on ADA_Base for info notices. It binds like ADA_BargainMessage, but reads
 * create_time and has no placeholder for empty content.
 */
public class ADA_InfoNew extends ADA_Base<Info> {

    private Activity act;
    /**
     * initData reads rows from this field, which setDate replaces.
     */
    private List<Info> datas;

    public ADA_InfoNew(Activity act, List<Info> datas) {
        super(act, datas);
        this.act = act;
        this.datas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_new_info;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        InfoNewViewHolder infoNewViewHolder = new InfoNewViewHolder(this);
        infoNewViewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        infoNewViewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
        infoNewViewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        infoNewViewHolder.imv_read = (ImageView) view.findViewById(R.id.imv_read);
        return infoNewViewHolder;
    }

    @Override
    protected void initData(ViewHolder viewHolder, int i) {
        super.initData(viewHolder, i);
        InfoNewViewHolder infoNewViewHolder = (InfoNewViewHolder) viewHolder;
        // With an empty list nothing is bound.
        if (datas.size() > 0) {

            if (!TextUtils.isEmpty(datas.get(i).getCreate_time())) {
                // Appending "000" scales the numeric string by 1000 before formatting, e.g.
                // "1500000000" becomes "1500000000000".
                infoNewViewHolder.tv_date.setText(DateUtil.formatDateTime(datas.get(i).getCreate_time() + "000"));
            } else {
                infoNewViewHolder.tv_date.setText("");
            }

            // Only the exact string "2" hides the status label and uses btn_read. Null or anything
            // else shows the label.
            if (TextUtils.equals(datas.get(i).getIs_view(), "2")) {
                infoNewViewHolder.tv_status.setVisibility(View.INVISIBLE);
                infoNewViewHolder.imv_read.setImageResource(R.drawable.btn_read);
                infoNewViewHolder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_read_font_color));

            } else {
                infoNewViewHolder.tv_status.setVisibility(View.VISIBLE);
                infoNewViewHolder.imv_read.setImageResource(R.drawable.bg_item_info_new);
                infoNewViewHolder.tv_content.setTextColor(act.getResources().getColor(R.color.item_content_not_read_font_color));
            }

            if (!TextUtils.isEmpty(datas.get(i).getContent())) {
                infoNewViewHolder.tv_content.setText(datas.get(i).getContent());
            } else {
                infoNewViewHolder.tv_content.setText("");
            }
        }
    }

    /**
     * Replaces the list by reference and redraws.
     */
    public void setDate(List<Info> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
