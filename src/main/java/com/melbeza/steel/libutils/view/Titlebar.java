/*
 * A custom RelativeLayout title bar that inflates titlebar_layout into itself, reads its styled
 * XML attributes, and turns them into a left back icon or text, a one-line or two-line title, and
 * a right text or image. The constructor must call initViews, readAttributes and refreshState in
 * that order. Attribute reading writes drawables into views that are looked up first, and
 * refreshState acts on the strings read. Later setters change the same views directly. The back
 * and right views get handler objects built with this bar, and the listener fields are
 * package-private rather than private, so same-package code can reach them.
 */
package com.melbeza.steel.libutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.utils.AppUtils;

public class Titlebar extends RelativeLayout {

    private ViewGroup rootView;
    private TextView titleText;
    private View titleView;
    private TextView rightText;
    private ImageView rightImage;
    private TextView mainTitle;
    private TextView subTitle;
    private View divider;
    private ImageView backIcon;
    private TextView backText;
    private LinearLayout twoTitleContainer;
    private String titleString;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private String mainTitleText;
    private String subTitleText;
    private boolean showLeftIcon = false;
    private String leftTextString;
    private String leftTextColorString;
    private String rightTextString;
    /**
     * Default right text color, used until readAttributes overwrites it with the same value as the
     * fallback for a missing right_textcolor.
     */
    private int rightTextColor = 0xFF555555;

    OnRightClickListener rightClickListener;
    OnBackClickListener backClickListener;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        readAttributes(context, attrs);
        refreshState();
    }

    // Applies the values read from the XML attributes to the views.
    private void refreshState() {
        if (!TextUtils.isEmpty(rightTextString)) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(rightTextString);
            rightText.setTextColor(rightTextColor);
        }

        if (!TextUtils.isEmpty(leftTextString)) {
            setLeftText(leftTextString, showLeftIcon);
        }

        // Chooses the one-line title when title is set, or when only main_title is set. For
        // example, title empty, main_title set and sub_title empty shows main_title in titleText.
        if (!TextUtils.isEmpty(titleString) || (!TextUtils.isEmpty(mainTitleText) &&
                TextUtils.isEmpty(subTitleText))) {
            titleText.setVisibility(VISIBLE);
            twoTitleContainer.setVisibility(GONE);
            setTitle(!TextUtils.isEmpty(titleString) ? titleString : mainTitleText);
        }

        // This runs after the single-title block, so when main_title and sub_title are both set
        // the two-line container wins, even if title was also set.
        if (!TextUtils.isEmpty(mainTitleText) && !TextUtils.isEmpty(subTitleText)) {
            titleText.setVisibility(GONE);
            twoTitleContainer.setVisibility(VISIBLE);
            mainTitle.setText(mainTitleText);
            subTitle.setText(subTitleText);
        }
    }

    private void initViews(Context context) {
        // Inflating with this as parent attaches the layout and returns this, so
        // rootView.findViewById and the plain findViewById used for the divider search the same
        // tree.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this);
        titleText = rootView.findViewById(R.id.title_text);
        titleView = rootView.findViewById(R.id.title_view);
        rightText = rootView.findViewById(R.id.title_right_text);
        rightImage = rootView.findViewById(R.id.title_right_image);
        divider = findViewById(R.id.title_divider);
        backIcon = rootView.findViewById(R.id.back_iv);

        // The icon and the text share one handler instance, so a tap on either one is handled the
        // same way.
        BackClickHandler backHandler = new BackClickHandler(this, context);
        backIcon.setOnClickListener(backHandler);
        backText = rootView.findViewById(R.id.back_tv);
        backText.setOnClickListener(backHandler);

        rightText.setOnClickListener(new RightTextClickHandler(this));
        rightImage.setOnClickListener(new RightImageClickHandler(this));
        mainTitle = rootView.findViewById(R.id.main_title);
        subTitle = rootView.findViewById(R.id.sub_title);
        twoTitleContainer = rootView.findViewById(R.id.two_title_container);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be released by recycle at the end, and no value may be read from it
        // after that call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
        // When the attribute is absent, titleString stays null, which refreshState treats as
        // empty.
        if (ta.hasValue(R.styleable.Titlebar_title)) {
            titleString = ta.getString(R.styleable.Titlebar_title);
        }

        leftDrawable = ta.getDrawable(R.styleable.Titlebar_left_img);
        if (leftDrawable != null) {
            backIcon.setImageDrawable(leftDrawable);
        }
        rightDrawable = ta.getDrawable(R.styleable.Titlebar_right_img);
        // The right image is only made visible when a drawable is supplied, and the left icon
        // keeps its layout default otherwise.
        if (rightDrawable != null) {
            rightImage.setImageDrawable(rightDrawable);
            rightImage.setVisibility(VISIBLE);
        }
        mainTitleText = ta.getString(R.styleable.Titlebar_main_title);
        subTitleText = ta.getString(R.styleable.Titlebar_sub_title);

        // These strings may be null when the attributes are absent, and TextUtils.isEmpty in
        // refreshState covers that case.
        rightTextString = ta.getString(R.styleable.Titlebar_right_text);
        rightTextColor = ta.getColor(R.styleable.Titlebar_right_textcolor, 0xFF555555);

        leftTextString = ta.getString(R.styleable.Titlebar_left_text);
        leftTextColorString = ta.getString(R.styleable.Titlebar_left_textcolor);
        showLeftIcon = ta.getBoolean(R.styleable.Titlebar_show_left_icon, false);
        ta.recycle();
    }

    public void setRightTextVisibility(int vis) {
        rightText.setVisibility(vis);
    }

    public void setLeftText(CharSequence chars, boolean showIcon) {
        // Passes the current back listener, which leaves it unchanged because
        // setLeftTextWithListener stores only non-null listeners.
        setLeftTextWithListener(chars, showIcon, backClickListener);
    }

    public void setLeftTextWithListener(CharSequence chars, boolean showIcon, OnBackClickListener listener) {
        if (!TextUtils.isEmpty(chars)) {
            backText.setVisibility(View.VISIBLE);
            backText.setText(chars);
            // Without the icon, the text gets a left margin from AppUtils.resolvePx(16). With the
            // icon, the margin is 0 so the text sits beside it. The cast needs backText's parent
            // to be a LinearLayout, or it throws ClassCastException.
            if (!showIcon) {
                backIcon.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) backText.getLayoutParams()).leftMargin = AppUtils.resolvePx(16);
            } else {
                backIcon.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) backText.getLayoutParams()).leftMargin = 0;
            }
        } else {
            backText.setVisibility(View.GONE);
        }

        // A null listener keeps whatever listener was set before instead of clearing it.
        if (listener != null) {
            this.backClickListener = listener;
        }
    }

    public ImageView getRightImageView() {
        return rightImage;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public String getTitle() {
        // Reads only the one-line title view, so while the two-line container is shown this
        // returns the last one-line text, not the main or sub title.
        return titleText.getText().toString();
    }

    public void setBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setDividerLineShow(boolean flag) {
        divider.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setLeftImage(Bitmap bitmap) {
        // Null hides the icon, and the back text is left as it is.
        if (bitmap == null) {
            backIcon.setVisibility(View.GONE);
        } else {
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setImageBitmap(bitmap);
        }
    }

    public void setLeftImageResource(int id) {
        backIcon.setImageResource(id);
        backIcon.setVisibility(View.VISIBLE);
        // Showing an image resource always hides the back text, unlike setLeftImage.
        backText.setVisibility(View.GONE);
    }

    public void setRightClickListener(OnRightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setRightTextColor(int id) {
        // The argument is a color resource id, resolved through getResources, not a color value.
        rightText.setTextColor(this.getResources().getColor(id));
    }

    public void setRightTextSize(int size) {
        // The size is applied in scaled pixels.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleTextSize(int size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Changes only the text, with no visibility switch. If the two-line container is showing, the
     * new text stays hidden until setTitle(CharSequence) is called.
     */
    public void setTitle(int id) {
        titleText.setText(id);
    }

    public void setTitle(CharSequence title) {
        // Forces the one-line layout, undoing the two-line mode chosen in refreshState.
        titleText.setVisibility(View.VISIBLE);
        twoTitleContainer.setVisibility(View.GONE);
        titleText.setText(title);
    }

    public void setTitleLeftText(CharSequence title) {
        // Unlike setLeftTextWithListener, this hides the icon whenever text is shown and leaves
        // the text margin unchanged. Empty or null text brings the icon back.
        if (!TextUtils.isEmpty(title)) {
            backText.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
            backText.setText(title);
        } else {
            backText.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleRightImage(int id) {
        // -1 only hides the image, and the right text keeps its current visibility. Any other id
        // hides the right text, so the two are shown one at a time.
        if (id == -1) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(id);
        }
    }

    public void setTitleRightText(CharSequence text) {
        // Showing text hides the right image, which is the mirror of setTitleRightImage.
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        rightText.setText(text);
    }

    public void setTitleTextColor(int id) {
        // Like setRightTextColor, this takes a color resource id.
        titleText.setTextColor(this.getResources().getColor(id));
    }

    /**
     * A callback with no arguments, kept in backClickListener and replaced only by non-null values
     * or by setBackClickListener.
     */
    public interface OnBackClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }

}
