/*
 * Shows a member's pets in a swipe-to-refresh list, loading page 1 with up to 50 pets from the
 * API. initData reads the "id" argument, decides whether the list is the current user's own, and
 * sets up the adapter and its click handling; initView, which uses that adapter and id, attaches
 * it and starts the first load. For the user's own list, a placeholder PetBean with an empty id is
 * kept at the top: tapping it opens the add-pet screen, and tapping a real pet opens its detail
 * screen. Both screens start with request code 7, and an OK result reloads the list.
 */
package com.evbetor.FlashPet.ui.personal.mine;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.http.HttpHelper;
import com.evbetor.FlashPet.http.ResultObserver;
import com.evbetor.FlashPet.model.PetBean;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.ui.petInfo.AddPetActivity;
import com.evbetor.FlashPet.ui.petInfo.PetAdapter;
import com.evbetor.FlashPet.ui.petInfo.PetDetailActivity;
import com.evbetor.FlashPet.view.MyRefreshLayout;
import com.evbetor.FlashPet.view.image.CircleImageView;
import com.luck.picture.lib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MinePetFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(2131231339)
    MyRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PetAdapter petAdapter;
    private String id;
    private PetBean emptyBean;
    private boolean isMe;

    /**
     * The id is stored under "id"; passing "" or the current user's id makes the list the user's
     * own.
     */
    public static MinePetFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id",id);
        MinePetFragment fragment = new MinePetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return com.evbetor.FlashPet.R.layout.layout_refreshview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment was built without arguments, so instances should
        // come from newInstance; a missing "id" key falls back to "".
        id = Objects.requireNonNull(getArguments()).getString("id", "");
        // Example: id "" gives isMe true, and so does an id equal to the stored user id; any other
        // id shows someone else's pets without the add entry.
        isMe = id.equals("") || id.equals(UserDb.getInstance().getId());
        petAdapter = new PetAdapter(null);
        petAdapter.setOnItemClickListener((adapter, view, position) -> {
            PetBean petBean = (PetBean) adapter.getData().get(position);
            // Only the placeholder emptyBean has an empty id, so this branch is the add-pet entry.
            if (petBean.getId().equals("")){
                startActivityForResult(new Intent(getActivity(), AddPetActivity.class),7);
            }else {
                // These row views become shared elements, paired by the names "head", "name",
                // "type" and "age" with views in the detail screen.
                CircleImageView headCiv = (CircleImageView) view.findViewById(com.evbetor.FlashPet.R.id.civ_head);
                TextView nameTv = (TextView) view.findViewById(com.evbetor.FlashPet.R.id.tv_name);
                TextView sortTv = (TextView) view.findViewById(com.evbetor.FlashPet.R.id.tv_sort);
                TextView ageTv = (TextView) view.findViewById(com.evbetor.FlashPet.R.id.tv_age);

                Intent intent = new Intent(getActivity(), PetDetailActivity.class);
                intent.putExtra("id", petBean.getId());
                intent.putExtra("isMe", isMe);
                // Scene transitions need API 21; older devices get a plain start with the same
                // request code.
                if (Build.VERSION.SDK_INT >= 21) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                            Pair.create(headCiv, "head"),
                            Pair.create(nameTv, "name"),
                            Pair.create(sortTv, "type"),
                            Pair.create(ageTv, "age"));
                    Bundle bundle = options.toBundle();
                    intent.putExtra("id",petBean.getId());
                    startActivityForResult(intent,7,bundle);
                }else {
                    startActivityForResult(intent,7);
                }
            }
        });
        //空实体
        emptyBean = new PetBean();
        emptyBean.setId("");
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(petAdapter);
        petAdapter.setHeaderAndEmpty(true);
        //加载数据
        onRefresh(id);
    }

    /**
     * Only page 1 with size 50 is requested, so pets beyond the fiftieth are not shown. The
     * request runs on the io scheduler and its callbacks run on the main thread, where the adapter
     * is changed.
     */
    private void getMyPets(String uId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page",1);
        params.put("size",50);
        params.put("memberId",uId);
        HttpHelper.getInstance().getApi()
                .getMyPets(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<List<PetBean>>() {
                    @Override
                    public void onSuccess(List<PetBean> data) {
                        // Putting the placeholder at index 0 keeps the add entry above the loaded
                        // pets.
                        if (isMe)
                            data.add(0,emptyBean);
                        petAdapter.setNewData(data);
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        // On failure the list is cleared rather than keeping stale pets.
                        petAdapter.setNewData(null);
                    }

                    @Override
                    public void completed() {
                        // If the placeholder is missing here, for instance after onFailed cleared
                        // the list, it is added at the top; the contains check stops a second copy
                        // when onSuccess already put it there.
                        if (!petAdapter.getData().contains(emptyBean) && isMe)
                            petAdapter.addData(0,emptyBean);
                        refreshLayout.stopRefresh();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add or detail screen, both started with code 7, reloads the
        // list.
        if (resultCode == Activity.RESULT_OK && requestCode == 7){
            onRefresh(id);
        }
    }

    /**
     * Each call issues a fresh request for the given member id.
     */
    public void onRefresh(String memberId) {
        getMyPets(memberId);
    }

    @Override
    public void onRefresh() {
        onRefresh(id);
    }
}
