/*
 * Renders a texture to the default framebuffer as one quad, drawn as a triangle strip with a plain
 * sampling shader. init must run first, with a GL context current: it builds the program, looks up
 * its locations and makes the vertex buffers. The two size setters store view and texture sizes
 * and reshape the quad so the picture is letterboxed or pillarboxed. renderTexture clears to black
 * and draws with whatever quad is current.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one texture over the whole view, scaled to keep the texture's aspect ratio (EffectRenderer
 * gives it the effect's output texture).
 */
public class EffectPipeline {

    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
            + "attribute vec2 a_texcoord;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texcoord = a_texcoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex_sampler;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
            + "}\n";

    // Texture rows run top-down, so v is flipped against the vertex y.
    private static final float[] TEX_VERTICES = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Strip order is bottom-left, bottom-right, top-left, top-right, filling all of clip space
     * until computeOutputVertices shrinks it.
     */
    private static final float[] POS_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private int program;
    private int texSamplerHandle;
    private int texCoordHandle;
    private int posCoordHandle;
    private FloatBuffer texVertices;
    private FloatBuffer posVertices;
    private int viewWidth;
    private int viewHeight;
    /**
     * Zero until updateTextureSize runs, and any zero size leaves the quad unchanged.
     */
    private int texWidth;
    private int texHeight;

    public EffectPipeline() {
    }

    /**
     * Needs a current GL context.
     */
    public void init() {
        program = GlUtil.linkProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        posCoordHandle = GLES20.glGetAttribLocation(program, "a_position");
        // glVertexAttribPointer reads client memory from these direct, native-order buffers.
        texVertices = toBuffer(TEX_VERTICES);
        posVertices = toBuffer(POS_VERTICES);
    }

    public void updateTextureSize(int width, int height) {
        texWidth = width;
        texHeight = height;
        // Sizes set before init are stored, but only shape the quad at the next setter call after
        // init, since posVertices is still null before it.
        computeOutputVertices();
    }

    public void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        computeOutputVertices();
    }

    public void renderTexture(int textureId) {
        // Binding framebuffer 0 sends output to the window surface instead of any offscreen target
        // left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texVertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(posCoordHandle, 2, GLES20.GL_FLOAT, false, 0, posVertices);
        GLES20.glEnableVertexAttribArray(posCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Unit 0 matches the texture bound on GL_TEXTURE0 just above.
        GLES20.glUniform1i(texSamplerHandle, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Opaque black fills the bars left around a shrunk quad.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Shrinks the quad on one axis so the texture keeps its aspect ratio inside the view.
     */
    private void computeOutputVertices() {
        if (posVertices == null || viewWidth == 0 || viewHeight == 0 || texWidth == 0 || texHeight == 0) {
            return;
        }
        float imgAspect = texWidth / (float) texHeight;
        float viewAspect = viewWidth / (float) viewHeight;
        float relativeAspect = viewAspect / imgAspect;
        float x0, y0, x1, y1;
        // A view relatively wider than the texture narrows x: 640x480 (1.333) in 1920x1080 (1.778)
        // gives relativeAspect 1.333, so x spans -0.75..0.75 and y stays full.
        if (relativeAspect > 1.0f) {
            x0 = -1.0f / relativeAspect;
            y0 = -1.0f;
            x1 = 1.0f / relativeAspect;
            y1 = 1.0f;
        } else {
            x0 = -1.0f;
            // Otherwise y narrows: 640x480 in 1080x1920 (0.5625) gives relativeAspect 0.421875, so
            // y spans about -0.42..0.42.
            y0 = -relativeAspect;
            x1 = 1.0f;
            y1 = relativeAspect;
        }
        // Overwrites the buffer in place and rewinds it so the next draw reads from the first
        // vertex.
        posVertices.put(new float[]{x0, y0, x1, y0, x0, y1, x1, y1}).position(0);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it must be reset to 0 before GL reads the buffer.
        buffer.put(values).position(0);
        return buffer;
    }
}
