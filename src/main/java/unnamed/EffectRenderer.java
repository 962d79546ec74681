/*
 * Draws a bitmap on a GL surface, optionally through one of nine media effects chosen by effectId.
 * Every frame releases the previous effect and EffectContext, creates a new context from the
 * current GL context, reinitializes the EffectPipeline and re-uploads the bitmap into textures[0].
 * The chosen effect then writes into textures[1], which the pipeline draws; when no effect
 * applies, textures[0] is drawn directly. View size reaches the pipeline through onSurfaceChanged,
 * and texture size through uploadBitmap.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class EffectRenderer implements GLSurfaceView.Renderer {
    private Bitmap bitmap;
    private Context context;
    private Effect effect;
    private EffectContext effectContext;
    /**
     * Read on every frame by updateEffect, so a new value shows on the next draw; ids match
     * EffectFactoryHelper, and 0 or any value outside 1 to 9 means no effect.
     */
    public int effectId = 1;
    private int height;
    private boolean initialized = false;
    private EffectPipeline pipeline = new EffectPipeline();
    /**
     * Two texture names: index 0 receives the source bitmap, and index 1 is the output an effect
     * writes to.
     */
    private int[] textures = new int[2];
    private int width;

    public EffectRenderer(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /**
     * All GL setup happens in onDrawFrame, which redoes it every frame.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        if (this.pipeline != null) {
            this.pipeline.updateViewSize(w, h);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The effect came from the old context's factory, so it is released first, then the
        // context.
        if (this.effectContext != null) {
            if (this.effect != null) {
                this.effect.release();
                this.effect = null;
            }
            this.effectContext.release();
        }
        // Needs a current GL context, which onDrawFrame has on the GL thread.
        this.effectContext = EffectContext.createWithCurrentGlContext();
        this.pipeline.init();
        // Runs after pipeline.init and before updateEffect, so the textures and sizes are ready
        // when the effect runs.
        uploadBitmap();
        this.initialized = true;
        updateEffect();
        // An id outside 1 to 9 (0 is "None") leaves no effect: the picture is drawn as it is.
        if (this.effect == null) {
            this.pipeline.renderTexture(this.textures[0]);
            return;
        }
        runEffect();
        renderOutput();
    }

    private void uploadBitmap() {
        // Deleting first frees the previous frame's textures; on the first frame the array holds
        // zeros, which glDeleteTextures ignores.
        GLES20.glDeleteTextures(2, this.textures, 0);
        GLES20.glGenTextures(2, this.textures, 0);
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
        // Texture size comes from the bitmap: a 640 by 480 bitmap sets 640x480 both for the
        // pipeline and for runEffect.
        this.pipeline.updateTextureSize(this.width, this.height);
        GLES20.glBindTexture(3553, this.textures[0]);
        GLUtils.texImage2D(3553, 0, this.bitmap, 0);
        // The parameters apply to the texture bound just above.
        GlUtil.setTextureParams();
    }

    /**
     * Releases any leftover effect, then creates the one for effectId, while the default case
     * leaves effect null. The ids and parameters match EffectFactoryHelper.createEffect, so keep
     * the two lists the same.
     */
    private void updateEffect() {
        EffectFactory effectFactory = this.effectContext.getFactory();
        if (this.effect != null) {
            this.effect.release();
            this.effect = null;
        }
        Log.i("EffectRenderer", "mCurrentEffect is : " + this.effectId);
        switch (this.effectId) {
            case 1:
                this.effect = effectFactory.createEffect("android.media.effect.effects.AutoFixEffect");
                this.effect.setParameter("scale", Float.valueOf(0.5f));
                return;
            case 2:
                this.effect = effectFactory.createEffect("android.media.effect.effects.BlackWhiteEffect");
                this.effect.setParameter("black", Float.valueOf(0.1f));
                this.effect.setParameter("white", Float.valueOf(0.7f));
                return;
            case 3:
                this.effect = effectFactory.createEffect("android.media.effect.effects.CrossProcessEffect");
                return;
            case 4:
                this.effect = effectFactory.createEffect("android.media.effect.effects.GrayscaleEffect");
                return;
            case 5:
                this.effect = effectFactory.createEffect("android.media.effect.effects.SaturateEffect");
                this.effect.setParameter("scale", Float.valueOf(0.5f));
                return;
            case 6:
                this.effect = effectFactory.createEffect("android.media.effect.effects.SepiaEffect");
                return;
            case 7:
                this.effect = effectFactory.createEffect("android.media.effect.effects.ColorTemperatureEffect");
                this.effect.setParameter("scale", Float.valueOf(0.7f));
                return;
            case 8:
                this.effect = effectFactory.createEffect("android.media.effect.effects.TintEffect");
                this.effect.setParameter("tint", Integer.valueOf(Color.parseColor("#fdbd93")));
                return;
            case 9:
                this.effect = effectFactory.createEffect("android.media.effect.effects.VignetteEffect");
                this.effect.setParameter("scale", Float.valueOf(0.7f));
                return;
            default:
                return;
        }
    }

    private void runEffect() {
        // Reads textures[0] at the bitmap's width and height and writes the result into
        // textures[1].
        this.effect.apply(this.textures[0], this.width, this.height, this.textures[1]);
    }

    private void renderOutput() {
        this.pipeline.renderTexture(this.textures[1]);
    }
}
