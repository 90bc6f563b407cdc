/*
 * onSurfaceCreated compiles the program, creates an external OES texture, wraps it in a
 * SurfaceTexture and a Surface, and hands that surface to the player. FrameCounterListener raises
 * frameCount on the producer side, while onDrawFrame on the GL thread compares it with drawnFrame
 * and latches a new image only when the count has changed. setSurfaceSize, setFrame and setOffset
 * only store values; coverScale and computeMvp turn them into the quad transform on every frame.
 * The player and surface fields change under this object's lock, because setMediaPlayer and the GL
 * callbacks can arrive in either order, and whichever comes second makes the connection.
 */
package app.wallpaper.auto;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the wallpaper video with OpenGL ES 2: the player decodes into a SurfaceTexture bound to an
 * external texture, and each frame is drawn on a quad scaled to cover the surface (centre crop) and
 * shifted by the launcher offset.
 */
public class Gles2WallpaperRenderer extends WallpaperRenderer {
    private static final String TAG = "WallpaperRenderer";
    /**
     * Interleaved x, y, u, v for a triangle strip: the positions cover clip space from -1 to 1,
     * and the texture coordinates cover 0 to 1.
     */
    private static final float[] QUAD = {
            // x, y, u, v
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    /** Frames the SurfaceTexture has made available (FrameCounterListener counts them). */
    public volatile int frameCount;
    /**
     * The frameCount value at the last updateTexImage; only the GL thread reads or writes it.
     */
    private int drawnFrame;

    /**
     * GL reads client-side arrays from a direct buffer in native byte order; the 16 floats take 64
     * bytes.
     */
    private final FloatBuffer vertices;
    /**
     * mvp is rebuilt on every frame; texMatrix keeps the last transform from the SurfaceTexture
     * and stays the identity until the first frame is latched.
     */
    private final float[] mvp = new float[16];
    private final float[] texMatrix = new float[16];
    private int program;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;

    /**
     * All sizes are zero until set, and coverScale then falls back to no scaling.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    /**
     * Launcher offsets: 0.5 and -0.5 align the opposite edges, as computeMvp shows.
     */
    private float xOffset;
    private float yOffset;

    public Gles2WallpaperRenderer(Context context) {
        super(context);
        vertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // position(0) rewinds after put so that GL reads from the first float.
        vertices.put(QUAD).position(0);
        Matrix.setIdentityM(mvp, 0);
        Matrix.setIdentityM(texMatrix, 0);
    }

    /**
     * Applies mvp to the position and the SurfaceTexture transform to the texture coordinate,
     * which corrects the orientation and cropping of the decoder's buffer.
     */
    protected String vertexShader() {
        return "uniform mat4 uMvp;\n"
                + "uniform mat4 uTex;\n"
                + "attribute vec4 aPosition;\n"
                + "attribute vec4 aTexCoord;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_Position = uMvp * aPosition;\n"
                + "  vTexCoord = (uTex * aTexCoord).xy;\n"
                + "}\n";
    }

    /**
     * The texture is GL_TEXTURE_EXTERNAL_OES, so it needs the external-image extension and
     * samplerExternalOES; a plain sampler2D cannot read it.
     */
    protected String fragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES uTexture;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                + "}\n";
    }

    /** The mode FrameCounterListener casts by: 0 for this renderer. */
    protected int frameCounterMode() {
        // Passed to FrameCounterListener; the subclass returns 1.
        return 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The program and texture are created again each time, because the objects of an earlier
        // GL context do not survive into a new one.
        program = buildProgram(vertexShader(), fragmentShader());
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // External OES textures accept only nearest or linear filtering and clamp-to-edge
        // wrapping, which is why all four parameters are set.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // This is the same lock that setMediaPlayer and getMediaPlayer use, so a player set from
        // another thread sees the surface either before or after the swap, never in between.
        synchronized (this) {
            // Releases the surface and texture tied to the previous texture id before new ones are
            // made.
            releaseSurface();
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(new FrameCounterListener(this, frameCounterMode()));
            surface = new Surface(surfaceTexture);
            // Resetting both counts to equal values means nothing is latched until the new
            // SurfaceTexture reports a frame.
            frameCount = 0;
            drawnFrame = 0;
            // A player set earlier moves to the new surface here.
            attachPlayer();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only the viewport follows the surface; the sizes used for cropping come separately
        // through setSurfaceSize.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The screen is cleared to opaque black on every frame, and that black is all that shows
        // before a SurfaceTexture exists.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The local copy keeps a single instance for the whole frame.
        SurfaceTexture texture = surfaceTexture;
        if (texture == null) {
            return;
        }
        // frameCount is read once; for example, with frameCount 5 and drawnFrame 4 the frame is
        // latched and drawnFrame becomes 5, and the next draw at 5 skips the update. If several
        // frames arrived in between, updateTexImage takes the newest.
        int frames = frameCount;
        if (frames != drawnFrame) {
            drawnFrame = frames;
            // updateTexImage needs the GL context to be current on this thread; the transform is
            // fetched afterwards because it describes the image just latched.
            texture.updateTexImage();
            texture.getTransformMatrix(texMatrix);
        }
        // The transform is recomputed on every frame, so size and offset changes show without any
        // extra calls.
        computeMvp();
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        vertices.position(0);
        // The stride is 16 bytes, one x, y, u, v row; the position pointer reads two floats
        // starting at float 0.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        // Moving the buffer position to 2 makes the next pointer start at the first u, because GL
        // takes the buffer's current position as the start.
        vertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        // Texture unit 0 is bound, and the sampler uniform below is set to 0 to match it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        // Four strip vertices form the two triangles that make up the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /**
     * Scale of the quad on each axis so the video covers the surface: the axis where the video is
     * relatively longer overflows (e.g. a 16:9 video on a 9:16 surface gives x 3.16, y 1).
     */
    public float[] coverScale() {
        // A rotation of 90 or 270 swaps the sides; a 1920x1080 video rotated by 90 counts as
        // 1080x1920. The rotation is expected in degrees.
        boolean sideways = videoRotation % 180 != 0;
        float width = sideways ? videoHeight : videoWidth;
        float height = sideways ? videoWidth : videoHeight;
        // While any size is unknown, the quad is not scaled, so the video is simply stretched over
        // the surface.
        if (width <= 0 || height <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return new float[]{1f, 1f};
        }
        float videoAspect = width / height;
        float surfaceAspect = (float) surfaceWidth / surfaceHeight;
        // A 1080x1920 video (0.5625) on a 1080x2400 surface (0.45) takes this branch: x is 0.5625
        // / 0.45 = 1.25 and y is 1, so 25% overflows sideways.
        if (videoAspect >= surfaceAspect) {
            return new float[]{videoAspect / surfaceAspect, 1f};
        }
        return new float[]{1f, surfaceAspect / videoAspect};
    }

    /**
     * Centre crop shifted by the offset: offset 0.5 shows the left (bottom) edge, -0.5 the right
     * (top) edge, 0 the centre.
     */
    public float[] computeMvp() {
        float[] scale = coverScale();
        Matrix.setIdentityM(mvp, 0);
        // Because translateM comes before scaleM, vertices are scaled first and then moved; with
        // scale 1.25 and xOffset 0.5 the shift is 0.25, so the quad spans -1.0 to 1.5. An axis
        // with scale 1 is never shifted.
        Matrix.translateM(mvp, 0, 2f * xOffset * (scale[0] - 1f), 2f * yOffset * (scale[1] - 1f), 0f);
        Matrix.scaleM(mvp, 0, scale[0], scale[1], 1f);
        return mvp;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // Only stored here; the change takes effect in the next onDrawFrame.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void setFrame(int width, int height, int rotation) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = rotation;
    }

    /**
     * Binds the player to the video surface now if the GL side is ready, otherwise when it is.
     */
    @Override
    public synchronized void setMediaPlayer(MediaPlayer mediaPlayer) {
        // When the GL side already made a surface, the player connects here; otherwise
        // onSurfaceCreated connects it later.
        this.mediaPlayer = mediaPlayer;
        attachPlayer();
    }

    @Override
    public void setOffset(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    /**
     * Synchronized so that callers see a player that attachPlayer has cleared.
     */
    public synchronized MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void attachPlayer() {
        // Both the player and the surface must exist, because they can arrive in either order.
        if (mediaPlayer != null && surface != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                // The player was released meanwhile; the next setMediaPlayer brings a new one.
                Log.w(TAG, "player released before its surface was set", e);
                mediaPlayer = null;
            }
        }
    }

    private void releaseSurface() {
        // The Surface is released before the SurfaceTexture it wraps.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private static int buildProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is only logged; the program id is returned in either case.
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile is only logged; the shader id is returned in either case.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
