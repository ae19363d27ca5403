/*
 * Bottom action-sheet dialog that offers membership plans from a VipBean in a three-column grid
 * and tracks one chosen plan. Tapping the open button starts PayWayActivity with that plan.
 * initData preselects the first plan and shows its expiry, so the bean must carry at least one
 * item. Tapping a plan clears the adapter's selection, flags the tapped item, updates the expiry
 * label and records its index for the payment step.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.VipBean;
import com.evbetor.FlashPet.ui.personal.vip.PayWayActivity;
import com.evbetor.FlashPet.ui.personal.vip.VipAdapter;
import com.evbetor.FlashPet.view.DividerGridItemDecoration;

import java.util.Objects;

public class VipDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private RecyclerView rvVip;
    private TextView tvDuring, tvOpenVip;
    private VipBean vipBean;
    private VipAdapter vipAdapter;
    /**
     * Index into vipBean.getItems() of the chosen plan. It starts at 0 to match the item initData
     * preselects.
     */
    private int selectedPosition = 0;

    public VipDialog(Context context, VipBean vipBean) {
        super(context, R.style.ActionSheetDialogStyle);
        mContext = context;
        this.vipBean = vipBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        tvDuring = (TextView) findViewById(R.id.tv_time);
        tvOpenVip = (TextView) findViewById(R.id.tv_open_vip);
        rvVip = (RecyclerView) findViewById(R.id.rv_vip);

        tvOpenVip.setOnClickListener(this);
        // Three spans laid out vertically, so plans fill rows of three.
        rvVip.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        rvVip.addItemDecoration(new DividerGridItemDecoration(mContext, 15, "#ffffff"));
        vipAdapter = new VipAdapter(R.layout.item_vip);
        vipAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The previous selection is cleared through the adapter before the tapped item is
            // flagged. All cells are then redrawn so the old mark disappears.
            vipAdapter.clearSelected();
            VipBean.ItemsBean bean = (VipBean.ItemsBean) adapter.getData().get(position);
            bean.setSelected(true);
            tvDuring.setText(String.format("(%s过期)", bean.getTimeout()));
            vipAdapter.notifyDataSetChanged();
            selectedPosition = position;

        });
        rvVip.setAdapter(vipAdapter);
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Runs last because it uses tvOpenVip, tvDuring and vipAdapter, all created above.
        initData(vipBean);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_vip) {
            // Sends the item at selectedPosition from the original bean. This lines up with the
            // grid because the adapter was given that same items list in initData.
            mContext.startActivity(new Intent(mContext, PayWayActivity.class).putExtra("bean", vipBean.getItems().get(selectedPosition)));
            dismiss();
        }
    }

    void initData(VipBean bean) {
        // isCharged chooses between the two button texts.
        tvOpenVip.setText(bean.isCharged() ? "立即续费" : "立即开通");
        tvDuring.setText(String.format("(%s过期)", bean.getItems().get(0).getTimeout()));
        // The first item is flagged before setNewData so it is drawn as selected on first display,
        // matching selectedPosition 0.
        bean.getItems().get(0).setSelected(true);
        vipAdapter.setNewData(bean.getItems());
    }
}
