package com.evbetor.FlashPet.ui.personal.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.LetterBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Message centre with four category entries, each with an unread dot, and a list of conversations.
 */
public class MessageActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv_red1)
    ImageView ivRed1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv_red2)
    ImageView ivRed2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv_red3)
    ImageView ivRed3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.iv_red4)
    ImageView ivRed4;
    @BindView(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_notification)
    RelativeLayout rlNotification;
    @BindView(R.id.rl_praise)
    RelativeLayout rlPraise;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.rl_fans)
    RelativeLayout rlFans;

    private LetterAdapter letterAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {
        letterAdapter = new LetterAdapter(R.layout.item_letter, null);
        letterAdapter.setOnItemClickListener((adapter, view, position) -> {
            LetterBean letterBean = (LetterBean) adapter.getData().get(position);
            // A conversation without a csId opens notifications. One with a csId opens the web
            // chat, which requires a login token.
            if(TextUtils.isEmpty(letterBean.getCsId())){
                startActivity(new Intent(mContext, NotificationActivity.class));
            }else{
                // With no token stored, the login screen opens instead of the chat.
                if(TextUtils.isEmpty(UserDb.getInstance().getToken())){
                    reLogin();
                    return;
                }
                // The login token is passed in the URL query string.
                WebViewUtils.goToWeb(MessageActivity.this, "https://api.chatdesk.example:5002/pages/custservice/?t=" + UserDb.getInstance().getToken());
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(letterAdapter);
    }

    private void getUnread(){
        HttpHelper.getInstance().getApi().getUnreadNum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DataBean>>() {
                    @Override
                    public void onSuccess(List<DataBean> data) {
                        // A dot is shown when its count is above 0 and otherwise made INVISIBLE,
                        // which keeps its layout space. Type 2 lights the notification dot. Types
                        // not listed, and types absent from the response, leave the dots
                        // unchanged.
                        for(DataBean bean: data){
                            switch (bean.getType()){
                                case 0:
                                    ivRed1.setVisibility(bean.getUnread() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    break;
                                case 1:
                                    ivRed2.setVisibility(bean.getUnread() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    break;
                                case 2:
                                    ivRed4.setVisibility(bean.getUnread() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    break;
                                case 4:
                                    ivRed3.setVisibility(bean.getUnread() > 0 ? View.VISIBLE : View.INVISIBLE);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dots and the list reflect messages read in the screens
        // opened from here.
        getUnread();
        getServer();
    }

    @OnClick({R.id.iv_back, R.id.iv_clear, R.id.rl_notification, R.id.rl_praise,
            R.id.rl_comment, R.id.rl_fans})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.rl_praise:
                intent = new Intent(this, MessageListActivity.class);
                // MessageListActivity reads "type": 1 for praise and 0 for comments.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_comment:
                intent = new Intent(this, MessageListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.rl_fans:
                startActivity(new Intent(this, FansMessageActivity.class));
                break;
            default:
        }
    }

    private void getServer(){
        HttpHelper.getInstance().getApi().getServerChat().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<LetterBean>>() {
                    @Override
                    public void onSuccess(List<LetterBean> data) {
                        // Replaces the whole list on each response.
                        letterAdapter.setNewData(data);
                    }

                    @Override
                    public void completed() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
    }

    private void reLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        Toast.makeText(this, "需要登录", Toast.LENGTH_SHORT).show();
    }

    /**
     * Not static because convert passes MessageActivity.this to Glide.
     */
    private class LetterAdapter extends BaseQuickAdapter<LetterBean, BaseViewHolder> {
        public LetterAdapter(int layoutResId, List<LetterBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LetterBean item) {
            CombinationHead view = helper.getView(R.id.civ_head);
            // iv_read is visible only when the conversation has unread messages. Otherwise it is
            // removed from the layout.
            helper.setText(R.id.tv_name, item.getCsName()).setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_content, item.getContent()).setGone(R.id.iv_read, item.isHasUnread());
            // The head's tag is shown only for rows with a csId, the same rows that open the web
            // chat.
            Glide.with(MessageActivity.this).load(item.getCsImage()).apply(GlideUtils.HeadOptions())
                    .into(view.showTag(!TextUtils.isEmpty(item.getCsId())).getHeadView());
        }
    }
}
