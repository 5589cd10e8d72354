/*
 * Builds a collapsible question block from one inflated layout: a title, a mark, a content text, a
 * divider and a toggle icon. setContent sets the text, lets one layout pass measure its full
 * height into maxHeight, then shrinks the content to minHeight. Each icon click runs a HeightAnim
 * between the two heights and a 180-degree icon rotation, both over 380 ms, and flips isExtend. It
 * also sends the per-frame change in height to an optional OnScrollHeightChangeListener.
 * setContent must have been laid out before the first click, because maxHeight is filled only in
 * its layout callback.
 */
package com.dralarel.common.view.stretch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.util.LogUtil;
import com.dralarel.common.view.stretch.anim.HeightAnim;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

public class StretchTextView extends LinearLayout implements View.OnClickListener {

	private TextView tv_mark_view_stretch;
    /**
     * Kept from construction for the analytics call in onClick.
     */
    private Context context;
    /**
     * Content text whose layout height is animated; setContent and HeightAnim both rewrite its
     * LayoutParams.height.
     */
    TextView tv_content_view_stretch;
    ImageView iv_down_view_stretch;
    View line_question_content;
    /*** 测量的总高度 */
    int maxHeight, minHeight = 0;
    /** 当前的高度 */
    int currentAnimatedValue;
    private TextView tv_title_view_stretch;

    /** 是否是展开的 */
    boolean isExtend;
    /** 是否在动画中 */
    boolean isAniming;
    private String title;
    private String content;
    private String mark;
    /**
     * Optional; while null the height animation still runs, but no deltas are reported and
     * currentAnimatedValue is not advanced.
     */
    OnScrollHeightChangeListener onScrollHeightChangeListener;

    public StretchTextView(Context context) {
        super(context);
        init(context);
    }

    public StretchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors route here. Inflating with this as the root attaches the layout's views as
     * children, so the findViewById calls below search them. Only the icon receives clicks.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_stretch_question, this);
        tv_title_view_stretch = (TextView) findViewById(R.id.tv_title_view_stretch);
        tv_content_view_stretch = (TextView) findViewById(R.id.tv_content_view_stretch);
        iv_down_view_stretch = (ImageView) findViewById(R.id.iv_down_view_stretch);
        tv_mark_view_stretch = (TextView) findViewById(R.id.tv_mark_view_stretch);
        line_question_content = findViewById(R.id.line_question_content);
        /** 设置点击事件 */
        iv_down_view_stretch.setOnClickListener(this);
    }

    public String getContent() {
		return content;
	}

    public String getMark() {
		return mark;
	}

    public String getTitle() {
		return title;
	}
    
	/**
	 * Handles only the toggle icon; a click while isAniming is true is ignored, so a new height
	 * animation and rotation are not started over a running rotation.
	 */
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_down_view_stretch:
                /** 动画中不在执行动画 */
                if (isAniming)
                    return;
                // Logged to Umeng analytics only for clicks that pass the isAniming check.
                MobclickAgent.onEvent(context, "Open_Question_Click");
                HeightAnim heightAnim;
                /** 已展开时收起 */
                if (isExtend) {
                    // currentAnimatedValue is the baseline the listener subtracts from. When
                    // collapsing, the first frame is maxHeight, and with minHeight at 0 this
                    // baseline equals it, so the first delta is 0; with maxHeight 300, frames 300,
                    // 180, 0 give deltas 0, -120, -180, summing to -300.
                    currentAnimatedValue = maxHeight - minHeight;
                    heightAnim = new HeightAnim(tv_content_view_stretch, maxHeight, minHeight);
                } else {
                	// The divider is shown before expanding starts and hidden only when a collapse
                	// has finished, so it stays visible during the whole shrink.
                	line_question_content.setVisibility(View.VISIBLE);
                    // Expanding starts from a baseline of 0, matching the first frame minHeight of
                    // 0; frames 0, 120, 300 give deltas 0, 120, 180, so the listener receives +300
                    // in total.
                    currentAnimatedValue = 0;
                    heightAnim = new HeightAnim(tv_content_view_stretch, minHeight, maxHeight);
                }

                heightAnim.setOnHeightChangeListener(new HeightAnim.OnHeightChangeListener() {
                    @Override
                    public void onHeightChange(int animatedValue) {
                        if (onScrollHeightChangeListener != null) {
                            LogUtil.log("ym", "animatedValue:" + animatedValue);
                            LogUtil.log("ym", "currentAnimatedValue:" + currentAnimatedValue);
                            // Sends only the change since the previous frame, then stores this
                            // frame as the new baseline, so a listener that adds each delta to a
                            // scroll offset ends up shifted by the full height change.
                            onScrollHeightChangeListener.onScrollHeightChange(animatedValue
                                    - currentAnimatedValue);
                            LogUtil.log("ym", "animatedValue - currentAnimatedValue:"
                                    + (animatedValue - currentAnimatedValue));
                            currentAnimatedValue = animatedValue;
                        }
                    }
                });
                // 380 ms, the same duration as the icon rotation below, so the two run for the
                // same time.
                heightAnim.start(380);
                // Flipped right after starting, so from here on, including in onAnimationEnd,
                // isExtend already describes the state being animated to.
                isExtend = !isExtend;
                ViewPropertyAnimator.animate(iv_down_view_stretch).rotationBy(180f).setDuration(380L).setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The click guard follows the rotation animation, not the height one,
                        // since the flag is set and cleared only in these callbacks.
                        isAniming = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                        // isExtend is already the new state: an expanded block gets the up icon, a
                        // collapsed one the down icon and loses its divider.
                        if (isExtend) {
                            iv_down_view_stretch.setImageResource(R.drawable.ic_up);
                        } else {
                            iv_down_view_stretch.setImageResource(R.drawable.ic_down);
                            line_question_content.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                }).start();
                break;
        }
    }

    /**
     * Each call registers a new listener that removes itself on its first global layout, so the
     * measurement happens once per call.
     */
    public void setContent(String content) {
        this.content = content;
        tv_content_view_stretch.setText(content);
        // Lifting the line limit and the height held by an earlier call lets the next layout pass
        // measure the full text height.
        tv_content_view_stretch.setMaxLines(Integer.MAX_VALUE);
        tv_content_view_stretch.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewTreeObserver vto = tv_content_view_stretch.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older levels have
                // removeGlobalOnLayoutListener. Removing the listener makes the measurement run once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tv_content_view_stretch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tv_content_view_stretch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // At this layout the content is WRAP_CONTENT with no line limit, so getHeight is
                // the full text height, for example 300 px for a long text.
                maxHeight = tv_content_view_stretch.getHeight();
                LogUtil.log("ym", maxHeight + "高度");
                ViewGroup.LayoutParams params = tv_content_view_stretch
                        .getLayoutParams();
                // Collapses to minHeight, which is 0 because it is never assigned in this class,
                // so the content stays hidden until the icon is clicked.
                params.height = minHeight;
                tv_content_view_stretch.setLayoutParams(params);
            }
        });
    }
    
    public void setMark(String mark) {
    	this.mark = mark;
    	tv_mark_view_stretch.setText(mark);
    }

    public void setOnScrollHeightChangeListener(OnScrollHeightChangeListener onScrollHeightChangeListener) {
        this.onScrollHeightChangeListener = onScrollHeightChangeListener;
    }

    public void setTitle(String title) {
    	this.title = title;
    	tv_title_view_stretch.setText(title);
    }

    /**
     * heightDelta is the change in content height since the previous frame, positive while
     * expanding and negative while collapsing.
     */
    public interface OnScrollHeightChangeListener {

    	/**滑动的高度改变*/
    	public void onScrollHeightChange(int heightDelta);
    }
}
