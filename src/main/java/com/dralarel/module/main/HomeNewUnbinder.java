/*
 * ButterKnife Unbinder for FRA_Home_New. unbind clears the fragment's bound view fields, removes
 * click listeners from nine stored views, then drops the target. A second unbind throws
 * IllegalStateException, because target is null by then.
 */
package com.dralarel.module.main;

import android.view.View;

import butterknife.Unbinder;

public class HomeNewUnbinder<T extends FRA_Home_New> implements Unbinder {
    private T target;

    /**
     * Set from outside this class. All nine must be non-null before unbind, because unbindViews
     * calls setOnClickListener(null) on each one.
     */
    View viewMessage;
    View viewHelp;
    View viewCarResource;
    View viewRecommendRightBottom;
    View viewCall;
    View viewRecommendRightTop;
    View viewFeedback;
    View viewRecommendLeft;
    View viewHomeBrand;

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

    /**
     * Subclasses can override this to clear more fields; unbind calls it exactly once, before
     * target is cleared.
     */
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

        // Detaching the listeners means these views no longer call their click handlers after
        // unbinding.
        viewFeedback.setOnClickListener(null);
        viewHelp.setOnClickListener(null);
        viewCarResource.setOnClickListener(null);
        viewMessage.setOnClickListener(null);
        viewCall.setOnClickListener(null);
        viewHomeBrand.setOnClickListener(null);
        viewRecommendLeft.setOnClickListener(null);
        viewRecommendRightTop.setOnClickListener(null);
        viewRecommendRightBottom.setOnClickListener(null);
    }
}
