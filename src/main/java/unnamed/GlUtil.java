/*
 * Small OpenGL ES 2.0 helpers: they compile shaders and link them into a program, set sampling and
 * wrap parameters on the bound 2D texture, and turn a pending GL error into an exception.
 * linkProgram builds on compileShader and checkGlError.
 */
package unnamed;

import android.opengl.GLES20;

public class GlUtil {
    /**
     * Returns 0 when glCreateShader fails; on a compile failure it deletes the shader and throws
     * with the info log, so any nonzero return is a compiled shader.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, 35713, compiled, 0);
            // The status query leaves 0 in compiled[0] when compilation failed.
            if (compiled[0] == 0) {
                String info = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new RuntimeException("Could not compile shader " + shaderType + ":" + info);
            }
        }
        return shader;
    }

    /**
     * Returns 0 if either shader or the program could not be created; a link failure deletes the
     * program and throws with its log.
     */
    public static int linkProgram(String VertextShader, String FragmentShader) {
        int program;

        int vertexShader = compileShader(35633, VertextShader);
        if (vertexShader != 0) {
            int pixelShader = compileShader(35632, FragmentShader);
            if (pixelShader == 0) {
                program = 0;
            } else {
                program = GLES20.glCreateProgram();
                if (program != 0) {
                    GLES20.glAttachShader(program, vertexShader);
                    checkGlError("glAttachShader");
                    GLES20.glAttachShader(program, pixelShader);
                    checkGlError("glAttachShader");
                    GLES20.glLinkProgram(program);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                    if (linkStatus[0] != 1) {
                        String info = GLES20.glGetProgramInfoLog(program);
                        GLES20.glDeleteProgram(program);
                        throw new RuntimeException("Could not link program: " + info);
                    }
                }
            }
        } else {
            program = 0;
        }
        return program;
    }

    /**
     * Acts on whichever texture is currently bound, so bind first, as EffectRenderer.uploadBitmap
     * does.
     */
    public static void setTextureParams() {
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
    }

    /**
     * The loop body returns or throws on its first pass, so only one error is read; a nonzero code
     * throws with the op name.
     */
    public static void checkGlError(String op) {
        while (true) {
            int error = GLES20.glGetError();
            if (error != 0) {
                throw new RuntimeException(op + ": glError " + error);
            }
            return;
        }
    }
}
