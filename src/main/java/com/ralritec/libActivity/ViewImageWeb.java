/*
 * Shows a placeholder image at once and swaps in a picture fetched from a URL when it arrives. The
 * main constructor sizes this view to w by h and builds an inner layout holding the placeholder.
 * For a long enough URL it starts a thread that loads the bitmap, rounds its corners when radius
 * is nonzero and puts it in mButtonImage. That thread then messages the handler, which replaces
 * the inner layout's children with mButtonImage on the thread that built the view.
 */
package com.ralritec.libActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralritec.libFunction.SystemHttpImage;

public class ViewImageWeb extends RelativeLayout {

    private ImageView mButtonImage = null;
    private RelativeLayout mButton = null;
    Context mContext=null;

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // Removing all children first drops the placeholder, so the loaded image takes its
            // place instead of stacking on it.
            mButton.removeAllViews();
            mButton.addView(mButtonImage, lp);
            mButton.bringChildToFront(mButton.getChildAt(0));
        }
    };

	public ViewImageWeb(Context context) {
		super(context);
		
	}
	
	@SuppressLint("HandlerLeak")
	public ViewImageWeb(Context context,final int w,final int h,final String url,final int res_placeholder,final float radius){
		super(context);
		LayoutParams layoutParams = new LayoutParams(w,h);
		this.setLayoutParams(layoutParams);
 
		//顶部按钮区域
		mButton = new RelativeLayout(context);
 
		mButtonImage = new ImageView(context);
		mButtonImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mButtonImage.setLayoutParams(new LayoutParams(w,h));

			ImageView mButtonImagePlaceHolder = new ImageView(context);
			mButtonImagePlaceHolder.setImageResource(res_placeholder);
			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mButton.addView(mButtonImagePlaceHolder, lp);

		// A URL of five characters or fewer counts as no image: only the placeholder stays and no
		// thread starts. url must not be null.
		if(url.length()>5) {
			new Thread() {
				public void run() {
					Bitmap bitmap;
					// A radius of 0, which the five-argument constructor always passes, skips
					// rounding and shows the bitmap as loaded.
					if(radius==0f) {
						bitmap = SystemHttpImage.loadBitmap(url);
						mButtonImage.setImageBitmap(bitmap);
					}else{
						bitmap = SystemHttpImage.loadBitmap(url);
						bitmap = createRoundCornerImage(bitmap,w,h,radius);
						mButtonImage.setImageBitmap(bitmap);
					}
					handler.sendEmptyMessage(0);
				}
			}.start(); 
		}

        addView(mButton, new RelativeLayout.LayoutParams(w,
                h));

	}
	
    /**
     * Fills a w by h rounded rectangle, then draws the source scaled into it with SRC_IN so only
     * the pixels inside that rectangle stay opaque.
     */
    private Bitmap createRoundCornerImage(Bitmap source,int width,int height,float radius) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // ARGB_8888 keeps an alpha channel, so the corners outside the rounded rectangle stay
        // transparent; with radius 20 on a 100 by 100 target, each corner loses a quarter circle
        // of radius 20.
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius,radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rectangle draws the whole bitmap, scaled to width by height whatever its
        // own size.
        canvas.drawBitmap(source, null, rect, paint);
        return target;
    }
    
    public ViewImageWeb(Context context,int w,int h,String url,int res_placeholder) {
    	this(context,w,h,url,res_placeholder,0);
    }
	
}
