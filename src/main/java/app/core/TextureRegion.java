/*
 * Converts a pixel rectangle on a texture into 0 to 1 texture coordinates, using the size stored
 * on the texture.
 */
package app.core;

public final class TextureRegion {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        // For example, a 256 by 128 texture with x 64, y 32, width 32 and height 32 gives left
        // 0.25, top 0.25, right 0.375 and bottom 0.5.
        this.left = x / texture.width;
        this.top = y / texture.height;
        this.right = (width / texture.width) + this.left;
        this.bottom = (height / texture.height) + this.top;
    }
}
