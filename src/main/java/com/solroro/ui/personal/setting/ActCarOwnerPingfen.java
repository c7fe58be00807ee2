/*
 * Rating screen for a completed order. Four star bars score delivery time, service, loss and goods
 * quality, and a text field holds the comment. The hadScore extra picks the mode. When it is true,
 * the bars and text are read-only, the submit button is hidden, and getComment fills them with the
 * rating already saved for the order and driver. Otherwise the user can rate and submit: the
 * ratings are turned into strings and posted through graborderComment, which closes the screen
 * once the server accepts them.
 */
package com.solroro.ui.personal.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.Comment;
import com.solroro.response.BaseResponse;
import com.solroro.response.CommentInfoResponse;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * 评分
 */
public class ActCarOwnerPingfen extends BaseActivity {

    /**
     * Passes the order id, driver id and whether the order has already been rated. initView reads
     * all three back under the same keys.
     */
    public static Intent newIntent(Context context, String orderId, String driverId, boolean hadScore) {
        Intent intent = new Intent(context, ActCarOwnerPingfen.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("driverId", driverId);
        intent.putExtra("hadScore", hadScore);
        return intent;
    }

    private RatingBar mRatStarTime, mRatStarService, mRatStarLoss, mRatStarQuality;
    private EditText mEtComment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_owner_pingfen;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("评分");

        final String orderId = getIntent().getStringExtra("orderId");
        final String driverId = getIntent().getStringExtra("driverId");
        // Defaults to false, so a missing extra opens the screen in editable mode.
        boolean hadScore = getIntent().getBooleanExtra("hadScore", false);//是否评论过true/false o:控制是否能再次评论
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));

        mRatStarTime = (RatingBar) findViewById(R.id.star_time);
        mRatStarService = (RatingBar) findViewById(R.id.star_service);
        mRatStarLoss = (RatingBar) findViewById(R.id.star_loss);
        mRatStarQuality = (RatingBar) findViewById(R.id.star_quality);
        mEtComment = (EditText) findViewById(R.id.et_comment);


        // setIsIndicator(true) makes the bars display-only. Together with disabling the text field
        // and hiding submit, this stops a second rating from being entered.
        if (hadScore) {//评论过
            nvShowRight().setVisibility(View.GONE);
            mRatStarTime.setIsIndicator(true);
            mRatStarService.setIsIndicator(true);
            mRatStarLoss.setIsIndicator(true);
            mRatStarQuality.setIsIndicator(true);
            mEtComment.setEnabled(false);

            getComment(orderId, driverId);

        } else {//没有评论过
            nvShowRight().setVisibility(View.VISIBLE);
            mRatStarTime.setIsIndicator(false);
            mRatStarService.setIsIndicator(false);
            mRatStarLoss.setIsIndicator(false);
            mRatStarQuality.setIsIndicator(false);
            mEtComment.setEnabled(true);
        }
        nvSetRightText(R.string.submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取评论相关信息
                String comment = mEtComment.getText().toString();
                // Each rating is sent as the float's decimal text; for example, three and a half
                // stars gives "3.5". Unrated bars send their current value rather than being
                // rejected.
                String starTime = String.valueOf(mRatStarTime.getRating());
                String starService = String.valueOf(mRatStarService.getRating());
                String starLoss = String.valueOf(mRatStarLoss.getRating());
                String starQuality = String.valueOf(mRatStarQuality.getRating());

                // Requires an order id and a logged-in user id before posting. The driver id is
                // not part of this request.
                if (TextUtils.isEmpty(orderId)) {

                    ToastUtil.showShort("订单号为空");
                } else {
                    String userId = Constants.getUserInfo().getUserid();
                    if (TextUtils.isEmpty(userId)) {
                        ToastUtil.showShort("用户id为空,请确认是否登录");
                    } else {
                        graborderComment(userId, orderId, starTime, starService, starLoss, starQuality, comment);
                    }
                }
            }
        });
    }

    /**
     * Posts the four ratings and the comment for graborderId. A progress dialog is shown until
     * either listener runs.
     */
    private void graborderComment(String userId, final String graborderId, String timelyDeliver,
                                  String serviceAttitude, String lossRate, String goodsQuality, String comment) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.graborderComment(this, userId, graborderId, timelyDeliver, serviceAttitude,
                lossRate, goodsQuality, comment,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            ToastUtil.showShort(response.getMsg());
                            // Closing only on success lets the user correct the input and resubmit
                            // after a rejection.
                            finish();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        LogUtil.w(error);
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }

    /**
     * Loads the saved rating so it can be shown in read-only mode. Only the first entry of the
     * returned list is used.
     */
    private void getComment(String orderId, String driverId) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.getComment(this, orderId, driverId, new Response.Listener<CommentInfoResponse>() {
            @Override
            public void onResponse(CommentInfoResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    // An empty list leaves the bars and text at their layout defaults.
                    if (response.getData().size() > 0) {
                        Comment comment = response.getData().get(0);
                        if (comment != null) {
                            // The server's rating strings are parsed with Float.valueOf, so each
                            // must be numeric text such as "4.0".
                            mRatStarTime.setRating(Float.valueOf(comment.getTimelyDeliver()));
                            mRatStarService.setRating(Float.valueOf(comment.getServiceAttitude()));
                            mRatStarLoss.setRating(Float.valueOf(comment.getLossRate()));
                            mRatStarQuality.setRating(Float.valueOf(comment.getGoodsQuality()));
                            mEtComment.setText(comment.getComment());//回显评论数据
                        }
                    }
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
