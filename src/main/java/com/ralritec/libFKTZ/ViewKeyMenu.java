/*
 * Builds a vertical menu key holding one icon image, with click sound effects turned off; the
 * key's size and the icon's size both come from FrameResource by resource id.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewKeyMenu extends LinearLayout {
    public ViewKeyMenu(Context context, int iconResource) {
        super(context);
        setSoundEffectsEnabled(false);
        {
            LinearLayout.LayoutParams lp,lp2;
            
            {
                lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_play_button_menu);
                this.setOrientation(LinearLayout.VERTICAL);
                this.setLayoutParams(lp);
            }

            {
                lp2 = FrameResource.getResourceLayoutParams(context, R.string.id_page_play_button_menu_icon);
                ImageView image = new ImageView(context);
                image.setImageResource(iconResource);
                // The icon gets its own params, separate from the params set on the key itself.
                this.addView(image , lp2);
            }
        }
    }
}
