/*
 * Shows a background image, and in some cases a number, chosen by the sign and size of a weight
 * value. The constructors create an empty layout. initView must be called once to inflate the
 * content, pick the image and add the content as a child.
 */
package com.sylalin.app.widget.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import utan.renyuxian.R;

public class ShareWeightContentView extends LinearLayout {
	
	private ImageView imageView;
	private TextView textView1,textView2;

	public ShareWeightContentView(Context context) {
		super(context, null);
	}

	public ShareWeightContentView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ShareWeightContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initView(float weight) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.share_content_layout, null);
		imageView = (ImageView) view.findViewById(R.id.iv_share_content_bg);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);
		addView(weight);
		addView(view);
	}
	
	/**
	 * Positive weight gives bg_02 and zero gives bg_04. A negative weight is shown by its absolute
	 * value, formatted to at most one decimal. An absolute value strictly between 0 and 1 goes
	 * into textView1 on bg_01. Anything else, including exactly 1, goes into textView2 on bg_03;
	 * for example, -2.5 shows "2.5" and -3 shows "3".
	 */
	private void addView(float weight){
		if(weight>0){
			imageView.setImageResource(R.drawable.share_content_bg_02);
		}else if(weight==0){
			imageView.setImageResource(R.drawable.share_content_bg_04);
		}else{
			float packageItemWeight = Math.abs(weight);
			DecimalFormat df = new DecimalFormat("#.#");
			String number = "";
			try {
				number = df.format(packageItemWeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(packageItemWeight>0 && packageItemWeight<1){
				imageView.setImageResource(R.drawable.share_content_bg_01);
				textView1.setVisibility(View.VISIBLE);
				textView1.setText(number);
			}else{
				imageView.setImageResource(R.drawable.share_content_bg_03);
				textView2.setVisibility(View.VISIBLE);
				textView2.setText(String.valueOf(number));
			}
		}
	}

}
