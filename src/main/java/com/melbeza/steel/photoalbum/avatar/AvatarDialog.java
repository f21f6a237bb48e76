/*
 * Shows the avatar dialog as soon as it is constructed. The constructor stores the two visibility
 * values and the listener, then calls showDialog. showDialog inflates the layout, applies the
 * visibilities to the change button and the divider, and shows an AlertDialog. It then wires both
 * buttons to click listeners that call the listener and dismiss the dialog.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melbeza.steel.photoalbum.IdRes;
import com.melbeza.steel.photoalbum.LayoutRes;

/**
 * 修改头像dialog
 */
public class AvatarDialog {

    /**
     * A View visibility constant such as View.GONE, applied to the change button on each
     * showDialog call.
     */
    private int changeVisibility;
    private int dividerVisibility;
    private Context context;
    /**
     * Package-private so ChangeHeaderListener and SaveHeaderListener can call it when a button is
     * tapped.
     */
    AvatarDialogListener callback;

    public AvatarDialog(Context context, int changeVisibility, int dividerVisibility , AvatarDialogListener callback){
        this.context = context;
        this.changeVisibility = changeVisibility;
        this.dividerVisibility = dividerVisibility;
        this.callback = callback;
        // Constructing the object opens the dialog, and each later showDialog call opens one more
        // instance.
        showDialog();
    }

    public void showDialog(){
        View view = LayoutInflater.from(context).inflate(LayoutRes.header_portrait, null);
        View change = view.findViewById(IdRes.change_header);
        View saveHeader = view.findViewById(IdRes.save_header);
        View divider = view.findViewById(IdRes.divider);
        change.setVisibility(changeVisibility);
        divider.setVisibility(dividerVisibility);

        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        change.setOnClickListener(new ChangeHeaderListener(this, dialog));
        saveHeader.setOnClickListener(new SaveHeaderListener(this, dialog));
    }

    public interface AvatarDialogListener{
        void onChangeHeader();
        void onSaveHeader();
    }
}
