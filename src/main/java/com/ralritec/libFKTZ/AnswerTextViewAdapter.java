/*
 * Supplies a square grid of answer cells, mLines by mLines, for a grid view. Each call to getView
 * builds a fresh cell: an outer layout of cell size holding a text box one pixel smaller, shifted
 * one pixel down and right, with an ID of position plus uiIDStart2. The answer string decides the
 * cell style, while the user answer and status arrays, read at the same position, decide its text.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritec.libFunction.SystemPublic;

public class AnswerTextViewAdapter extends BaseAdapter {
    public static final int uiIDStart2=2000;  //配置一个基数，防止ID冲突
	// 布局比较奇怪，外面的父LinearLayout的大小为按键大小，子Text为内部的1为背景，0 margin
	
    private Context mContext; 
    private int mLines; //横向有多少个，用来计算Count值和字体大小
    private String mAnswer; //答案文字，@表示空格子
    private String[] mUserAnswer; //用户选择的文字，用于显示
    private String[] mUserAnswerStatus; //用户答案状态，如果为2则显示正确答案
    private int mCellSize; //按键大小
    private int mFontSize; //文字大小

    public AnswerTextViewAdapter(Context c,int lines,String answer,String[] user_answer,String[] user_answer_status,int view_size,float DeviceSPWidth) {
            mContext = c; 
            mLines = lines; 
            mAnswer = answer;
            mUserAnswer = user_answer; 
            mUserAnswerStatus=user_answer_status;
            mCellSize = view_size;
            
            // Font size divides the device width by the cells per row and then by 1.4, then
            // truncates; for example 360 over 5 over 1.4 gives 51.
            mFontSize = (int) (DeviceSPWidth/lines/1.4);
    }
 
    public int getCount() {
            // Five per row gives 25 cells even when the answer string is shorter; the extra cells
            // get the empty style below.
            return mLines*mLines; 
    }
 
    public Object getItem(int position) {
            return position;
    }
 
    public long getItemId(int position) {
            return position;
    }
 
    // create a cell view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) { 		
    	LinearLayout bg = new LinearLayout(mContext); 
 
    	AbsListView.LayoutParams layoutParam=new AbsListView.LayoutParams(mCellSize,mCellSize);
        bg.setLayoutParams(layoutParam);
        
        TextView t = new TextView(mContext); 
        
        SystemPublic.fontSizeBox(mContext, mCellSize,0.65f);
        
        t.setGravity(Gravity.CENTER); 
        t.setTextColor(mContext.getResources().getColor(R.color.app_answer_text));
        t.setTextSize(mFontSize); 
        
        LinearLayout.LayoutParams layoutParam_t = new LinearLayout.LayoutParams(mCellSize-1,mCellSize-1);
        layoutParam_t.setMargins(1, 1,0,0);
        t.setLayoutParams(layoutParam_t);  
        
        t.setId(position+uiIDStart2);
    	
        // For positions inside the answer, both user arrays must be at least as long as the
        // answer; an @ cell keeps no background and no text.
        if(mAnswer.length()>position){
        	//内容为 空回删：清空
        	if(!mAnswer.substring(position,position+1).equalsIgnoreCase("@")){                        	
		        t.setBackgroundResource(R.drawable.bg_answer);       
		        
		        // Status "2" shows the answer's own character instead of what the user chose.
		        if(mUserAnswerStatus[position].equalsIgnoreCase("2")){
		        	t.setText(mAnswer.substring(position,position+1));
		        }else{
		        	t.setText(mUserAnswer[position].trim());
		        }		
	        }
 
        }else{
        	t.setText(""); 
           	t.setBackgroundResource(R.drawable.bg_answer_null); 
        	Log.i("A", "position:"+ position);
        }        
        
        bg.addView(t);
        
        return bg; 
    }
}
