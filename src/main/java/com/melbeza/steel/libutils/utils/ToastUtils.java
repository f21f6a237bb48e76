package com.melbeza.steel.libutils.utils;

import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.melbeza.roadtrain.R;

import java.lang.reflect.Field;

/**
 * All toasts inflate R.layout.toast_text and are built on the application context.
 */
public class ToastUtils {

    /**
     * Shared state for show. It is not synchronized, so show is meant to be called from one
     * thread.
     */
    protected static Toast currentToast;

    private static long lastShowTime;

    private static String lastMessage;

    /**
     * 根据文字资源和显示时长生成一个Toast实例.
     *
     * @param context  应用程序context
     * @param resId    文字资源ID
     * @param duration 显示时长
     * @return the toast
     * @throws Resources.NotFoundException no such resource
     * @see Toast#LENGTH_SHORT
     * @see Toast#LENGTH_LONG
     */
    public static Toast makeTextFromResource(@NonNull Context context, @StringRes int resId,
                                             int duration) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * 根据文字内容和显示时长生成一个Toast实例.
     *
     * @param context  应用程序context
     * @param text     文字
     * @param duration 显示时长
     * @return the toast
     * @see Toast#LENGTH_SHORT
     * @see Toast#LENGTH_LONG
     */
    public static Toast makeText(@NonNull Context context, @NonNull CharSequence text, int duration) {
        return createToast(context, text, duration, 0);
    }

    /**
     * Create toast compat.
     *
     * @param context  the context
     * @param text     the text
     * @param duration the duration
     * @param iconId   the Res Id of icon({@link ImageView})
     * @return the toast
     */
    public static Toast createToast(@NonNull Context context, @NonNull CharSequence text,
                                    int duration, @DrawableRes int iconId) {
        Context ctx = context.getApplicationContext();
        Toast toast = new Toast(ctx);

        // Android O 以下替换 Toast 内部的 Handler, 忽略其分发消息时抛出的异常
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // If the hook fails it is only printed, and the toast keeps its own handler.
            hookToastHandler(toast);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_text, null);

        TextView message = (TextView) layout.findViewById(R.id.toast_message);

        ImageView img = (ImageView) layout.findViewById(R.id.img);
        // An iconId of 0 means no icon.
        if (iconId != 0) {
            img.setImageResource(iconId);
            img.setVisibility(View.VISIBLE);
        } else {
            if (img.getVisibility() == View.VISIBLE) {
                img.setVisibility(View.GONE);
            }
        }

        message.setText(text);

        toast.setView(layout);
        toast.setDuration(duration);

        return toast;
    }

    /**
     * 限制同样消息2s内不能重复弹出
     *
     * @param context the context
     * @param msg     the message
     */
    public static void show(Context context, String msg) {

        if (!TextUtils.isEmpty(msg)) {

            if (currentToast == null) {
                ToastUtils.lastMessage = msg;

                currentToast = makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                currentToast.setGravity(8, 0, 150);
                currentToast.show();
                lastShowTime = System.currentTimeMillis();
            } else {

                long now = System.currentTimeMillis();

                if (msg.equals(ToastUtils.lastMessage)) {

                    // Strictly more than 2000 ms must have passed. A dropped repeat does not move
                    // lastShowTime.
                    if (now - lastShowTime > 2000) {
                        currentToast = makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                        currentToast.setGravity(8, 0, 150);
                        currentToast.show();
                        lastShowTime = now;
                    }
                } else {
                    ToastUtils.lastMessage = msg;

                    currentToast = makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    currentToast.setGravity(8, 0, 150);
                    currentToast.show();

                    lastShowTime = now;
                }
            }
        }
    }

    /**
     * Swaps the private mTN.mHandler for a SafeHandler. Any reflection failure is printed and
     * leaves the toast unchanged.
     */
    private static void hookToastHandler(Toast toast) {
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);

            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);

            Object mTN = mTNField.get(toast);
            Handler mHandler = (Handler) mHandlerField.get(mTN);

            mHandlerField.set(mTN, new SafeHandler(mHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dispatchMessage swallows any Exception thrown by the wrapped handler. Because dispatch never
     * reaches super, handleMessage here runs only when called directly.
     */
    public static class SafeHandler extends Handler {
        private Handler delegate;

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                delegate.dispatchMessage(msg);
            } catch (Exception ignore) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }

    /**
     * 显示指定文字资源
     *
     * @param context  the context
     * @param resId    the resource Id
     * @param duration the duration
     */
    public static void showResource(@NonNull Context context, @StringRes int resId, int duration) {
        // Throws Resources.NotFoundException for an unknown resource id.
        makeTextFromResource(context, resId, duration).show();
    }

    /**
     * 显示指定文字
     *
     * @param context  the context
     * @param text     the text
     * @param duration the duration
     */
    public static void showText(@NonNull Context context, @NonNull CharSequence text, int duration) {
        makeText(context, text, duration).show();
    }
}
