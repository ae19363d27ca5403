package com.evbetor.FlashPet.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.evbetor.FlashPet.MainActivity;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.model.LetterBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.login.LoginActivity;
import com.evbetor.FlashPet.ui.personal.message.FansMessageActivity;
import com.evbetor.FlashPet.ui.personal.message.MessageListActivity;
import com.evbetor.FlashPet.ui.personal.message.NotificationActivity;
import com.evbetor.FlashPet.utils.GlideUtils;
import com.evbetor.FlashPet.utils.WebViewUtils;
import com.evbetor.FlashPet.utils.status.StatusBarUtils;
import com.evbetor.FlashPet.view.image.CombinationHead;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Message hub reached through a clicked push notification. It uses the activity_message layout and
 * refreshes the red dots and the service chat list each time it resumes.
 */
public class ThirdNotifyClickedActivity extends AndroidPopupActivity {

    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_notification)
    RelativeLayout rlNotification;
    @BindView(R.id.rl_fans)
    RelativeLayout rlFans;
    @BindView(R.id.rl_praise)
    RelativeLayout rlPraise;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_red1)
    ImageView ivRed1;
    @BindView(R.id.iv_red2)
    ImageView ivRed2;
    @BindView(R.id.iv_red3)
    ImageView ivRed3;
    @BindView(R.id.iv_red4)
    ImageView ivRed4;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LetterAdapter letterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must happen after setContentView, because the binder looks views up in the decor
        // view.
        ButterKnife.bind(this);

        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTextDark(this, true);

        // initData creates the adapter before initView attaches it. Swapping the two would attach
        // a null adapter.
        initData();
        initView();
    }

    private void initData() {
        // The list is empty until getServer returns data.
        letterAdapter = new LetterAdapter(R.layout.item_letter, null);
        letterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An entry with an empty csId opens the system notification screen. Any other
                // entry opens the customer-service web page, which needs a login token.
                if(TextUtils.isEmpty(((LetterBean)(adapter.getData().get(position))).getCsId())){
                    Intent intent=new Intent(ThirdNotifyClickedActivity.this, NotificationActivity.class);
                    startActivity(intent);
                }else {
                    if (TextUtils.isEmpty(UserDb.getInstance().getToken())){
                        // Without a token the web page is never opened.
                        reLogin();
                        return;
                    }
                    WebViewUtils.goToWeb(ThirdNotifyClickedActivity.this, "https://api.petapp.example:5002/pages/custservice/?t=" + UserDb.getInstance().getToken());
                }
            }
        });
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(letterAdapter);
    }

    @OnClick({R.id.iv_back, R.id.iv_clear, R.id.rl_comment, R.id.rl_praise, R.id.rl_notification, R.id.rl_fans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back always starts MainActivity and finishes this screen, rather than returning
                // to whatever was below it.
                toMain();
                break;
            case R.id.iv_clear:
                break;
            case R.id.rl_comment:
                Intent intentc = new Intent(ThirdNotifyClickedActivity.this, MessageListActivity.class);
                intentc.putExtra("type", 0);
                startActivity(intentc);
                break;
            case R.id.rl_praise:
                Intent intentp = new Intent(ThirdNotifyClickedActivity.this, MessageListActivity.class);
                intentp.putExtra("type", 1);
                startActivity(intentp);
                break;
            case R.id.rl_notification:
                startActivity(new Intent(ThirdNotifyClickedActivity.this, NotificationActivity.class));
                break;
            case R.id.rl_fans:
                startActivity(new Intent(ThirdNotifyClickedActivity.this, FansMessageActivity.class));
                break;
        }
    }

    private void getUnread() {
        HttpHelper.getInstance().getApi().getUnreadNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<DataBean>>() {
                    @Override
                    public void onSuccess(List<DataBean> dataBeans) {
                        // Server types map onto dots. 0 is comments, 1 is likes, 2 is the
                        // notification dot ivRed4, and 4 is the fans dot ivRed3. A type missing from the reply leaves its dot
                        // unchanged. INVISIBLE keeps the layout space.
                        for (DataBean bean : dataBeans) {
                            switch (bean.getType()) {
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

                    }
                    @Override
                    public void completed() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so dots and list reflect what was read in the child
        // screens.
        getUnread();
        getServer();
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extra) {
        Log.i("wzx", String.format("onSysNoticeOpened: s:%s,s1:%s;map:%s", title, summary, extra.toString()));
    }

    @Override
    public void onBackPressed() {
        toMain();
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void getServer() {
        HttpHelper.getInstance().getApi().getServerChat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<LetterBean>>() {
                    @Override
                    public void onSuccess(List<LetterBean> letterBeans) {
                        // Replaces the whole list instead of appending to it.
                        letterAdapter.setNewData(letterBeans);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                    @Override
                    public void completed() {

                    }
                });
    }

    private class LetterAdapter extends BaseQuickAdapter<LetterBean, BaseViewHolder> {

        public LetterAdapter(int layoutResId, List<LetterBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LetterBean item) {
            CombinationHead combinationHead = helper.getView(R.id.civ_head);
            helper.setText(R.id.tv_name, item.getCsName())
                    .setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_content, item.getContent())
                    .setGone(R.id.iv_read, item.isHasUnread());
            Glide.with(ThirdNotifyClickedActivity.this)
                    .load(item.getCsImage())
                    .apply(GlideUtils.HeadOptions())
                    .into(combinationHead.showTag(!TextUtils.isEmpty(item.getCsId())).getHeadView());
        }
    }

    private void reLogin() {
        // MainActivity is started first so that LoginActivity sits on top of it. This activity is
        // not finished.
        startActivity(new Intent(this, MainActivity.class));
        startActivity(new Intent(this, LoginActivity.class));
        Toast.makeText(this, "需要登录", Toast.LENGTH_SHORT).show();
    }
}
