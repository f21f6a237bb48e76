/*
 * Builds a list-style AlertDialog menu. PopupMenuBuilder collects items (an id plus a label read
 * from a string resource) and listeners. build wires a PopupMenuAdapter and a click listener to
 * one shared item list inside a Holo light dialog. The returned PopupMenu wraps that dialog and
 * adapter, so items added after build join the same list, and display and click lookup stay in
 * step. Tapping a row reports either the item or its id, depending on which listener was set.
 */
package com.melbeza.roadtrain.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbeza.roadtrain.R;

import java.util.ArrayList;

public class PopupMenu {
    public static class PopupMenuItem {
        /**
         * The value IndexSelectListener receives and getItemId returns; ids need not match row
         * positions.
         */
        public final int id;
        public final String label;

        public PopupMenuItem(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    private static class PopupMenuAdapter extends BaseAdapter {
        final ArrayList<PopupMenuItem> items;

        PopupMenuAdapter(ArrayList<PopupMenuItem> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }
        public Object getItem(int position) {
            return items.get(position);
        }
        public long getItemId(int position) {
            return items.get(position).id;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when Android passes a convertView; the cast assumes the root of the
            // popup_menu_item layout is a TextView.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.popup_menu_item, parent, false);
            }
            ((TextView) convertView).setText(items.get(position).label);
            return convertView;
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(PopupMenuItem item);
    }

    public interface IndexSelectListener {
        void onIndexSelected(int index);
    }

    public static class PopupMenuBuilder {
        private final Context context;
        /**
         * This list instance is handed to both the adapter and the click listener by reference, so
         * the builder, the adapter and the listener all see the same items.
         */
        private ArrayList<PopupMenuItem> items = new ArrayList<>();
        private ItemSelectListener itemListener;
        private IndexSelectListener indexListener;
        private DialogInterface.OnCancelListener cancelListener;

        public PopupMenuBuilder(Context context) {
            // Rejected up front because addItem resolves labels through this context.
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            this.context = context;
        }

        /**
         * Which overload runs is decided by the static type of the third argument; build passes
         * itemListener here even when it is null.
         */
        private PopupMenu createDialog(Context context, ArrayList<PopupMenuItem> items,
                                       ItemSelectListener itemListener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                    android.R.style.Theme_Holo_Light_Dialog));
            PopupMenuAdapter adapter = new PopupMenuAdapter(items);
            builder.setAdapter(adapter, new ItemClickListener(this, itemListener, items));
            AlertDialog dialog = builder.create();
            // Outside taps cancel the dialog. The cancel listener is read only at build time, so
            // setting it on the builder afterwards does not reach this dialog.
            dialog.setCanceledOnTouchOutside(true);
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            return new PopupMenu(dialog, adapter);
        }

        private PopupMenu createDialog(Context context, ArrayList<PopupMenuItem> items,
                                       IndexSelectListener indexListener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                    android.R.style.Theme_Holo_Light_Dialog));
            PopupMenuAdapter adapter = new PopupMenuAdapter(items);
            builder.setAdapter(adapter, new IndexClickListener(this, indexListener, items));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            return new PopupMenu(dialog, adapter);
        }

        public PopupMenuBuilder addItem(int id, int resId) {
            items.add(new PopupMenuItem(id, context.getString(resId)));
            return this;
        }

        public PopupMenuBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public PopupMenuBuilder setItemListener(ItemSelectListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        public PopupMenuBuilder setIndexListener(IndexSelectListener indexListener) {
            this.indexListener = indexListener;
            return this;
        }

        public PopupMenu build() {
            // When both listeners are set, the index listener wins and the item listener is never
            // called.
            if (indexListener != null) {
                return createDialog(context, items, indexListener);
            }
            return createDialog(context, items, itemListener);
        }
    }

    private final AlertDialog dialog;
    private final PopupMenuAdapter adapter;

    private PopupMenu(AlertDialog dialog, PopupMenuAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public void show() {
        dialog.show();
    }

    public void addItem(int id, int resId) {
        // Labels come from the dialog's themed context; notifyDataSetChanged makes a dialog
        // already on screen show the new row.
        adapter.items.add(new PopupMenuItem(id, dialog.getContext().getString(resId)));
        adapter.notifyDataSetChanged();
    }

    /**
     * Only available after build; the builder has no dismiss hook.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
    }
}
