/*
 * Loads an image asset into an OpenGL ES texture on construction, using the gl of the GameState's
 * engine.Tractor, so it must be created where that GL context is current. It records the bitmap's
 * width and height, which TextureRegion uses, and the colour of the pixel at offsetX, offsetY. The
 * bitmap is recycled after upload. setColor sets the draw colour and binds the texture, and delete
 * frees it.
 */
package app.core;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public final class Texture {
    public final String assetPath;
    public final engine.Tractor context;
    public int height;
    public int width;
    public final int[] handleArray;
    public int textureId;
    /**
     * Packed colour int of the pixel at offsetX, offsetY in the decoded bitmap.
     */
    public int centerPixel;
    public GL10 gl;
    public final AssetManager assets;
    public int offsetX;
    public int offsetY;

    public Texture(GameState screen, String assetPath, AssetManager assetManager) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.handleArray = new int[1];
        this.context = screen.engine;
        this.assetPath = assetPath;
        this.assets = assetManager;
        loadTexture();
    }

    public final void setColor(float inR, float inG, float inB, float inA) {
        GL10 gl = this.context.gl;
        gl.glColor4f(inR, inG, inB, inA);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
    }

    public final void delete() {
        this.gl = this.context.gl;
        this.gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
        // glDeleteTextures takes an array, so the id is copied into the reused one-element
        // handleArray.
        this.handleArray[0] = this.textureId;
        this.gl.glDeleteTextures(1, this.handleArray, 0);
    }

    public final void loadTexture() {
        Bitmap bitmap = null;
        GL10 gl = this.context.gl;
        int[] iArr = new int[1];
        gl.glGenTextures(1, iArr, 0);
        this.textureId = iArr[0];
        try {
            InputStream open = this.assets.open(this.assetPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 decodes at 16 bits per pixel with no alpha channel, so transparency in the
            // image is not kept.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(open, null, options);
            open.close();
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            // Offsets outside the bitmap make getPixel throw. The exception is caught and printed
            // below, leaving the texture id allocated with no image uploaded.
            this.centerPixel = bitmap.getPixel(this.offsetX, this.offsetY);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
            // texImage2D copies the pixels into GL, which is why the bitmap can be recycled
            // afterwards.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            GL10 gl2 = this.context.gl;
            // Nearest-neighbour filtering for minification and magnification
            gl2.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl2.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            // Binding 0 leaves no texture bound, and setColor binds this one again before use.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            if (bitmap == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bitmap == null) {
                return;
            }
        } catch (Throwable th) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            throw th;
        }
        bitmap.recycle();
    }

    public Texture(GameState screen, String assetPath, int inX, int inY, AssetManager assetManager) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.handleArray = new int[1];
        this.context = screen.engine;
        this.assetPath = assetPath;
        this.assets = assetManager;
        // The offsets must be set before loadTexture, which reads them for centerPixel. The first
        // constructor leaves them at 0.
        this.offsetX = inX;
        this.offsetY = inY;
        loadTexture();
    }
}
