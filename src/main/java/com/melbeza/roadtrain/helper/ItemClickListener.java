package com.melbeza.roadtrain.helper;

import android.content.DialogInterface;

import java.util.ArrayList;

class ItemClickListener implements DialogInterface.OnClickListener {
  final PopupMenu.PopupMenuBuilder builder;
  final PopupMenu.ItemSelectListener listener;
  final ArrayList items;

  ItemClickListener(PopupMenu.PopupMenuBuilder builder, PopupMenu.ItemSelectListener listener,
                    ArrayList items) {
    this.builder = builder;
    this.listener = listener;
    this.items = items;
  }
  /**
   * Looks up the clicked row in the same list the adapter shows, so items added later stay
   * aligned. Without a listener a tap only closes the menu.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
    if (listener != null) listener.onItemSelected((PopupMenu.PopupMenuItem) items.get(which)); }
}
