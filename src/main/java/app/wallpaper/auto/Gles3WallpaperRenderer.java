/*
 * Changes only the two shader sources, to GLSL ES 3.00, and reports frame-counter mode 1; texture
 * setup, frame latching and the cover and offset transform are all inherited.
 */
package app.wallpaper.auto;

import android.content.Context;

/**
 * The OpenGL ES 3 renderer: the same drawing with ESSL 3 shaders (GLES 3 contexts run the GLES 2
 * calls).
 */
public class Gles3WallpaperRenderer extends Gles2WallpaperRenderer {
    public Gles3WallpaperRenderer(Context context) {
        super(context);
    }

    @Override
    protected String vertexShader() {
        // #version must be the first line of the source; in and out replace attribute and varying,
        // and the names stay the same so that the inherited attribute and uniform lookups still
        // find them.
        return "#version 300 es\n"
                + "uniform mat4 uMvp;\n"
                + "uniform mat4 uTex;\n"
                + "in vec4 aPosition;\n"
                + "in vec4 aTexCoord;\n"
                + "out vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_Position = uMvp * aPosition;\n"
                + "  vTexCoord = (uTex * aTexCoord).xy;\n"
                + "}\n";
    }

    @Override
    protected String fragmentShader() {
        // ESSL 3 needs the _essl3 form of the external-image extension, texture() replaces
        // texture2D, and the output becomes a declared out variable instead of gl_FragColor.
        return "#version 300 es\n"
                + "#extension GL_OES_EGL_image_external_essl3 : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES uTexture;\n"
                + "in vec2 vTexCoord;\n"
                + "out vec4 fragColor;\n"
                + "void main() {\n"
                + "  fragColor = texture(uTexture, vTexCoord);\n"
                + "}\n";
    }

    @Override
    protected int frameCounterMode() {
        return 1;
    }
}
