/*
 * A debug screen listing labelled actions, each built with this activity, in a RecyclerView
 * created in code with DebugAdapter. buildPermissionMessage is a static helper that lists this
 * app's requested permissions that start with a given prefix, together with each one's grant
 * state.
 */
package com.melbeza.roadtrain.rn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.base.BaseActivity;

/**
 * RN调试列表：点一项打开对应的RN页面或对话框
 */
public class DebugListActivity extends BaseActivity {

    /**
     * Filled in onCreate before the adapter is set; the order items are added is the order they
     * appear.
     */
    final List<DebugItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items.add(new DebugItem("购买品牌拍档", new OpenBuyBrandAction(this)));
        items.add(new DebugItem("购买报价成功", new OpenBuyQuoteSuccessAction(this)));
        items.add(new DebugItem("商品超市", new OpenGoodsSupermarketAction(this)));
        items.add(new DebugItem("消息盒子", new OpenMessageBoxAction(this)));
        items.add(new DebugItem("产品信息", new OpenQuoteDetailAction(this)));
        items.add(new DebugItem("报价权益", new OpenQuoteRightAction(this)));
        items.add(new DebugItem("权限", new ShowPermissionDialogAction(this)));

        // The list is built in code rather than from a layout file and becomes the whole content
        // view.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new DebugAdapter(this));
        setContentView(list);
    }

    /**
     * One line for each permission this app requests whose name starts with prefix, with whether
     * it is granted.
     */
    static String buildPermissionMessage(Context context, String prefix) {
        StringBuilder message = new StringBuilder();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the permission names the manifest
            // requests.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the app requests none, and the message is then
            // empty.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // This is a plain prefix test on the full name, so the prefix
                    // android.permission. matches android.permission.CAMERA.
                    if (permission.startsWith(prefix)) {
                        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                        message.append(permission).append(granted ? ": 已授权\n" : ": 未授权\n");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package lookup fails; whatever was built so far, here empty, is
            // returned.
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * A Function<Void, Void> can take and return only null, so an action is run with apply(null).
     */
    static class DebugItem {
        final CharSequence label;
        final Function<Void, Void> action;

        DebugItem(CharSequence label, Function<Void, Void> action) {
            this.label = label;
            this.action = action;
        }
    }

    /**
     * An inner class, so each holder keeps a reference to the activity. title is the
     * android.R.id.text1 view in the row and is null if the row lacks it; container is the whole
     * row view.
     */
    class DebugViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View container;

        DebugViewHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            container = view;
        }
    }
}
