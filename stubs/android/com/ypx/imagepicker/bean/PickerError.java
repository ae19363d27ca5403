// Stand-in for YImagePicker's bean.PickerError: why a pick ended without a result.
package com.ypx.imagepicker.bean;

public enum PickerError {
    /**
     * Unlike YImagePicker, which defines many errors, this stub has one.
     */
    STORAGE_PERMISSION_DENIED(-1, "no permission to read the photo library");

    private final int code;
    private final String message;

    PickerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static PickerError valueOf(int code) {
        for (PickerError e : values()) if (e.code == code) return e;
        return null;
    }
}
