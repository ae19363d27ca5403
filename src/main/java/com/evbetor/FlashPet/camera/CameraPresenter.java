/*
 * Drives the legacy android.hardware.Camera for one SurfaceView. The holder callbacks open the
 * camera for the chosen facing when the surface appears and close it when the surface goes.
 * openCamera sets the orientation, 4:3 sizes, continuous focus, the frame callback and optional
 * face detection. takePicture encodes and saves on a worker thread and posts the path back to the
 * main thread. startRecord hands the unlocked camera to a MediaRecorder, and stopRecord through
 * releaseRecorder locks it again and resumes the preview. releaseCamera ends everything.
 */
package com.evbetor.FlashPet.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera controller over a SurfaceView (android.hardware.Camera): the camera opens when the
 * surface exists and closes when it goes away. Photos are saved under
 * Configuration.getInsidePath() and reported through CameraCallBack.getPhotoFile on the main
 * thread; videos are recorded with MediaRecorder into the given file.
 */
@SuppressWarnings("deprecation")
public class CameraPresenter implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CameraPresenter";
    private final AppCompatActivity activity;
    private final SurfaceHolder holder;
    /**
     * Fixed at construction. Detection also runs only when the camera reports at least one
     * detectable face.
     */
    private final boolean faceDetect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    /**
     * Stays -1 until openCamera finds a camera with the wanted facing; the same id is also passed
     * to CamcorderProfile.
     */
    private int cameraId = -1;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * The sensor angle from CameraInfo, reused to rotate saved photos and as the recorder's
     * orientation hint.
     */
    private int sensorOrientation;
    /**
     * The preview rotation computed in openCamera, reused by onFaces so face boxes turn the same
     * way as the picture.
     */
    private int displayOrientation;
    private boolean square;
    private MediaRecorder recorder;
    private CameraCallBack callBack;

    /**
     * faceDetect 1 starts face detection where the camera supports it (results go to
     * CameraCallBack.onFaceDetect).
     */
    public CameraPresenter(AppCompatActivity activity, SurfaceView surfaceView, int faceDetect) {
        this.activity = activity;
        // Any value other than 1 turns face detection off.
        this.faceDetect = faceDetect == 1;
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    public void setCameraCallBack(CameraCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
     */
    public void setFrontOrBack(int facing) {
        this.facing = facing;
        // Before the surface exists only the facing is stored; surfaceCreated opens the matching
        // camera later.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            openCamera();
        }
    }

    /**
     * Swaps front and back and returns the facing now in use: 0 back, 1 front.
     */
    public int switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Reopens at once, since openCamera closes the current camera first. If no camera has the
        // new facing, camera stays null while the new facing is still returned.
        openCamera();
        return facing;
    }

    /**
     * Torch on or off, where the camera has a flash.
     */
    public void turnLight(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // getSupportedFlashModes returns null on a camera without a flash, so the call then
        // changes nothing.
        List<String> modes = p.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            camera.setParameters(p);
        }
    }

    /**
     * true: photos are cut to the centre square (1:1); false: full 3:4.
     */
    public void setRect(boolean square) {
        this.square = square;
    }

    public void takePicture() {
        if (camera == null) {
            // Reports null, the failure value of getPhotoFile, when no camera is open.
            if (callBack != null) callBack.getPhotoFile(null);
            return;
        }
        try {
            camera.takePicture(null, null, (data, cam) -> {
                if (callBack != null) callBack.onTakePicture(data, cam);
                // The preview and face detection stop after a capture; restart them for the next shot.
                cam.startPreview();
                if (faceDetect && cam.getParameters().getMaxNumDetectedFaces() > 0) {
                    cam.startFaceDetection();
                }
                // Facing, angle and crop are copied now, so the worker saves this shot with its
                // own settings even if they change while it runs.
                boolean front = facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                int rotation = sensorOrientation;
                boolean crop = square;
                // Decoding, rotating and writing a full-size JPEG runs off the main thread. The
                // path is posted back, so getPhotoFile is called on the main thread.
                new Thread(() -> {
                    String path = savePicture(data, rotation, front, crop);
                    mainHandler.post(() -> {
                        if (callBack != null) callBack.getPhotoFile(path);
                    });
                }).start();
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture", e);
            if (callBack != null) callBack.getPhotoFile(null);
        }
    }

    /**
     * Records into dirPath + fileName (the folder is created if needed); sound is recorded only
     * when the audio permission is granted.
     */
    public void startRecord(Context context, String dirPath, String fileName) {
        // Needs an open camera; while a recording is running, a second call does nothing.
        if (camera == null || recorder != null) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "startRecord: cannot create " + dirPath);
        }
        try {
            boolean audio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            // Uses 720p when this camera has that profile, otherwise the highest quality it
            // offers.
            CamcorderProfile profile = CamcorderProfile.get(cameraId,
                    CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)
                            ? CamcorderProfile.QUALITY_720P : CamcorderProfile.QUALITY_HIGH);
            // MediaRecorder can use the camera only after unlock; releaseRecorder locks it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // Sources must be set before the format and the profile, and the audio source must
            // come first when there is one.
            if (audio) recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // setProfile also sets up audio encoding, which needs an audio source. Without the
            // permission, the video settings are copied from the profile one by one.
            if (audio) {
                recorder.setProfile(profile);
            } else {
                recorder.setOutputFormat(profile.fileFormat);
                recorder.setVideoFrameRate(profile.videoFrameRate);
                recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                recorder.setVideoEncodingBitRate(profile.videoBitRate);
                recorder.setVideoEncoder(profile.videoCodec);
            }
            // Tags the file with the same sensor angle used for photos. For example, a back camera
            // with a 90° sensor writes 90 so that players show the video upright.
            recorder.setOrientationHint(sensorOrientation);
            recorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
            // The preview keeps drawing on the same surface while recording.
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord", e);
            releaseRecorder();
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Thrown when stop comes before any frame was written; the file is then unusable.
            Log.e(TAG, "stopRecord", e);
        }
        // Runs even when stop threw, so the camera is locked back and a new recording can start.
        releaseRecorder();
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * Stops any recording, closes the camera and detaches from the surface. Call once the screen
     * is destroyed.
     */
    public void releaseCamera() {
        // The recorder must let go of the camera before the camera is released.
        stopRecord();
        closeCamera();
        // Detached so that later surface events no longer reopen the camera.
        holder.removeCallback(this);
        // A photo still being saved then finds callBack null and its path is dropped.
        callBack = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Retries when no camera is open, for example when opening failed in surfaceCreated.
        if (camera == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recording stops before the surface that serves as its preview display goes away.
        stopRecord();
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (callBack != null) callBack.onPreviewFrame(data, camera);
    }

    private void openCamera() {
        // Closes any previous camera first, so repeated calls never hold two cameras.
        closeCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        cameraId = -1;
        // Takes the first camera whose facing matches; the loop ends as soon as cameraId is set.
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) cameraId = i;
        }
        if (cameraId < 0) {
            Log.e(TAG, "openCamera: no camera facing " + facing);
            return;
        }
        try {
            camera = Camera.open(cameraId);
            sensorOrientation = info.orientation;
            // getRotation returns 0 to 3, which becomes 0, 90, 180 or 270 degrees.
            int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            // Example: a front sensor at 270 with the display at 0 gives (360 - 270) % 360 = 90. A
            // back sensor at 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0. The front
            // formula also accounts for the mirrored preview.
            displayOrientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters p = camera.getParameters();
            // Preview and picture sizes come from the same rule, so both share the 4:3 ratio.
            Camera.Size preview = bestSize(p.getSupportedPreviewSizes());
            if (preview != null) p.setPreviewSize(preview.width, preview.height);
            Camera.Size picture = bestSize(p.getSupportedPictureSizes());
            if (picture != null) p.setPictureSize(picture.width, picture.height);
            List<String> focus = p.getSupportedFocusModes();
            if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(p);
            camera.setPreviewDisplay(holder);
            // Every preview frame is forwarded to CameraCallBack.onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (faceDetect && p.getMaxNumDetectedFaces() > 0) {
                camera.setFaceDetectionListener(this::onFaces);
                camera.startFaceDetection();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openCamera", e);
            // Releases a camera that was only partly set up, so camera is null after any failure.
            closeCamera();
        }
    }

    /**
     * Largest 4:3 size not wider than 1920 (the 3:4 preview turned sideways), else the first one.
     */
    private static Camera.Size bestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) return null;
        for (Camera.Size s : sizes) {
            // Sizes are landscape. 1920x1440 passes (1920*3 = 1440*4 = 5760), 1920x1080 fails the
            // ratio, and 2560x1920 is 4:3 but too wide.
            if (s.width * 3 == s.height * 4 && s.width <= 1920 && (best == null || s.width > best.width)) best = s;
        }
        // Returns null only for a null or empty list, and the caller then keeps the camera's
        // default size.
        return best != null ? best : sizes.isEmpty() ? null : sizes.get(0);
    }

    /**
     * Maps the driver's (-1000..1000) face rectangles onto the preview view's pixels.
     */
    private void onFaces(Camera.Face[] faces, Camera cam) {
        if (callBack == null) return;
        Matrix m = new Matrix();
        // Front coordinates are mirrored, so x is flipped first, then rotated like the preview,
        // scaled from the 2000-unit range and shifted to the view centre. On a 1000x1000
        // back-camera surface with no rotation, (-1000,-1000) maps to (0,0).
        m.setScale(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
        m.postRotate(displayOrientation);
        int w = holder.getSurfaceFrame().width(), h = holder.getSurfaceFrame().height();
        m.postScale(w / 2000f, h / 2000f);
        m.postTranslate(w / 2f, h / 2f);
        ArrayList<RectF> rects = new ArrayList<>();
        for (Camera.Face face : faces) {
            // mapRect returns the bounding box of the rotated rectangle.
            RectF r = new RectF(face.rect);
            m.mapRect(r);
            rects.add(r);
        }
        callBack.onFaceDetect(rects, cam);
    }

    /**
     * Turns the JPEG upright (mirrored for the front camera, as in the preview), cuts the centre
     * square if asked, and saves it; returns the path or null.
     */
    private static String savePicture(byte[] data, int rotation, boolean front, boolean crop) {
        Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (src == null) return null;
        Matrix m = new Matrix();
        // Rotating by the sensor angle makes the image upright. The horizontal flip afterwards
        // makes a front shot match the mirrored preview.
        m.postRotate(rotation);
        if (front) m.postScale(-1, 1);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (crop) {
            // Example: an upright 3000x4000 image gives side 3000 and a crop starting at (0, 500).
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        File dir = new File(Configuration.getInsidePath());
        if (!dir.exists() && !dir.mkdirs()) return null;
        // The file name is built from the current time in milliseconds.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is written as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "savePicture", e);
            return null;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            // Locking returns the camera to this process, so its parameters and preview can be
            // used again.
            if (camera != null) camera.lock();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The frame callback is cleared before release, so no frame reaches onPreviewFrame
            // from a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Receiver of the camera events. It is set through setCameraCallBack and cleared by
     * releaseCamera.
     */
    public interface CameraCallBack {
        void onFaceDetect(ArrayList<RectF> rectFArrayList, Camera camera);

        void onTakePicture(byte[] data, Camera camera);

        void onPreviewFrame(byte[] data, Camera camera);

        /**
         * Path of the saved photo, or null when taking or saving it failed.
         */
        void getPhotoFile(String imagePath);
    }
}
