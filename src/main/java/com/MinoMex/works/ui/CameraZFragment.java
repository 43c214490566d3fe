/*
 * Shows a live camera preview in a TextureView and rotates that preview as the device turns.
 * initFragment registers the surface callbacks and enables an orientation listener. When the
 * surface becomes available, camera 1 is opened, a preview size close to the view's shape is
 * chosen, and the preview starts. When the surface is destroyed, the camera is stopped and
 * released. The inner listener shares mCamera with the fragment, only changes the display
 * rotation, and stops reacting while the global Configs.isLocked flag is set.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.TextureView;

import butterknife.BindView;

import com.tornelio.plugin.R;
import com.tornelio.plugin.dataConfig.Configs;
import com.github.florent37.camerafragment.internal.utils.Size;

import java.io.IOException;
import java.util.List;

public class CameraZFragment extends BaseFragment implements TextureView.SurfaceTextureListener {
    private Camera mCamera;
    @BindView(R.id.texture_view)
    public TextureView texture_view;

    private String TAG = CameraZFragment.class.getSimpleName();
    MyOrientationListener myOrientationListener;
    boolean autoRotate = false;
    SurfaceTexture surface = null;

    @Override
    public void initFragment(Bundle bundle) {
        texture_view.setSurfaceTextureListener(this);
        myOrientationListener = new MyOrientationListener(activity);

        // Reads the system auto-rotate setting once at init, with 1 meaning on; later changes to
        // the setting are not seen.
        autoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        myOrientationListener.enable();

    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Keeps the texture so the fragment holds a reference to the current surface.
        surface = surfaceTexture;
        openCamera(surfaceTexture);

    }


    private void openCamera(SurfaceTexture surtext) {
        try {
            // If opening throws, the error is only printed and mCamera stays unchanged, null on
            // first use, so resetParameters then does nothing.
            mCamera = Camera.open(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetParameters(surtext);

    }


    /**
     * Picks a preview size against the view's current pixel size, applies it, and attaches the
     * texture. Display rotation is set to 90 before the preview starts; an IOException is printed
     * and leaves the preview unstarted.
     */
    private void resetParameters(SurfaceTexture surtext) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();

            final int width = texture_view.getWidth();
            final int height = texture_view.getHeight();


            final Size previewSize = getSizeWithClosestRatio(
                    Size.fromList(mCamera.getParameters().getSupportedPreviewSizes()), width, height);

            try {
                parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(90);

                mCamera.setPreviewTexture(surtext);

                mCamera.startPreview();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Log.e(TAG, "onSurfaceTextureDestroyed");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.e(TAG, "onSurfaceTextureDestroyed");
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        // Returning false tells the TextureView that the app, not the view, is responsible for
        // releasing the SurfaceTexture.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cameraz;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void setOrientationChange() {
    }

    @Override
    public void onDestroy() {
        if (myOrientationListener != null)
            myOrientationListener.disable();
        super.onDestroy();

    }

    /**
     * An exact width and height match is returned at once. Otherwise each size's width/height
     * ratio is compared with the view's height/width, and a closer ratio is kept only if the width
     * exceeds 480. For a 1080x1920 view the target is about 1.778: a 1920x1080 size scores 0 and
     * wins, while 640x480 scores about 0.444. minDiff drops even when a size is rejected for
     * width.
     */
    public Size getSizeWithClosestRatio(List<Size> sizes, int width, int height) {
        // A null list yields null, and an empty list also ends with null after both loops.
        if (sizes == null) return null;
        Size bestSize = null;
        final double MIN_RATIO_DIFF = 100.0;
        double ratio = (double) height / width;

        double minDiff = MIN_RATIO_DIFF;

        for (Size size : sizes) {
            if ((size.getWidth() == width) && (size.getHeight() == height)) return size;
            double sizeRatio = (double) size.getWidth() / size.getHeight();
            if (Math.abs(sizeRatio - ratio) < minDiff) {
                minDiff = Math.abs(sizeRatio - ratio);
                double heightDiff = Math.abs(size.getHeight() - height);
                if (heightDiff < Double.MAX_VALUE) {
                    if (size.getWidth() > 480) {
                        bestSize = size;
                    }
                }
            }
        }


        // Cannot find the one match the aspect ratio, ignore the requirement
        if (bestSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.getHeight() - height) < minDiff) {
                    bestSize = size;
                    minDiff = Math.abs(size.getHeight() - height);
                }
            }
        }

        return bestSize;
    }

    class MyOrientationListener extends OrientationEventListener {
        private Context context = null;

        public MyOrientationListener(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Starts at -1 so the first reading always applies a rotation; later readings call
         * setDisplayOrientation only when the bucket changes.
         */
        int lastAngle = -1;

        /**
         * Maps sensor degrees to a display rotation. Values above 225 and below 315 give 0, above
         * 45 and below 135 give 180, and above 135 and below 225 give 270. Anything below 45 or
         * above 315, including the unknown value -1, gives 90; for example, 270 degrees sets
         * rotation 0. The exact values 135, 225 and 315 match no inner branch and change nothing.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            if(Configs.isLocked)return;
            try {
                Log.i("TAG", "orention" + orientation);


                // Used only to decide whether to log in the portrait branch.
                int req = context.getResources().getConfiguration().orientation;
                if (orientation >= 45 && orientation <= 315) {
                    if (orientation > 225 && orientation < 315) {
                        Log.i("TAG", "设置横屏");
                        if (lastAngle != 0) {
                            lastAngle = 0;
                            if (null != mCamera) {
                                mCamera.setDisplayOrientation(0);
                            }
                        }
                    } else if (orientation > 45 && orientation < 135) {
                        Log.i("TAG", "反向横屏");
                        if (lastAngle != 180) {
                            lastAngle = 180;
                            if (null != mCamera) {
                                mCamera.setDisplayOrientation(180);
                            }
                        }
                    } else if (orientation > 135 && orientation < 225) {
                        Log.i("TAG", "反向竖屏");
                        if (mCamera != null && lastAngle != 270) {
                            lastAngle = 270;
                            if (null != mCamera) {
                                mCamera.setDisplayOrientation(270);
                            }
                        }

                    }
                } else {
                    if (lastAngle != 90) {
                        lastAngle = 90;
                        if (null != mCamera) {
                            mCamera.setDisplayOrientation(90);// 设置摄像头旋转90度
                        }
                    }
                    if (req != Configuration.ORIENTATION_PORTRAIT && orientation != 9) {
                        Log.i("TAG", "设置竖屏");
                    }

                }
            } catch (Exception ex) {
            }
        }
    }
}
