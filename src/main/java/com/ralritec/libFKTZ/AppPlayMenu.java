/*
 * Abstract play screen that adds a pop-up menu. showPopMenu opens a menu dialog with this activity
 * as its click listener. onMenu then closes the dialog and routes the chosen entry to one of five
 * hooks that each subclass must implement.
 */
package com.ralritec.libFKTZ;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

public abstract class AppPlayMenu extends AppPlay implements SweetAlertDialog.OnSweetMenuListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showPopMenu() {
        // The menu's position and size come from FrameResource, looked up by a string resource id
        // rather than fixed in code.
        FrameLayout.LayoutParams layoutParams = FrameResource.getResourceFrameLayoutParams(AppPlayMenu.this, R.string.id_page_play_pop_bg);
        // 9 is the menu dialog type
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AppPlayMenu.this, 9)
                .setMenuLayoutParams(layoutParams).setTitleText("").setContentText("").setMenuClickListener(AppPlayMenu.this);
        // Lets the player close the menu by tapping outside it.
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.show();
    }

    @Override
    public void onMenu(SweetAlertDialog sDialog, int id) {
        // The dialog is dismissed before dispatch, so each hook starts with the menu already
        // closing; ids outside 0 to 4 only dismiss.
        sDialog.dismissWithAnimation();
        switch (id) {
            case 0:
                onMenuPrev();
                break;
            case 1:
                onMenuNext();
                break;
            case 2:
                onMenuClear();
                break;
            case 3:
                onMenuShare();
                break;
            case 4:
                onMenuBack();
                break;
        }
    }

    public abstract void onMenuPrev();

    public abstract void onMenuNext();

    public abstract void onMenuClear();

    public abstract void onMenuShare();

    public abstract void onMenuBack();
}
