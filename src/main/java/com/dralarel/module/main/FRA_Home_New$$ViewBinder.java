/*
 * Binds FRA_Home_New's views and click targets to the fragment. bind looks up each required view
 * by resource id in source, checks its type and writes it into the matching field on the target.
 * It then looks up nine clickable views, keeps them on a HomeNewUnbinder and gives each one its
 * own listener object. The unbinder it returns is what the fragment gets back from
 * ButterKnife.bind in onCreateView and releases in onDestroyView.
 */
package com.dralarel.module.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dralarel.R;
import com.dralarel.common.view.TitleView;
import com.dralarel.common.view.banner.AutoScrollViewPager;
import com.dralarel.common.view.banner.CirclePageIndicatorB;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * T is bounded by FRA_Home_New, so a subclass of the fragment can reuse this binder. The fields
 * are assigned directly on target, which means they must stay non-private in the fragment.
 */
public class FRA_Home_New$$ViewBinder<T extends FRA_Home_New> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so the click views below can be stored on it.
        // Because createUnbinder is protected, a subclass can return its own HomeNewUnbinder
        // subtype.
        HomeNewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the quoted description in its message when the id is absent
        // from source. castView then checks the widget class. A layout that puts this id on a
        // different widget type therefore fails during binding, not at first use.
        target.title_home = (TitleView) finder.castView(finder.findRequiredView(source, R.id.title_home, "field 'title_home'"), R.id.title_home, "field 'title_home'");
        target.ad_pager = (AutoScrollViewPager) finder.castView(finder.findRequiredView(source, R.id.ad_pager, "field 'ad_pager'"), R.id.ad_pager, "field 'ad_pager'");
        target.mIndicator = (CirclePageIndicatorB) finder.castView(finder.findRequiredView(source, R.id.mIndicator, "field 'mIndicator'"), R.id.mIndicator, "field 'mIndicator'");
        target.tv_home_brand_num = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_home_brand_num, "field 'tv_home_brand_num'"), R.id.tv_home_brand_num, "field 'tv_home_brand_num'");
        target.lnl_brand = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_brand, "field 'lnl_brand'"), R.id.lnl_brand, "field 'lnl_brand'");
        target.lnl_recommend = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_recommend, "field 'lnl_recommend'"), R.id.lnl_recommend, "field 'lnl_recommend'");
        target.imv_card_list_more = (ImageView) finder.castView(finder.findRequiredView(source, R.id.imv_card_list_more, "field 'imv_card_list_more'"), R.id.imv_card_list_more, "field 'imv_card_list_more'");
        target.rec_card_list = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rec_card_list, "field 'rec_card_list'"), R.id.rec_card_list, "field 'rec_card_list'");
        target.lnl_card_list = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_card_list, "field 'lnl_card_list'"), R.id.lnl_card_list, "field 'lnl_card_list'");
        target.lnl_body = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_body, "field 'lnl_body'"), R.id.lnl_body, "field 'lnl_body'");
        target.lnl_empty = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_empty, "field 'lnl_empty'"), R.id.lnl_empty, "field 'lnl_empty'");
        target.sv_home = (PullToRefreshScrollView) finder.castView(finder.findRequiredView(source, R.id.sv_home, "field 'sv_home'"), R.id.sv_home, "field 'sv_home'");
        // From here the field names no longer follow the ids (camelCase fields, snake_case ids).
        // The description string always names the field, not the id.
        target.tvCarLeftItemHomeRecommend = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_car_left_item_home_recommend, "field 'tvCarLeftItemHomeRecommend'"), R.id.tv_car_left_item_home_recommend, "field 'tvCarLeftItemHomeRecommend'");
        target.tvMoneyLeftItemHomeRecommend = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_money_left_item_home_recommend, "field 'tvMoneyLeftItemHomeRecommend'"), R.id.tv_money_left_item_home_recommend, "field 'tvMoneyLeftItemHomeRecommend'");
        target.ivLeftItemHomeRecommend = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_left_item_home_recommend, "field 'ivLeftItemHomeRecommend'"), R.id.iv_left_item_home_recommend, "field 'ivLeftItemHomeRecommend'");
        target.tvCarRightTopItemHomeRecommend = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_car_right_top_item_home_recommend, "field 'tvCarRightTopItemHomeRecommend'"), R.id.tv_car_right_top_item_home_recommend, "field 'tvCarRightTopItemHomeRecommend'");
        target.tvMoneyRightTopItemHomeRecommend = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_money_right_top_item_home_recommend, "field 'tvMoneyRightTopItemHomeRecommend'"), R.id.tv_money_right_top_item_home_recommend, "field 'tvMoneyRightTopItemHomeRecommend'");
        target.ivRightTopItemHomeRecommend = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_right_top_item_home_recommend, "field 'ivRightTopItemHomeRecommend'"), R.id.iv_right_top_item_home_recommend, "field 'ivRightTopItemHomeRecommend'");
        target.tvCarRightBottomItemHomeRecommend = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_car_right_bottom_item_home_recommend, "field 'tvCarRightBottomItemHomeRecommend'"), R.id.tv_car_right_bottom_item_home_recommend, "field 'tvCarRightBottomItemHomeRecommend'");
        target.tvMoneyRightBottomItemHomeRecommend = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_money_right_bottom_item_home_recommend, "field 'tvMoneyRightBottomItemHomeRecommend'"), R.id.tv_money_right_bottom_item_home_recommend, "field 'tvMoneyRightBottomItemHomeRecommend'");
        target.ivRightBottomItemHomeRecommend = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_right_bottom_item_home_recommend, "field 'ivRightBottomItemHomeRecommend'"), R.id.iv_right_bottom_item_home_recommend, "field 'ivRightBottomItemHomeRecommend'");
        target.lnlQuestion = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.lnl_question, "field 'lnlQuestion'"), R.id.lnl_question, "field 'lnlQuestion'");
        target.llQuestionContainer = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_question_container, "field 'llQuestionContainer'"), R.id.ll_question_container, "field 'llQuestionContainer'");
        // Click targets need only View, so there is no castView step. These nine ids are the same
        // set listed in the @OnClick annotation on FRA_Home_New.onViewClicked. Storing each view
        // on the unbinder keeps it reachable after bind returns.
        unbinder.viewFeedback = (View) finder.findRequiredView(source, R.id.lnl_feedback, "method 'onViewClicked'");
        // Every listener receives this binder and the target. Each view gets its own listener
        // class rather than one shared instance.
        unbinder.viewFeedback.setOnClickListener(new FeedbackClickListener(this, target));
        unbinder.viewHelp = (View) finder.findRequiredView(source, R.id.lnl_help, "method 'onViewClicked'");
        unbinder.viewHelp.setOnClickListener(new HelpClickListener(this, target));
        unbinder.viewCarResource = (View) finder.findRequiredView(source, R.id.lnl_car_resource, "method 'onViewClicked'");
        unbinder.viewCarResource.setOnClickListener(new CarResourceClickListener(this, target));
        unbinder.viewMessage = (View) finder.findRequiredView(source, R.id.ib_message, "method 'onViewClicked'");
        unbinder.viewMessage.setOnClickListener(new MessageButtonClickListener(this, target));
        // ib_call and lnl_feedback get separate listener classes, even though onViewClicked sends
        // both to the customer-service call.
        unbinder.viewCall = (View) finder.findRequiredView(source, R.id.ib_call, "method 'onViewClicked'");
        unbinder.viewCall.setOnClickListener(new CallButtonClickListener(this, target));
        unbinder.viewHomeBrand = (View) finder.findRequiredView(source, R.id.ll_home_brand, "method 'onViewClicked'");
        unbinder.viewHomeBrand.setOnClickListener(new HomeBrandClickListener(this, target));
        unbinder.viewRecommendLeft = (View) finder.findRequiredView(source, R.id.lnl_recommend_item_left, "method 'onViewClicked'");
        unbinder.viewRecommendLeft.setOnClickListener(new RecommendLeftClickListener(this, target));
        unbinder.viewRecommendRightTop = (View) finder.findRequiredView(source, R.id.lnl_recommend_item_right_top, "method 'onViewClicked'");
        unbinder.viewRecommendRightTop.setOnClickListener(new RecommendRightTopClickListener(this, target));
        unbinder.viewRecommendRightBottom = (View) finder.findRequiredView(source, R.id.lnl_recommend_item_right_bottom, "method 'onViewClicked'");
        unbinder.viewRecommendRightBottom.setOnClickListener(new RecommendRightBottomClickListener(this, target));
        // The returned unbinder holds only the nine click views and the target passed to
        // createUnbinder. The target's view fields are not recorded on it here.
        return unbinder;
    }

    /**
     * Factory hook called once per bind. By default it wraps the target in a new HomeNewUnbinder.
     */
    protected HomeNewUnbinder<T> createUnbinder(T target) {
        return new HomeNewUnbinder<>(target);
    }
}
