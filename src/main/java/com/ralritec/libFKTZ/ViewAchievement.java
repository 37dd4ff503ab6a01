/*
 * Builds one achievement card as a view tree from the GameAchievement given at construction. The
 * card is vertical, and its background image comes from the achievement. It holds a title, a
 * subtitle, a column of three status buttons and a row showing coins. Sizes, colours and font
 * sizes are looked up through FrameResource by string resource id, so layout is driven by
 * resources rather than constants here. The achievement's status picks which of the three buttons
 * is shown. Only the OK button is wired to a callback, which hands the achievement back to whoever
 * registered through setMyClickAchievementsListener.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewAchievement extends LinearLayout {
    
    /**
     * Final because the OK button's click handler captures it and reports this same achievement
     * back to the listener.
     */
    final GameAchievement gameAchievement;
    /**
     * The finished card is added as the single child of this layout, using page-level layout
     * params.
     */
    public ViewAchievement(Context context, GameAchievement ga) {
        super(context);
        gameAchievement = ga;
        // Page BG
        LinearLayout.LayoutParams lp;
        lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_bg);
        addView(ViewAchievementCard(context), lp);
    }
    
    /**
     * Children are added in a fixed order: title, subtitle, button column, coin row. That
     * insertion order is their vertical order on screen.
     */
    private LinearLayout ViewAchievementCard(Context context) {
        // Card BG
        LinearLayout wrap = new LinearLayout(context);
        wrap.setOrientation(LinearLayout.VERTICAL);
        // The background is resolved from the achievement's own image name, so each card can look
        // different.
        wrap.setBackgroundResource(FrameResource.getResourceImage(context, gameAchievement.getImage()));

        // Title
        {
            LinearLayout.LayoutParams lp;
            lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_title);
            {
                TextView title = new TextView(context);
                title.setText(gameAchievement.getTitle());
                title.setTextColor(FrameResource.getResourceColor(context, R.string.id_page_achievement_title));
                // The size is given in raw pixels, so the value from FrameResource is applied
                // without density scaling.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(context, R.string.id_page_achievement_title));
                title.setGravity(Gravity.CENTER);
                title.setLayoutParams(lp);
                wrap.addView(title);
            }
        }

        // Sub-Title
        {
            LinearLayout.LayoutParams lp;
            lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_subtitle);
            {
                TextView subtitle = new TextView(context);
                subtitle.setText(gameAchievement.getSubtitle());
                subtitle.setTextColor(FrameResource.getResourceColor(context, R.string.id_page_achievement_subtitle));
                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(context, R.string.id_page_achievement_subtitle));
                subtitle.setGravity(Gravity.CENTER);
                subtitle.setLayoutParams(lp);
                wrap.addView(subtitle);
            }
        }

        // Button
        {
            LinearLayout.LayoutParams lp;
            lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_buttons);
            {
                LinearLayout page = new LinearLayout(context);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setLayoutParams(lp);

                // One LayoutParams object is shared by all three buttons, so changing it later
                // would affect every button at once.
                LinearLayout.LayoutParams ibuttonLP = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_button);
                
                {
                    // The buttons are added in the order lock, OK, finish. The status switch and
                    // the click wiring below address them by child index 0, 1 and 2, so this order
                    // must not change.
                    Button button = new Button(context);
                    button.setLayoutParams(ibuttonLP);
                    button.setBackgroundResource(R.drawable.ic_achievement_button_lock);
                    // The tag ends with the achievement's index number, e.g. index 4 gives
                    // "uiButtonLock4", so each card's buttons can be told apart with
                    // findViewWithTag.
                    button.setTag("uiButtonLock"+gameAchievement.getIndexNumber());
                    button.setVisibility(View.GONE);
                    page.addView(button);
                }
                {
                    Button button = new Button(context);
                    button.setLayoutParams(ibuttonLP);
                    button.setBackgroundResource(R.drawable.ic_achievement_button_ok);
                    button.setVisibility(View.GONE);
                    button.setTag("uiButtonOK"+gameAchievement.getIndexNumber());
                    page.addView(button);
                }
                {
                    Button button = new Button(context);
                    button.setLayoutParams(ibuttonLP);
                    button.setBackgroundResource(R.drawable.ic_achievement_button_finish);
                    button.setTag("uiButtonFinish"+gameAchievement.getIndexNumber());
                    button.setVisibility(View.GONE);
                    page.addView(button);
                }

                // Status 0 shows the lock button, 1 the OK button and 2 the finish button. Any
                // other value leaves all three GONE, so the column takes no space.
                switch (gameAchievement.getStatus()) {
                    case 0:
                        page.getChildAt(0).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        page.getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        page.getChildAt(2).setVisibility(View.VISIBLE);
                        break;
                }

                wrap.addView(page);
                
                // Add Click Listener
                page.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read when the click happens, not when the card is
                        // built. So setMyClickAchievementsListener may be called after
                        // construction, but it needs to have been called before the OK button is
                        // pressed.
                        callbackOK.MyClickAchievements(v, gameAchievement);
                    }
                });
            }
        }

        // Coins
        {
            LinearLayout.LayoutParams lp;
            lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_coins);
            {
                LinearLayout coins = new LinearLayout(context);
                coins.setOrientation(LinearLayout.HORIZONTAL);
                coins.setLayoutParams(lp);
                
                // The font is loaded from the app's assets here and shared by both text views in
                // the coin row.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/LuckiestGuy.ttf");

                {
                    // From here lp is reassigned for each child of the coin row; the row's own
                    // params were already applied to coins above.
                    lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_coins_progress);
                    TextView coin = new TextView(context);
                    coin.setTypeface(typeface);
                    coin.setGravity(Gravity.RIGHT);
                    // Progress is capped at the target: count 12 with target 10 shows "10/10",
                    // while count 7 shows "7/10". A count equal to the target takes the else
                    // branch and gives the same "10/10".
                    if(gameAchievement.getCheckCount()>gameAchievement.getCheckTarget())
                        coin.setText(gameAchievement.getCheckTarget()+"/"+gameAchievement.getCheckTarget());
                    else
                        coin.setText(gameAchievement.getCheckCount()+"/"+gameAchievement.getCheckTarget());
                    coin.setTextColor(FrameResource.getResourceColor(context, R.string.id_page_achievement_coins_number));
                    coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(context, R.string.id_page_achievement_coins_number));
                    coin.setLayoutParams(lp);
                    coins.addView(coin);
                }

                {
                    lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_coins_icon);
                    ImageView coin = new ImageView(context);
                    coin.setImageResource(R.drawable.ic_nav_bar_coin);
                    coin.setLayoutParams(lp);
                    coins.addView(coin);
                }

                {
                    lp = FrameResource.getResourceLayoutParams(context, R.string.id_page_achievement_coins_number);
                    TextView coin = new TextView(context);
                    coin.setTypeface(typeface);
                    // Concatenating with an empty string turns the award value into its text form.
                    coin.setText(""+gameAchievement.getAward());
                    coin.setTextColor(FrameResource.getResourceColor(context, R.string.id_page_achievement_coins_number));
                    coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(context, R.string.id_page_achievement_coins_number));
                    coin.setLayoutParams(lp);
                    coins.addView(coin);
                }

                wrap.addView(coins);
            }
        }
        
        return wrap;
    }

    /**
     * Single listener for the OK button; each call to the setter replaces it rather than adding
     * another.
     */
    private MyClickAchievementsListener callbackOK;
    public interface MyClickAchievementsListener {
        public void MyClickAchievements(View v, GameAchievement ga);
    }
    public void setMyClickAchievementsListener(MyClickAchievementsListener eventListener) {
        callbackOK = eventListener;
    }
}
