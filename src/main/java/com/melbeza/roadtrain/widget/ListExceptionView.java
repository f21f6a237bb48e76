/*
 * A FrameLayout holding network-error, response-error and empty-state panels. Its child views come
 * from the layout it is inflated with and are bound in onFinishInflate. That only runs after XML
 * inflation, so a view built in code keeps null fields and its show methods throw. showNetError
 * switches to the network panel and wires its two buttons to listener objects, which open a help
 * screen or call the registered RefreshListener.
 */
package com.melbeza.roadtrain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbeza.roadtrain.R;

public class ListExceptionView extends FrameLayout {
    private LinearLayout netErrorLayout;
    private TextView repErrorText;
    private LinearLayout repErrorLayout;
    private TextView netDetailsButton;
    private TextView repRefreshButton;
    private TextView netRefreshButton;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyActionButton;
    /**
     * Package-private so RefreshClickListener can read it at click time. While it is null, refresh
     * clicks do nothing.
     */
    RefreshListener refreshListener;
    private ActionListener actionListener;
    private TextView emptyTitleText;

    public ListExceptionView(Context context) {
        this(context, null);
    }

    public ListExceptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so the lookups must wait until here.
        // Before this point every field is null.
        bindViews();
    }

    private void bindViews() {
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error);
        repErrorText = (TextView) findViewById(R.id.rep_error_tv);
        repErrorLayout = (LinearLayout) findViewById(R.id.rep_error);
        netDetailsButton = (TextView) findViewById(R.id.btn_net_details);
        repRefreshButton = (TextView) findViewById(R.id.btn_rep_refresh);
        netRefreshButton = (TextView) findViewById(R.id.btn_net_refresh);
        emptyView = findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.empty_iv);
        emptyText = (TextView) findViewById(R.id.empty_tv);
        emptyActionButton = (TextView) findViewById(R.id.empty_action_bt);
        emptyTitleText = (TextView) findViewById(R.id.empty_title_tv);
    }

    /**
     * Shows only the network-error panel and hides the response-error and empty panels. Each call
     * creates new click listeners that replace the earlier ones. Refresh reads the listener at
     * click time, so setRefreshListener may be called before or after this method.
     */
    public void showNetError() {
        netErrorLayout.setVisibility(View.VISIBLE);
        repErrorLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        netDetailsButton.setOnClickListener(new NetErrorClickListener(this));
        netRefreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {

    }

    public interface RefreshListener {
        void onRefresh();
    }

}
