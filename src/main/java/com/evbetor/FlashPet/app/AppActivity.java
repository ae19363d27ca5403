/*
 * Base activity whose onCreate stores the activity as mContext and sets the layout from
 * getLayoutId() before subclass code that runs after super. It lazily creates one LoadingDialog
 * and one MediaPlayer and keeps both for the activity's life. onDestroy dismisses the dialog and
 * releases the player.
 */
package com.evbetor.FlashPet.app;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.FlashPet.dialog.LoadingDialog;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.utils.ToastUtils;

import java.io.IOException;

/**
 * Base of all screens: sets the layout from getLayoutId() and offers toast, loading and the
 * clicker sound.
 */
public abstract class AppActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private LoadingDialog loadingDialog;
    private MediaPlayer player;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
    }

    public void showToast(String msg) {
        ToastUtils.toastShort(this, msg);
    }

    public void showLoading() {
        // The dialog is created once and reused. The isFinishing check keeps the dialog off a
        // window that is going away.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        if (!loadingDialog.isShowing() && !isFinishing()) loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /** Plays the clicker sound: the downloaded file, or its URL until the download is done. */
    public void startPlay() {
        String path = UserDb.getInstance().getFloatPath();
        if (TextUtils.isEmpty(path)) return;
        // A single player is kept and reset, not recreated, so a new tap restarts the sound even
        // while it is playing.
        if (player == null) player = new MediaPlayer();
        else player.reset();
        try {
            player.setDataSource(path);
            // Playback begins only when the asynchronous prepare completes, so loading a remote
            // path does not block the main thread.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.w(TAG, "clicker sound " + path, e);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (player != null) player.release();
        super.onDestroy();
    }
}
