/*
 * Layout that inflates a pull-down menu layout, shows the selected item as a label, and passes
 * clicks on that label to a PullDownMenuClickListener built with this view. It seeds two fixed
 * menu entries and holds package-private fields for the popup, the recycler and the selection
 * callback. Only the callback is set here, through setCallBack.
 */
package com.melbeza.steel.libutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.res.IdRes;

import java.util.ArrayList;
import java.util.List;

public class PullDownMenuView extends LinearLayout {

    View contentView;

    PopupWindow popup;

    RecyclerView recycler;

    List<String> items;

    TextView selectText;

    /**
     * Null until setCallBack is called.
     */
    OnItemSelectedListener callback;

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    public PullDownMenuView(Context context) {
        super(context);
        // Every constructor calls initView, so each creation path inflates the content and wires
        // the label.
        initView();
    }

    public PullDownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullDownMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with a null root, so explicit MATCH_PARENT params are supplied when it is
        // added.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.pulldownmenu_layout, null);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        items = new ArrayList<>() ;

        items.add("商品");
        items.add("商家");

        // Must run after addView. Only then does findViewById on this view reach the button inside
        // the inflated layout.
        selectText = (TextView)findViewById(IdRes.pull_down_btn);
        selectText.setOnClickListener (new PullDownMenuClickListener(this));
    }

    public String getSelectText() {
        return selectText.getText().toString();
    }

    public void setCallBack(OnItemSelectedListener callBack) {
        this.callback = callBack;
    }

    /**
     * Only changes the label text. The menu entries in items are left as they are.
     */
    public void setData(String selectText) {
        this.selectText.setText(selectText);
    }


    /**
     * Holds the name text and divider of one menu row. Both ids must exist in the row layout, or
     * the fields end up null.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        View divider;


        public MenuViewHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(IdRes.menu_item_divider);
            nameText = (TextView)itemView.findViewById(IdRes.menu_item_name);
        }
    }


}
