package com.dralarel.module.main;

import android.view.View;

import butterknife.Unbinder;

public class HomeNewUnbinder<T extends FRA_Home_New> implements Unbinder {
    private T target;

    View clickTarget4;
    View clickTarget2;
    View clickTarget3;
    View clickTarget9;
    View clickTarget5;
    View clickTarget8;
    View clickTarget1;
    View clickTarget7;
    View clickTarget6;

    protected HomeNewUnbinder(T target) {
        this.target = target;
    }

    @Override public final void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        unbindViews(target);

        target = null;
    }

    protected void unbindViews(T target) {
        target.title_home = null;
        target.ad_pager = null;
        target.mIndicator = null;
        target.tv_home_brand_num = null;
        target.lnl_brand = null;
        target.lnl_recommend = null;
        target.imv_card_list_more = null;
        target.rec_card_list = null;
        target.lnl_card_list = null;
        target.lnl_body = null;
        target.lnl_empty = null;
        target.sv_home = null;
        target.tvCarLeftItemHomeRecommend = null;
        target.tvMoneyLeftItemHomeRecommend = null;
        target.ivLeftItemHomeRecommend = null;
        target.tvCarRightTopItemHomeRecommend = null;
        target.tvMoneyRightTopItemHomeRecommend = null;
        target.ivRightTopItemHomeRecommend = null;
        target.tvCarRightBottomItemHomeRecommend = null;
        target.tvMoneyRightBottomItemHomeRecommend = null;
        target.ivRightBottomItemHomeRecommend = null;
        target.lnlQuestion = null;
        target.llQuestionContainer = null;

        clickTarget1.setOnClickListener(null);
        clickTarget2.setOnClickListener(null);
        clickTarget3.setOnClickListener(null);
        clickTarget4.setOnClickListener(null);
        clickTarget5.setOnClickListener(null);
        clickTarget6.setOnClickListener(null);
        clickTarget7.setOnClickListener(null);
        clickTarget8.setOnClickListener(null);
        clickTarget9.setOnClickListener(null);
    }
}
