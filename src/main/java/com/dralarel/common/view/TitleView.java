/*
 * Draws a title bar inflated into this RelativeLayout, with a left button, a right button, a
 * centred title text and an alternative centred icon. The constructor first sizes the bar to leave
 * room for the status bar on newer platforms. It then reads the XML attributes and uses the
 * title_theme value to choose which parts to show, while the private set helpers make the actual
 * view changes. After construction, the public setters change only the title text or the right
 * button.
 */
package com.dralarel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.util.ScreenUtil;

public class TitleView extends RelativeLayout {
    private TextView tv_title; // 标题
    private Button btn_left; // 左边按钮
    private Button btn_right; // 右边按钮
    private RelativeLayout rlt_top; // 整个标题布局
    private LinearLayout lnl_tit; // 标题部分布局
    private RelativeLayout rl_mid_title; // 中间部分布局
    private ImageView iv_mid_title; // 中间部分图标

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors arrive here with null attrs and 0 style, so every attribute read
     * below returns its default: title_theme is 0 and the title becomes GONE.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views to this layout, so mTitleView is
        // this view and the lookups search the inflated children.
        View mTitleView = inflater.inflate(R.layout.titlebarview, this); // 加载到当前布局中
        btn_left = (Button) mTitleView.findViewById(R.id.btn_left);
        btn_right = (Button) mTitleView.findViewById(R.id.btn_right);
        tv_title = (TextView) mTitleView.findViewById(R.id.tv_title);
        rlt_top = (RelativeLayout) mTitleView.findViewById(R.id.rlt_top);
        lnl_tit = (LinearLayout) mTitleView.findViewById(R.id.lnl_tit);
        iv_mid_title = (ImageView) mTitleView.findViewById(R.id.iv_mid_title);
        rl_mid_title = (RelativeLayout) mTitleView.findViewById(R.id.rl_mid_title);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rlt_top.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamslnl = (LayoutParams) lnl_tit.getLayoutParams();
        // Below KitKat the bar is exactly 44 dp tall and the title row has no top margin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutParams.height = ScreenUtil.dpToPx(context, 44);
            layoutParamslnl.setMargins(0, 0, 0, 0);
            rlt_top.setLayoutParams(layoutParams);
            lnl_tit.setLayoutParams(layoutParamslnl);
        } else {
            // 为状态栏留出空间
            layoutParams.height = ScreenUtil.dpToPx(context, 44) + getStatusBarHeight();
            layoutParamslnl.setMargins(0, getStatusBarHeight(), 0, 0);
            rlt_top.setLayoutParams(layoutParams);
            lnl_tit.setLayoutParams(layoutParamslnl);

        }

        // 初始化参数资源
        TypedArray buttonArr = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.zbz_title, defStyleAttr, 0);
        // Theme values: 0 shows the title only, 1 adds the left button, 2 adds the right button, 3
        // sets the right button and keeps the left one without setting its icon, 4 sets both
        // buttons, and 5 shows the middle icon instead of the title. Any other value leaves the
        // views as inflated.
        int title_theme = buttonArr.getInteger(
                R.styleable.zbz_title_title_theme, 0); // 获取标题显示样式
        String right_text = buttonArr
                .getString(R.styleable.zbz_title_right_text);
        int right_image = buttonArr.getResourceId(
                R.styleable.zbz_title_right_image, 0);
        int left_image = buttonArr.getResourceId(
                R.styleable.zbz_title_left_image, 0);
        // The default is the text view's current color, so when the attribute is unset the
        // layout's color is kept.
        int title_color = buttonArr.getColor(
                R.styleable.zbz_title_title_color, tv_title.getCurrentTextColor());
        // Read for every theme but used only by theme 5.
        int mid_image = buttonArr.getResourceId(
                R.styleable.zbz_title_mid_image, R.drawable.erweima);

        switch (title_theme) {

            case 0:
                btn_left.setVisibility(GONE);
                btn_right.setVisibility(GONE);
                setTitle(buttonArr.getString(R.styleable.zbz_title_titleStr),
                        title_color); // 显示标题名
                break;
            case 1:
                btn_right.setVisibility(GONE);
                setTitle(buttonArr.getString(R.styleable.zbz_title_titleStr),
                        title_color); // 显示标题名
                break;
            case 2:
                btn_left.setVisibility(GONE);
                setBtnRight(right_text, right_image); // 设置右按钮
                setTitle(buttonArr.getString(R.styleable.zbz_title_titleStr),
                        title_color); // 显示标题名
                break;
            case 3:
                setBtnRight(right_text, right_image); // 设置右按钮
                setTitle(buttonArr.getString(R.styleable.zbz_title_titleStr),
                        title_color); // 显示标题名
                break;
            case 4:
                setBtnLeft(left_image); // 设置左按钮
                setBtnRight(right_text, right_image); // 设置右按钮
                setTitle(buttonArr.getString(R.styleable.zbz_title_titleStr),
                        title_color);
                break;
            case 5:
                setBtnLeft(left_image); // 设置左按钮
                setBtnRight(right_text, right_image);
                // INVISIBLE, unlike GONE, keeps the title's space in the layout while the middle
                // icon shows.
                tv_title.setVisibility(INVISIBLE);
                rl_mid_title.setVisibility(VISIBLE);
                iv_mid_title.setImageResource(mid_image);// 显示中间图标
                break;
            default:
                break;
        }
        // The TypedArray must be recycled after its last read; every getString call for the title
        // has already run above.
        buttonArr.recycle();
    }

    /**
     * 设置左边按钮
     */
    private void setBtnLeft(int image) {
        // A resource id of 0 removes the left drawable; otherwise the icon is drawn on the left at
        // its intrinsic size.
        btn_left.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
    }

    /**
     * 设置右边按钮
     */
    private void setBtnRight(String text, int image) {
        // Null text becomes an empty label and an image of 0 removes the right drawable, so each
        // call replaces both the text and the icon.
        if (text == null) {
            btn_right.setText("");
        } else {
            btn_right.setText(text);
        }
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0);
    }

    /**
     * 设置标题
     */
    private void setTitle(String text,int color) {
        // Null or empty text hides the title completely; the color is applied in either case.
        if (TextUtils.isEmpty(text)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(text);
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_title.setTextColor(color);
    }


    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when no such dimension exists, so the result stays 0 and the
        // constructor reserves no status bar space.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取title 文字
     */
    public String getTitle() {
        // Returns the stored text even while the title view is hidden.
        return tv_title.getText().toString();
    }

    /**
     * 设置右键图标
     */
    public void setBtnRightImage(int image){
        // Null text clears any right label, so the button shows only the icon.
        setBtnRight(null,image);
    }

    /**
     * 设置右键文字
     */
    public void setBtnRightText(String text){
        // An image of 0 removes any right icon, so the button shows only the text.
        setBtnRight(text,0);
    }

    /**
     * 设置Title文字
     */
    public void setTitle(String text){
        // Only the text changes: a title made GONE by an empty attribute or INVISIBLE by theme 5
        // stays hidden, and its color is kept.
        tv_title.setText(text);
    }


}
