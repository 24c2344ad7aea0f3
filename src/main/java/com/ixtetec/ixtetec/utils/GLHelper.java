/*
 * Uploads a bitmap as a texture and draws it over the whole viewport of the GLES 2.0 context that
 * is current on the calling thread. It needs such a context, and the draw lands in whatever
 * surface that context has bound. Each call builds the shader program from scratch and deletes the
 * program, both shaders and the texture before it returns, so no GL state outlives the call apart
 * from the drawn pixels and the enabled attribute arrays.
 */
package com.ixtetec.ixtetec.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Draws a bitmap as a full-viewport textured quad into the current EGL surface.
 */
public class GLHelper {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * A triangle strip in clip space, in the order bottom-left, bottom-right, top-left, top-right.
     * It covers -1..1 on both axes, which is the whole viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * t runs opposite to y. texImage2D uploads the bitmap's top row as t = 0, so mapping t = 0 to
     * the top vertices keeps the picture upright.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public void drawToBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int program = GLES20.glCreateProgram();
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);

        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        // Only level 0 is uploaded, so the minifying filter must not use mipmaps; a mipmap filter
        // with no mipmaps makes the texture incomplete, and it samples as black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GLES 2.0 allows non-power-of-two textures only with CLAMP_TO_EDGE wrapping, and bitmaps
        // usually have such sizes.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(aPosition);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, toBuffer(VERTICES));
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 0, toBuffer(TEX_COORDS));
        // Four vertices in a strip form two triangles that fill the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The texture and shaders are deleted right after the draw. The shaders are still attached
        // to the program, so GL frees them together with it.
        GLES20.glDeleteTextures(1, tex, 0);
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
    }

    private static java.nio.FloatBuffer toBuffer(float[] data) {
        // Four bytes per float, in native byte order as GL expects for client-side arrays.
        java.nio.FloatBuffer buffer = java.nio.ByteBuffer.allocateDirect(data.length * 4)
                .order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 so that GL reads from the first
        // value.
        buffer.put(data).position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
