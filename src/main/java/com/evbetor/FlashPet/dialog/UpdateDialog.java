/*
 * Dialog fragment that shows an update's version and description from a DataBean and, on
 * confirmation, downloads the package through AppDownloadManager while showing progress and total
 * size. It must be built with newInstance so onCreate can read the bean from its arguments.
 * setChoose must be called before a button is tapped, because both buttons report the choice
 * through Choose.improve. The download manager is created when the view is built, then resumed,
 * paused and cancelled in step with the fragment's lifecycle.
 */
package com.evbetor.FlashPet.dialog;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.model.DataBean;
import com.evbetor.FlashPet.tools.AppDownloadManager;
import com.evbetor.FlashPet.utils.MathUtils;
import com.evbetor.FlashPet.view.MyProgressBar;

import java.util.Objects;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvUpdate;
    private MyProgressBar progressBar;
    private AppDownloadManager manager;
    private Choose choose;
    private DataBean bean;
    private TextView tvSize;

    /**
     * Keeping the bean in the arguments bundle lets it survive fragment recreation.
     */
    public static UpdateDialog newInstance(DataBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, that is, not through newInstance.
        bean = Objects.requireNonNull(getArguments()).getParcelable("bean");
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Scale);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tvUpdate = view.findViewById(R.id.tv_update);
        progressBar = view.findViewById(R.id.progress_bar);
        tvSize = view.findViewById(R.id.tv_size);
        tvUpdate.setOnClickListener(this);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        tvContent.setText(bean.getUpgradeDescription());
        tvVersion.setText(String.format("V%s", bean.getVersion()));
        // A forced update hides the cancel button, leaving only the update action.
        tvCancel.setVisibility(bean.isForce() ? View.GONE : View.VISIBLE);
        manager = new AppDownloadManager(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            choose.improve(false);
            dismiss();
        } else {
            choose.improve(true);
            // After confirmation, the update button is hidden and cancelable is turned off, so the
            // user cannot dismiss the dialog while the download runs.
            tvUpdate.setVisibility(View.INVISIBLE);
            setCancelable(false);
            startDownload();
        }
    }

    public interface Choose {
        void improve(boolean isImprove);
    }

    public void setChoose(Choose choose) {
        this.choose = choose;
    }

    private void startDownload() {
        manager.downloadApk(bean.getDownloadUrl(), "PawLab", "正在下载更新...");
        manager.setUpdateListener((cur, max) -> {
            // Example: cur 5,000,000 of max 20,000,000 gives 0.25 * 100 = 25.
            int progress = (int) ((float) cur / max * 100.0F);
            // Only posts updates once a positive total is known. The size is max divided by one
            // million, so 20,000,000 becomes 20.0 before MathUtils.getDecimal is applied with 1.
            if (max > 0) {
                double size = MathUtils.getDecimal(max / 1E06, 1);
                // Listener callbacks are moved to the UI thread before views are touched. This
                // requires the fragment to still be attached to an activity.
                Objects.requireNonNull(getActivity()).runOnUiThread(() -> updateProgress(progress, size));
            }
        });
    }

    public void updateProgress(int progress, double size) {
        tvSize.setText(String.format("%sM", size));
        // The animated setProgress overload exists only from API 24 (N); older devices use the
        // plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else
            progressBar.setProgress(progress);
        Log.i("wzx", "startDownload: " + progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (manager != null) {
            manager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (manager != null) {
            manager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the download once the fragment is destroyed.
        if (manager != null) {
            manager.cancel();
        }
    }
}
