/*
 * Header view that inflates the score layout into itself and shows a total score from setData; it
 * also looks up a details text view that setData does not touch.
 */
package com.solroro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroro.R;

public class MyScoreHeadView extends LinearLayout {

    private Context context;
    TextView mTvAllScore;
    TextView mTvScoreDetails;

    public MyScoreHeadView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_score_headview, this);
        mTvAllScore = (TextView)findViewById(R.id.tv_all_score);
        mTvScoreDetails=(TextView)findViewById(R.id.tv_score_details);
    }
    public void setData(String score) {
        // TextUtils.isEmpty treats null and "" alike, so both show "0" instead of leaving the
        // previous value.
        if(!TextUtils.isEmpty(score)){
            mTvAllScore.setText(score);
        }else{
            mTvAllScore.setText("0");
        }

    }
}
