/*
 * Bottom action-sheet dialog that lists strings in a RecyclerView and marks the entry equal to the
 * given name with a check icon. The tapped entry and its index are reported through Select, then
 * the dialog closes. setSelect must be called before any item is tapped, and the cancel button
 * simply dismisses.
 */
package com.evbetor.FlashPet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.FlashPet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VaccinesDialog extends Dialog {
    private Context context;
    private List<String> list;
    private String name;
    private RecyclerView recyclerView;
    private Select select;

    public interface Select {
        void bean(String bean, int position);
    }

    public VaccinesDialog(Context context, List<String> list, String name) {
        super(context, R.style.ActionSheetDialogStyle);
        this.list = list;
        this.context = context;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vaccines);
        recyclerView = (RecyclerView) findViewById(com.luck.picture.lib.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        VaccinesAdapter adapter = new VaccinesAdapter(R.layout.item_vaccines, list, name);
        // The string is read from the adapter's data at the tapped position. The dialog dismisses
        // only after the callback returns.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            String str = (String) adapter1.getData().get(position);
            select.bean(str, position);
            dismiss();
        });

        recyclerView.setAdapter(adapter);
        // Full width and content height, pinned to the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setSelect(Select select) {
        this.select = select;
    }


    /**
     * Shows each string in tv_name and makes iv_select visible only for the item equal to name.
     */
    private static class VaccinesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        String name = "";

        public VaccinesAdapter(int layoutResId, @Nullable List<String> data, String name) {
            super(layoutResId, data);
            this.name = name;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Matching uses equals on the item, so a null name marks no row.
            helper.setText(R.id.tv_name, item).setVisible(R.id.iv_select, item.equals(name));
        }
    }


}
