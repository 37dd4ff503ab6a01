/*
 * Adds a privacy consent dialog to the loading flow. onResume shows it unless config_privacy_show
 * is already true, and for the two listed channels that flag is set first. Confirming stores the
 * flag and calls goNext; cancelling exits the process.
 */
package com.ralritec.libFKTZ;

import android.widget.FrameLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

public abstract class AppLoadingUpdatePrivacy extends AppLoadingUpdate implements SweetAlertDialog.OnSweetMenuListener {

    private SweetAlertDialog privacyDialog;

    @Override
    public void goInit() {
        super.goInit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs before showPrivacy, so for these channels consent is recorded without asking
        // and the dialog never appears.
        if (appChannel.equals(this.getString(R.string.channel_google)) || appChannel.equals(this.getString(R.string.channel_fktz))) {
            FrameConfig.setConfig(this, R.string.config_privacy_show, true);
        }
        // Checked on every resume until consent is stored; a dialog still open is not shown again.
        showPrivacy();
    }

    public void showPrivacy() {

        // Returns early when consent is stored or the previous dialog is still on screen, so
        // resumes never stack dialogs.
        if( FrameConfig.getConfigBoolean(this,R.string.config_privacy_show) || (privacyDialog != null && privacyDialog.isShowing())) return;

        FrameLayout.LayoutParams lp = FrameResource.getResourceFrameLayoutParams(this, R.string.id_page_play_pop_bg);
        SweetAlertDialog dialog = new SweetAlertDialog(AppLoadingUpdatePrivacy.this, 6)
                .setMenuLayoutParams( lp )
                .setTitleText(getString(R.string.privacy_title))
                .setContentText(getString(R.string.privacy_content))
                .setCancelText(getString(R.string.privacy_cancel))
                .setConfirmText(getString(R.string.privacy_ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // The flag is stored before goNext, so the dialog does not return on the
                        // next resume.
                        FrameConfig.setConfig(AppLoadingUpdatePrivacy.this,R.string.config_privacy_show,true);
                        goNext();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Declining ends the process immediately.
                        System.exit(0);
                        sDialog.dismiss();
                    }
                });
        // Touches outside the dialog do not dismiss it, so the player has to choose.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Kept so showPrivacy can check whether it is still showing.
        privacyDialog = dialog;

    }


    /**
     * Menu selections only close the dialog.
     */
    @Override
    public void onMenu(SweetAlertDialog popInfo,  int position) {
        popInfo.dismiss();
    }
}
