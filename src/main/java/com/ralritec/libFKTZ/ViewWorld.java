/*
 * Builds the card for one game world. It reads the world record from the database by index and
 * loads its image with Picasso from a path template. It stacks an image area with a stage and star
 * status bar above a footer of select, play and achievements buttons, and adds a lock icon when
 * the world's status is 0. Clicks go to three separately registered listeners, each given the
 * world index. Tapping the image area and tapping the select button both go to the select
 * listener.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritec.libFunction.SystemPublic;
import com.squareup.picasso.Picasso;

public class ViewWorld extends LinearLayout {
    private int ViewWidth=0,ViewHeight=0;
    /**
     * Index of the world shown; every click handler passes it on, so listeners learn which world
     * was tapped.
     */
    public int worldIndex=0;
    /**
     * w is the card width; the stored height is set to twice that width.
     */
    public ViewWorld(Context context, int wIndex,int w) {
        super(context);
        // The database is opened only to fetch this one world and is closed straight away, so
        // everything below works from the returned GameWorld object.
        DatabaseHandler db=new DatabaseHandler(context);
        GameWorld gw=db.getGameWorld(wIndex);
        db.close();
        worldIndex = wIndex;
        ViewWidth=w;
        ViewHeight=ViewWidth*2;

        this.setOrientation(LinearLayout.VERTICAL);

        ImageView view=new ImageView(context);


        // Any %device% marker in the image path is replaced with the device size string from
        // SystemPublic, so one record can point to size-specific images.
        String size = SystemPublic.deviceSize(context);
        String image=gw.getImage().replace("%device%",""+size);
        // Picasso loads asynchronously; the placeholder shows until loading finishes and stays in
        // place if the load fails.
        Picasso.get().load(image)
                .placeholder(R.drawable.home_world_placeholder)
                .error(R.drawable.home_world_placeholder)
                .into(view);

        {
            LinearLayout.LayoutParams lp,lp2;
            {
                // wrap holds the world image, the status bar and, for locked worlds, the lock
                // icon, in that vertical order.
                lp = FrameResource.getResourceLayoutParams(context, R.string.id_world_image_wrap);
                LinearLayout wrap=new LinearLayout(context);
                wrap.setOrientation(LinearLayout.VERTICAL);
                wrap.setLayoutParams(lp);

                {
                    lp2 = FrameResource.getResourceLayoutParams(context, R.string.r_ic_world_bg);
                    view.setLayoutParams(lp2);
                }
                {
                    lp2 = FrameResource.getResourceLayoutParams(context, R.string.r_ic_world_status);
                    LinearLayout statusBar = new LinearLayout(context);
                    statusBar.setLayoutParams(lp2);
                    statusBar.setBackgroundResource(R.drawable.ic_world_status);
                    // Stage
                    lp2 = FrameResource.getResourceLayoutParams(context, R.string.id_world_stage);
                    // The stage entry shows getLastID and the star entry below shows getStar; the
                    // type argument picks the icon and params inside viewWorldStatus.
                    statusBar.addView(viewWorldStatus(context, 0, gw.getLastID()), lp2);
                    // Star
                    lp2 = FrameResource.getResourceLayoutParams(context, R.string.id_world_star);
                    statusBar.addView(viewWorldStatus(context, 1, gw.getStar()), lp2);

                    wrap.addView(view);
                    wrap.addView(statusBar);
                    // The whole image area acts as a second select button, reporting the same
                    // worldIndex as the footer's select button.
                    wrap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callbackSelect.MyClickSelect(v, worldIndex);
                        }
                    });
                }
                // Status 0 marks a locked world, and the lock image is added after the status bar,
                // so it sits below it. Any other status adds nothing.
                if (gw.getStatus() == 0) {
                    // Lock world
                    lp2 = FrameResource.getResourceLayoutParams(context, R.string.home_world_lock);
                    ImageView lock=new ImageView(context);
                    lock.setLayoutParams(lp2);
                    lock.setImageResource(R.drawable.home_world_lock);
                    wrap.addView(lock);
                }
                this.addView(wrap);
                
                // Footer
                {
                    // Footer buttons are added as select, play, achievements. The listeners below
                    // are attached by child index 0, 1 and 2, so reordering the buttons would swap
                    // their actions.
                    lp = FrameResource.getResourceLayoutParams(context, R.string.id_world_buttons);
                    LinearLayout wfoot = new LinearLayout(context);
                    wfoot.setOrientation(LinearLayout.HORIZONTAL);
                    wfoot.setLayoutParams(lp);

                    {
                        lp2 = FrameResource.getResourceLayoutParams(context, R.string.r_ic_world_select);
                        Button button = new Button(context);
                        button.setLayoutParams(lp2);
                        button.setBackgroundResource(R.drawable.ic_button_select);
                        wfoot.addView(button);
                    }
                    {
                        lp2 = FrameResource.getResourceLayoutParams(context, R.string.r_ic_world_play);
                        Button button = new Button(context);
                        button.setLayoutParams(lp2);
                        button.setBackgroundResource(R.drawable.ic_button_play);
                        wfoot.addView(button);
                    }
                    {
                        lp2 = FrameResource.getResourceLayoutParams(context, R.string.r_ic_world_achievements);
                        Button button = new Button(context);
                        button.setLayoutParams(lp2);
                        button.setBackgroundResource(R.drawable.ic_button_achievements);
                        wfoot.addView(button);
                    }

                    this.addView(wfoot);
                    
                    // Click Listener
                    wfoot.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each handler reads its listener field at click time, so the matching
                            // setter must have been called before that button is pressed.
                            callbackPlay.MyClickPlay(v, worldIndex);
                        }
                    });
                    wfoot.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callbackSelect.MyClickSelect(v, worldIndex);
                        }
                    });
                    wfoot.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callbackAchievements.MyClickAchievements(v, worldIndex);
                        }
                    });
                }
            }
        }
    }

    /**
     * One listener per action; each setter replaces any earlier listener for that action.
     */
    private MyClickPlayListener callbackPlay;
    private MyClickSelectListener callbackSelect;
    private MyClickAchievementsListener callbackAchievements;
    public interface MyClickPlayListener {
        public void MyClickPlay(View v,int index);
    }
    public interface MyClickSelectListener {
        public void MyClickSelect(View v,int index);
    }
    public interface MyClickAchievementsListener {
        public void MyClickAchievements(View v,int index);
    }
    public void setMyClickPlayListener(MyClickPlayListener eventListener) {
        callbackPlay = eventListener;
    }
    public void setMyClickSelectListener(MyClickSelectListener eventListener) {
        callbackSelect = eventListener;
    }
    public void setMyClickAchievementsListener(MyClickAchievementsListener eventListener) {
        callbackAchievements = eventListener;
    }

    // type 0 shows the stage count, type 1 the star count
    private LinearLayout viewWorldStatus(Context context,int type,int num){
        // Defaults to the stage params and icon; only type 1 switches to the star ones, so any
        // other type value is drawn as a stage count.
        LayoutParams lpIcon = FrameResource.getResourceLayoutParams(context, R.string.id_world_stage_icon);
        LayoutParams lpNumber = FrameResource.getResourceLayoutParams(context, R.string.id_world_stage_text);
        int icon = R.drawable.ic_stage;
        if (type == 1) {
            lpIcon = FrameResource.getResourceLayoutParams(context, R.string.id_world_star_icon);
            lpNumber = FrameResource.getResourceLayoutParams(context, R.string.id_world_star_text);
            icon = R.drawable.ic_star;
        }
        LinearLayout Wrap=new LinearLayout(context);
        ImageView viewIcon=new ImageView(context);
        viewIcon.setImageResource(icon);
        viewIcon.setLayoutParams(lpIcon);
        Wrap.addView(viewIcon);
        {
            // The font asset is loaded on every call, so once for the stage entry and once for the
            // star entry.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/LuckiestGuy.ttf");
            TextView viewNumber = new TextView(context);
            viewNumber.setTypeface(font);
            // Concatenation turns num into text, e.g. 15 becomes "15".
            viewNumber.setText("" + num);
            // Colour and font size always come from the stage-text id, so stage and star numbers
            // look alike and differ only in layout params.
            viewNumber.setTextColor(FrameResource.getResourceColor(context, R.string.id_world_stage_text));
            viewNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(context, R.string.id_world_stage_text));
            // A white shadow with blur radius 1, shifted one pixel down, is drawn under the
            // number.
            viewNumber.setShadowLayer(1f, 0f, 1f, Color.WHITE);
            viewNumber.setLayoutParams(lpNumber);
            Wrap.addView(viewNumber);
        }
        return Wrap;
    }
    
}
