/*
 * Dialog click handler that PopupMenu uses when an IndexSelectListener is set.
 */
package com.melbeza.roadtrain.helper;

import android.content.DialogInterface;

import java.util.ArrayList;

class IndexClickListener implements DialogInterface.OnClickListener {
  final PopupMenu.PopupMenuBuilder builder;
  final PopupMenu.IndexSelectListener listener;
  final ArrayList items;

  IndexClickListener(PopupMenu.PopupMenuBuilder builder, PopupMenu.IndexSelectListener listener,
                     ArrayList items) {
    this.builder = builder;
    this.listener = listener;
    this.items = items;
  }
  @Override public void onClick(DialogInterface dialog, int which) {
    // which is the row position; the listener gets that row's item id, so with ids 10 and 20 in
    // rows 0 and 1, a tap on row 1 reports 20.
    listener.onIndexSelected(((PopupMenu.PopupMenuItem) items.get(which)).id); }
}
