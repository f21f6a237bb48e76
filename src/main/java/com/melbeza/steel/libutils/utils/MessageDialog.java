/*
 * Dialog built from the message_dialog layout and configured by MessageDialogBuilder. The builder
 * collects texts, colors, visibility flags and listeners. create calls the chosen subclass's
 * public Context constructor by reflection, then applyBuilder copies every setting onto the
 * inflated views and attaches the click handlers. Subclasses can add a view by overriding
 * getCustomView, and it goes into the container the same way as a builder custom view.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melbeza.roadtrain.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class MessageDialog extends Dialog {
    TextView messageView;
    TextView titleView;
    private View dialogView;
    private ViewGroup container;
    private Context context;

    /**
     * Hook for subclasses: a non-null view is inserted at the top of the container when the
     * builder is applied, and the base returns null so nothing is added.
     */
    public View getCustomView() {
        return null;
    }

    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

    public interface CheckListener {
        void onCheckedChanged(boolean checked);
    }

    protected MessageDialog() {
        super(null);
    }

    /**
     * create looks up a public constructor taking only a Context, so subclasses need that same
     * signature. The content view is set here, before applyBuilder looks up the child views.
     */
    public MessageDialog(Context context) {
        super(context);
        this.context = context;
        dialogView = View.inflate(context, R.layout.message_dialog, null);
        container = dialogView.findViewById(R.id.view_container);
        setContentView(dialogView);
    }

    /**
     * Settings apply in a fixed order, and later steps can override earlier ones. A button left
     * visible by positiveVisible or cancelVisible is still hidden when its text is null, and the
     * more button is shown exactly when moreText is non-empty. Color and size fields use 0 to keep
     * the layout default, and colors are resource ids passed through getColor, not ARGB values.
     */
    private void applyBuilder(MessageDialogBuilder builder) {
        if (builder.customView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both custom views are inserted at index 0, so when both exist the subclass view ends
            // up before the builder view.
            container.addView(builder.customView, 0, layoutParams);
        }
        if (getCustomView() != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(getCustomView(), 0, layoutParams);
        }

        titleView = dialogView.findViewById(R.id.title_tv);
        messageView = dialogView.findViewById(R.id.message);
        TextView cancelView = dialogView.findViewById(R.id.cancel_tv);
        TextView confirmView = dialogView.findViewById(R.id.positive_tv);
        TextView moreView = dialogView.findViewById(R.id.more_tv);
        CheckBox notPromptCheckBox = dialogView.findViewById(R.id.not_prompt);
        if (0 != builder.titleColor) {
            titleView.setTextColor(context.getResources().getColor(builder.titleColor));
        }
        if (0 != builder.messageColor) {
            messageView.setTextColor(context.getResources().getColor(builder.messageColor));
        }
        // An empty or null title hides the title view even when titleVisible is true; the message
        // below works the same way.
        if (!builder.titleVisible || TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        }
        if (0 != builder.titleSize) {
            // The size is in scaled pixels, so 18 gives 18sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        }
        if (!builder.messageVisible || TextUtils.isEmpty(builder.message)) {
            messageView.setVisibility(View.GONE);
        }
        if (!builder.positiveVisible) {
            confirmView.setVisibility(View.GONE);
        }
        if (0 != builder.positiveColor) {
            confirmView.setTextColor(context.getResources().getColor(builder.positiveColor));
        }
        if (0 != builder.cancelColor) {
            cancelView.setTextColor(context.getResources().getColor(builder.cancelColor));
        }
        if (0 != builder.moreColor) {
            moreView.setTextColor(context.getResources().getColor(builder.moreColor));
        }
        if (!builder.cancelVisible) {
            cancelView.setVisibility(View.GONE);
        }
        // An empty text keeps the layout's own label, while a null text hides the button further
        // down.
        if (!TextUtils.isEmpty(builder.confirmText)) {
            confirmView.setText(builder.confirmText);
        }
        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancelView.setText(builder.cancelText);
        }
        if (!TextUtils.isEmpty(builder.moreText)){
            moreView.setText(builder.moreText);
        }
        if (builder.title != null) {
            titleView.setText(builder.title);
            // A SpannableString title gets LinkMovementMethod so that ClickableSpans in it respond
            // to taps; a plain String title does not.
            if (builder.title instanceof SpannableString) {
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (builder.message != null) {
            messageView.setText(builder.message);
        }
        // With the constructor defaults both texts come from string resources, so a button is
        // hidden here when its text was set to null.
        if (builder.confirmText == null) {
            confirmView.setVisibility(View.GONE);
        }
        if (builder.cancelText == null) {
            cancelView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.moreText)){
            moreView.setVisibility(View.VISIBLE);
        }else {
            moreView.setVisibility(View.GONE);
        }
        if (builder.checkBoxVisible) {
            notPromptCheckBox.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(builder.checkBoxText)) {
            notPromptCheckBox.setText(builder.checkBoxText);
        }
        notPromptCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this,builder));

        confirmView.setOnClickListener(new ButtonClickListener(this,builder));

        // The cancel button calls ButtonListener.onConfirm before dismissing, and the more button
        // only dismisses.
        cancelView.setOnClickListener(new ConfirmClickListener(this,builder));

        moreView.setOnClickListener(new DismissClickListener(this));

        // Back-key and outside-touch cancellation both default to true in the builder.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public static class MessageDialogBuilder {
        private Context context;
        private String confirmText;
        private String cancelText;
        private String moreText;
        private String message;
        private CharSequence title;
        private boolean messageVisible = true;
        boolean autoDismiss = true;
        private boolean cancelable = true;
        private View customView;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelVisible = true;
        private boolean positiveVisible = true;
        private int positiveColor = 0;
        private int cancelColor = 0;
        private int moreColor = 0;
        private int titleColor;
        private int messageColor;
        private int titleSize;
        private boolean titleVisible = true;
        private boolean checkBoxVisible = false;

        private String checkBoxText;
        ButtonListener buttonListener;
        CheckListener checkListener;

        /**
         * Confirm and cancel labels start from string resources, so both buttons show unless their
         * texts are set to null.
         */
        public MessageDialogBuilder(Context context) {
            this.context = context;
            this.confirmText = context.getString(R.string.confirm_text);
            this.cancelText = context.getString(R.string.cancel_text);
        }

        public MessageDialogBuilder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public MessageDialogBuilder setButtonListener(ButtonListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public MessageDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public MessageDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Returns null instead of throwing when type has no public Context constructor or its
         * constructor fails, so callers must check the result. An exception thrown by the
         * constructor arrives wrapped in InvocationTargetException, while exceptions from
         * applyBuilder itself are not caught.
         */
        public <D extends MessageDialog> D create(Class<D> type) {
            try {
                Constructor<D> constructor = type.getConstructor(Context.class);
                D dialog = constructor.newInstance(context);
                ((MessageDialog) dialog).applyBuilder(this);
                return dialog;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 0 keeps the layout's text size; any other value is in sp.
         */
        public MessageDialogBuilder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        //设置是否显示消息
        public MessageDialogBuilder setMessageVisible(boolean messageVisible) {
            this.messageVisible = messageVisible;
            return this;
        }

        //设置取消按钮
        public MessageDialogBuilder setCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

    }
}
