// Stand-in for YImagePicker's helper.PickerErrorExecutor. The picker has already shown its tip when
// it reports a failure, so handling the error here means recording it (it must not call the
// listener back: the app calls this from inside onPickFailed).
package com.ypx.imagepicker.helper;

import android.util.Log;

import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

public class PickerErrorExecutor {
    public static void executeError(OnImagePickCompleteListener listener, int code) {
        PickerError error = PickerError.valueOf(code);
        Log.w("ImagePicker", "pick failed: " + code + " " + (error != null ? error.getMessage() : ""));
    }
}
