package com.velrolio.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.EffectRenderer;
import unnamed.EffectsAdapter;

/**
 * Shows PhotoEditActivity's picture with the chosen effect, drawn by an EffectRenderer. Each drawn
 * frame is read back, so getNewBitmap hands out what the user sees; before the first frame (or
 * with no effect) it is the picture itself.
 */
public class ImageBlurGLSurfaceView extends GLSurfaceView {

    private EffectsAdapter effectAdapter;
    private EffectRenderer effectRenderer;
    private Bitmap source;
    private volatile Bitmap rendered;

    public ImageBlurGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    public void setEffectAdapter(EffectsAdapter effectAdapter) {
        this.effectAdapter = effectAdapter;
    }

    public void setImageSource(Bitmap bitmap) {
        source = bitmap;
        effectRenderer = new EffectRenderer(getContext(), bitmap);
        setRenderer(new CapturingRenderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Effect ids follow EffectFactoryHelper.getEffectNames; 0 is "None".
     */
    public void setCurrentEffectId(int effectId) {
        if (effectRenderer != null) {
            effectRenderer.effectId = effectId;
        }
        rendered = null;
    }

    public Bitmap getNewBitmap() {
        return rendered != null ? rendered : source;
    }

    @Override
    public void onPause() {
        // Without a picture no renderer was set, and there is no GL thread to pause.
        if (effectRenderer != null) {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (effectRenderer != null) {
            super.onResume();
        }
    }

    private class CapturingRenderer implements Renderer {
        private int width;
        private int height;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            effectRenderer.onSurfaceCreated(gl, config);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            width = w;
            height = h;
            effectRenderer.onSurfaceChanged(gl, w, h);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            effectRenderer.onDrawFrame(gl);
            if (effectRenderer.effectId < 1 || effectRenderer.effectId > 9) {
                rendered = null;
                return;
            }
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(pixels);
            // GL rows start at the bottom.
            Matrix flip = new Matrix();
            flip.preScale(1.0f, -1.0f);
            rendered = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
        }
    }
}
