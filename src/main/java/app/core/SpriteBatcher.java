/*
 * Batches textured quads into one float array and draws them with one indexed mesh call. begin or
 * beginTinted sets the texture colour and zeroes the counters. The add methods append four x, y,
 * u, v vertices per quad: plain, rotated about the centre, rotated about a pivot chosen from
 * Tables, or with the +halfHeight edge shifted. flush uploads the floats and draws quadCount * 6
 * indices from an index table built once in the constructor for 3000 quads. All methods share and
 * overwrite the scratch fields and counters without locking.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ShortBuffer;

import data.Tables;
import engine.Tractor;

public final class SpriteBatcher {
    /**
     * Next free slot in vertices; each quad adds 16 floats, and begin and beginTinted reset it to
     * 0.
     */
    public int floatCount;
    /**
     * halfWidth, halfHeight, cosAngle and angleRad are scratch values overwritten by every add
     * method.
     */
    public float halfHeight;
    public float halfWidth;
    /**
     * addOffsetQuad returns this same array, so each call overwrites what the previous caller
     * received.
     */
    public final float[] outPos = new float[2];
    public final float[] outPos2 = new float[2];
    public final Mesh mesh;
    public float cosAngle;
    /**
     * 48000 floats hold 3000 quads of 16 floats, matching the mesh's 12000 vertices and 18000
     * indices.
     */
    public final float[] vertices = new float[48000];
    /**
     * Quads added since the last begin; flush draws quadCount * 6 indices.
     */
    public int quadCount;
    public float angleRad;

    public SpriteBatcher(Tractor tractor) {
        this.mesh = new Mesh(tractor, 12000, 18000);
        this.floatCount = 0;
        this.quadCount = 0;
        short[] indices = new short[18000];
        // Quad n uses vertices 4n to 4n+3; e.g. quad 1 gives 4, 5, 6, 6, 7, 4. The highest vertex,
        // 11999, fits in a short.
        int vertexIndex = 0;
        int i = 0;
        // Two triangles per quad: 0-1-2 and 2-3-0
        while (i < 18000) {
            indices[i + 0] = (short) (vertexIndex + 0);
            indices[i + 1] = (short) (vertexIndex + 1);
            indices[i + 2] = (short) (vertexIndex + 2);
            indices[i + 3] = (short) (vertexIndex + 2);
            indices[i + 4] = (short) (vertexIndex + 3);
            indices[i + 5] = (short) (vertexIndex + 0);
            i += 6;
            vertexIndex = vertexIndex + 4;
        }
        // The indices are uploaded only here; flush rewrites just the vertex buffer, so every add
        // method must emit corners in the 0-1-2-3 order these triangles expect. After clear, put
        // and flip, the buffer reads all 18000 indices from position 0.
        ShortBuffer buffer = this.mesh.indexBuffer;
        ((Buffer) buffer).clear();
        buffer.put(indices, 0, indices.length);
        ((Buffer) buffer).flip();
    }

    /**
     * Rotates a width by height quad by angleDeg degrees and appends it with region's texture
     * corners; the pivot depends on the Tables anchor factor a for offsetIndex. Returns outPos,
     * holding how far corner 3 moved from its unrotated place (x - hw, y + hh).
     */
    public final float[] addOffsetQuad(float x, float y, float width, float height, float angleDeg, int offsetIndex, TextureRegion region) {
        float[] out = this.outPos;
        float halfW = width / 2.0f;
        try {
            this.halfWidth = halfW;
            this.halfHeight = height / 2.0f;
            // 0.017453294 is pi/180, turning degrees into radians; e.g. 90 gives 1.5708, with cos
            // about 0 and sin 1.
            this.cosAngle = (float) Math.cos(this.angleRad = 0.017453294f * angleDeg);
            float sinA = (float) Math.sin(this.angleRad);
            float hw = this.halfWidth;
            float hh = this.halfHeight;
            float cosA = this.cosAngle;
            float dxL = -hw;
            float dyL = -hh;
            float lx0 = dxL * cosA - dyL * sinA;
            float ly0 = dyL * cosA + dxL * sinA;
            // shift carries rotated corner 0 back onto its unrotated spot (x - hw, y - hh). Then
            // base = x + shift * (1 - a), so a = 0 pivots the quad about corner 0 and a = 1 about
            // its centre. Example: width 4, height 2, 90 degrees, a = 0, x = y = 10 gives shift
            // (-3, 1), base (7, 11) and corner 0 at (8, 9), its unrotated spot.
            float shiftX = dxL - lx0;
            float shiftY = dyL - ly0;
            // Anchor the rotated quad using the per-index factors from Tables
            float baseX = -Tables.anchorX[0][offsetIndex] * shiftX + (x + shiftX);
            float baseY = -Tables.anchorY[0][offsetIndex] * shiftY + (y + shiftY);
            float gx0 = lx0 + baseX;
            float gy0 = ly0 + baseY;
            float gx1 = hw * cosA - dyL * sinA + baseX;
            float gy1 = dyL * cosA + hw * sinA + baseY;
            float gx2 = hw * cosA - sinA * hh + baseX;
            float gy2 = baseY + (cosA * hh + hw * sinA);
            float gx3 = baseX + (dxL * cosA - sinA * hh);
            float gy3 = baseY + (cosA * hh + dxL * sinA);
            // In that example corners 1, 2 and 3 land at (8, 13), (6, 13) and (6, 9), so outPos
            // becomes (8 - 6, 11 - 9) = (2, 2).
            out[0] = x - hw - gx3;
            out[1] = y + hh - gy3;

            // Each vertex is x, y, u, v; the -hh corners take region.bottom and the +hh corners
            // take region.top.
            float[] verts = this.vertices;
            verts[this.floatCount++] = gx0;
            verts[this.floatCount++] = gy0;
            verts[this.floatCount++] = region.left;
            verts[this.floatCount++] = region.bottom;

            verts[this.floatCount++] = gx1;
            verts[this.floatCount++] = gy1;
            verts[this.floatCount++] = region.right;
            verts[this.floatCount++] = region.bottom;

            verts[this.floatCount++] = gx2;
            verts[this.floatCount++] = gy2;
            verts[this.floatCount++] = region.right;
            verts[this.floatCount++] = region.top;

            verts[this.floatCount++] = gx3;
            verts[this.floatCount++] = gy3;
            verts[this.floatCount++] = region.left;
            verts[this.floatCount++] = region.top;

            this.quadCount++;
        } catch (Exception ignored) {}
        // Any exception above is swallowed, and the caller still gets outPos. An offsetIndex
        // outside the Tables row fails before outPos is written, so outPos keeps its previous
        // values.
        return out;
    }

    /**
     * Same geometry as addOffsetQuad, but it stores how far corner 2 moved from its unrotated place
     * (x + hw, y + hh), signed as addOffsetQuad's, into outPos2.
     */
    public final float[] addOffsetQuad3(float x, float y, float width, float height, float angleDeg, int offsetIndex, TextureRegion region) {
        float[] out = this.outPos;
        float halfW = width / 2.0f;
        try {
            this.halfWidth = halfW;
            this.halfHeight = height / 2.0f;
            this.cosAngle = (float) Math.cos(this.angleRad = 0.017453294f * angleDeg);
            float sinA = (float) Math.sin(this.angleRad);
            float hw = this.halfWidth;
            float hh = this.halfHeight;
            float cosA = this.cosAngle;
            float dxL = -hw;
            float dyL = -hh;
            float lx0 = dxL * cosA - dyL * sinA;
            float ly0 = dyL * cosA + dxL * sinA;
            float shiftX = dxL - lx0;
            float shiftY = dyL - ly0;
            // Anchor the rotated quad using the per-index factors from Tables
            float baseX = -Tables.anchorX[0][offsetIndex] * shiftX + (x + shiftX);
            float baseY = -Tables.anchorY[0][offsetIndex] * shiftY + (y + shiftY);
            float gx0 = lx0 + baseX;
            float gy0 = ly0 + baseY;
            float gx1 = hw * cosA - dyL * sinA + baseX;
            float gy1 = dyL * cosA + hw * sinA + baseY;
            float gx2 = hw * cosA - sinA * hh + baseX;
            float gy2 = baseY + (cosA * hh + hw * sinA);
            float gx3 = baseX + (dxL * cosA - sinA * hh);
            float gy3 = baseY + (cosA * hh + dxL * sinA);
            // In the 90-degree example above, corner 2 is at (6, 13), so outPos2 becomes (12 - 6,
            // 11 - 13) = (6, -2).
            this.outPos2[0] = x + hw - gx2;
            this.outPos2[1] = y + hh - gy2;

            float[] verts = this.vertices;
            verts[this.floatCount++] = gx0;
            verts[this.floatCount++] = gy0;
            verts[this.floatCount++] = region.left;
            verts[this.floatCount++] = region.bottom;

            verts[this.floatCount++] = gx1;
            verts[this.floatCount++] = gy1;
            verts[this.floatCount++] = region.right;
            verts[this.floatCount++] = region.bottom;

            verts[this.floatCount++] = gx2;
            verts[this.floatCount++] = gy2;
            verts[this.floatCount++] = region.right;
            verts[this.floatCount++] = region.top;

            verts[this.floatCount++] = gx3;
            verts[this.floatCount++] = gy3;
            verts[this.floatCount++] = region.left;
            verts[this.floatCount++] = region.top;

            this.quadCount++;
        } catch (NullPointerException ignored) {}
        // Only a NullPointerException is swallowed here; a bad offsetIndex or a full vertices
        // array throws to the caller. The returned outPos is not written by this method.
        return out;
    }

    /**
     * Rotates an offsetX by offsetY quad about (x, y) by angleDeg degrees, then moves only its
     * +halfHeight corners by shiftX, shearing the quad; e.g. shiftX = 3 moves corners 2 and 3
     * three units right. Nothing is caught, so writing past a full vertices array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void addRotatedQuad4(float x, float y, float shiftX, float offsetX, float offsetY, float angleDeg, TextureRegion sprite) {
        this.halfWidth = offsetX / 2.0f;
        this.halfHeight = offsetY / 2.0f;
        this.cosAngle = (float) Math.cos(this.angleRad = angleDeg * 0.017453294f);
        // Each corner (dx, dy) becomes (dx cos - dy sin, dx sin + dy cos); at 90 degrees corner
        // (-hw, -hh) goes to (hh, -hw).
        float sinA = (float) Math.sin(this.angleRad);

        // Top-left corner
        float topLeftX = -this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
        float topLeftY = -this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

        // Top-right corner
        float topRightX = this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
        float topRightY = this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

        // Bottom-right corner
        float bottomRightX = this.halfWidth * this.cosAngle - this.halfHeight * sinA;
        float bottomRightY = this.halfWidth * sinA + this.halfHeight * this.cosAngle;

        // Bottom-left corner
        float bottomLeftX = (-this.halfWidth) * this.cosAngle - this.halfHeight * sinA;
        float bottomLeftY = (-this.halfWidth) * sinA + this.halfHeight * this.cosAngle;

        // The bottom edge is shifted horizontally by shiftX
        float shiftedX = x + shiftX;

        this.vertices[this.floatCount++] = topLeftX + x;
        this.vertices[this.floatCount++] = topLeftY + y;
        this.vertices[this.floatCount++] = sprite.left;
        this.vertices[this.floatCount++] = sprite.bottom;

        this.vertices[this.floatCount++] = topRightX + x;
        this.vertices[this.floatCount++] = topRightY + y;
        this.vertices[this.floatCount++] = sprite.right;
        this.vertices[this.floatCount++] = sprite.bottom;

        this.vertices[this.floatCount++] = bottomRightX + shiftedX;
        this.vertices[this.floatCount++] = bottomRightY + y;
        this.vertices[this.floatCount++] = sprite.right;
        this.vertices[this.floatCount++] = sprite.top;

        this.vertices[this.floatCount++] = bottomLeftX + shiftedX;
        this.vertices[this.floatCount++] = bottomLeftY + y;
        this.vertices[this.floatCount++] = sprite.left;
        this.vertices[this.floatCount++] = sprite.top;

        this.quadCount++;
    }

    /**
     * Gives the same result as addRotatedQuad4 with shiftX fixed at -4, and like it catches
     * nothing.
     */
    public final void addRotatedQuad(float x, float y, float offsetX, float offsetY, float angleDeg, TextureRegion sprite) {
        this.halfWidth = offsetX / 2.0f;
        this.halfHeight = offsetY / 2.0f;
        this.cosAngle = (float) Math.cos(this.angleRad = angleDeg * 0.017453294f);
        float sinA = (float) Math.sin(this.angleRad);

        // Top-left corner
        float topLeftX = -this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
        float topLeftY = -this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

        // Top-right corner
        float topRightX = this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
        float topRightY = this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

        // Bottom-right corner
        float bottomRightX = this.halfWidth * this.cosAngle - this.halfHeight * sinA;
        float bottomRightY = this.halfWidth * sinA + this.halfHeight * this.cosAngle;

        // Bottom-left corner
        float bottomLeftX = (-this.halfWidth) * this.cosAngle - this.halfHeight * sinA;
        float bottomLeftY = (-this.halfWidth) * sinA + this.halfHeight * this.cosAngle;

        this.vertices[this.floatCount++] = topLeftX + x;
        this.vertices[this.floatCount++] = topLeftY + y;
        this.vertices[this.floatCount++] = sprite.left;
        this.vertices[this.floatCount++] = sprite.bottom;

        this.vertices[this.floatCount++] = topRightX + x;
        this.vertices[this.floatCount++] = topRightY + y;
        this.vertices[this.floatCount++] = sprite.right;
        this.vertices[this.floatCount++] = sprite.bottom;

        // The bottom edge is drawn 4 units to the left
        float shiftX = x - 4.0f;
        this.vertices[this.floatCount++] = bottomRightX + shiftX;
        this.vertices[this.floatCount++] = bottomRightY + y;
        this.vertices[this.floatCount++] = sprite.right;
        this.vertices[this.floatCount++] = sprite.top;

        this.vertices[this.floatCount++] = bottomLeftX + shiftX;
        this.vertices[this.floatCount++] = bottomLeftY + y;
        this.vertices[this.floatCount++] = sprite.left;
        this.vertices[this.floatCount++] = sprite.top;

        this.quadCount++;
    }

    /**
     * Starts a new batch like begin, but quads flushed afterwards use colour r, g, b, a. If
     * setColor throws, the exception is swallowed and the counters are not reset.
     */
    public final void beginTinted(Texture texture, float r, float g, float b, float a) {
        try {
            texture.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            texture.setColor(r, g, b, a);
            this.quadCount = 0;
            this.floatCount = 0;
        } catch (Exception ignored) {}
    }

    /**
     * Uploads the first floatCount floats and draws quadCount * 6 indices from the fixed index
     * table; e.g. 10 quads upload 160 floats and draw 60 indices. The counters are not reset, so a
     * second flush without begin draws the same quads again.
     */
    public final void flush() {
        Mesh m = this.mesh;
        try {
            float[] verts = this.vertices;
            int count = this.floatCount;
            ((Buffer) m.vertexBuffer).clear();
            // Between clear and flip, this leaves the buffer reading exactly count floats from
            // position 0.
            m.vertexBuffer.put(verts, 0, count);
            ((Buffer) m.vertexBuffer).flip();
            m.bind();
            // If the buffer copy or the draw throws an IllegalArgumentException or
            // IndexOutOfBoundsException, it is swallowed and the batch is not drawn.
            m.draw(this.quadCount * 6);
            m.gl = m.context.gl;
        } catch (IllegalArgumentException | IndexOutOfBoundsException ignored) {}
    }

    /**
     * Starts a batch with white texture colour and both counters at 0; call it or beginTinted
     * before the add methods, and flush after them.
     */
    public final void begin(Texture texture) {
        try {
            texture.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            this.quadCount = 0;
            this.floatCount = 0;
        } catch (Exception ignored) {}
    }

    /**
     * Appends an unrotated quad centred on (x, y), offsetX wide and offsetY high; e.g. (10, 10, 4,
     * 2) spans x 8 to 12 and y 9 to 11. Only a NullPointerException is caught, so a full vertices
     * array throws to the caller.
     */
    public final void addQuad(float x, float y, float offsetX, float offsetY, TextureRegion sprite) {
        try {
            this.halfWidth = offsetX / 2.0f;
            this.halfHeight = offsetY / 2.0f;
            float leftX = x - this.halfWidth;
            float topY = y - this.halfHeight;
            float rightX = x + this.halfWidth;
            float bottomY = y + this.halfHeight;

            float[] arr = this.vertices;
            arr[this.floatCount++] = leftX;
            arr[this.floatCount++] = topY;
            arr[this.floatCount++] = sprite.left;
            arr[this.floatCount++] = sprite.bottom;
            arr[this.floatCount++] = rightX;
            arr[this.floatCount++] = topY;
            arr[this.floatCount++] = sprite.right;
            arr[this.floatCount++] = sprite.bottom;
            arr[this.floatCount++] = rightX;
            arr[this.floatCount++] = bottomY;
            arr[this.floatCount++] = sprite.right;
            arr[this.floatCount++] = sprite.top;
            arr[this.floatCount++] = leftX;
            arr[this.floatCount++] = bottomY;
            arr[this.floatCount++] = sprite.left;
            arr[this.floatCount++] = sprite.top;

            this.quadCount++;
        } catch (NullPointerException ignored) {}
    }

    /**
     * Rotates the quad about its centre (x, y) with no edge shift; every exception is swallowed.
     */
    public final void addRotatedQuad3(float x, float y, float offsetX, float offsetY, float angleDeg, TextureRegion sprite) {
        try {
            this.halfWidth = offsetX / 2.0f;
            this.halfHeight = offsetY / 2.0f;
            this.cosAngle = (float) Math.cos(this.angleRad = angleDeg * 0.017453294f);
            float sinA = (float) Math.sin(this.angleRad);

            // Top-left corner
            float topLeftX = -this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
            float topLeftY = -this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

            // Top-right corner
            float topRightX = this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
            float topRightY = this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

            // Bottom-right corner
            float bottomRightX = this.halfWidth * this.cosAngle - this.halfHeight * sinA;
            float bottomRightY = this.halfWidth * sinA + this.halfHeight * this.cosAngle;

            // Bottom-left corner
            float bottomLeftX = (-this.halfWidth) * this.cosAngle - this.halfHeight * sinA;
            float bottomLeftY = (-this.halfWidth) * sinA + this.halfHeight * this.cosAngle;

            this.vertices[this.floatCount++] = topLeftX + x;
            this.vertices[this.floatCount++] = topLeftY + y;
            this.vertices[this.floatCount++] = sprite.left;
            this.vertices[this.floatCount++] = sprite.bottom;

            this.vertices[this.floatCount++] = topRightX + x;
            this.vertices[this.floatCount++] = topRightY + y;
            this.vertices[this.floatCount++] = sprite.right;
            this.vertices[this.floatCount++] = sprite.bottom;

            this.vertices[this.floatCount++] = bottomRightX + x;
            this.vertices[this.floatCount++] = bottomRightY + y;
            this.vertices[this.floatCount++] = sprite.right;
            this.vertices[this.floatCount++] = sprite.top;

            this.vertices[this.floatCount++] = bottomLeftX + x;
            this.vertices[this.floatCount++] = bottomLeftY + y;
            this.vertices[this.floatCount++] = sprite.left;
            this.vertices[this.floatCount++] = sprite.top;

            this.quadCount++;
        } catch (Exception ignored) {}
    }

    /**
     * Computes the same corners as addRotatedQuad3, rotated about the centre with no shift, and
     * also swallows every exception.
     */
    public final void addRotatedQuad5(float x, float y, float offsetX, float offsetY, float angleDeg, TextureRegion sprite) {
        try {
            this.halfWidth = offsetX / 2.0f;
            this.halfHeight = offsetY / 2.0f;
            this.cosAngle = (float) Math.cos(this.angleRad = angleDeg * 0.017453294f);
            float sinA = (float) Math.sin(this.angleRad);

            // Top-left corner
            float topLeftX = -this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
            float topLeftY = -this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

            // Top-right corner
            float topRightX = this.halfWidth * this.cosAngle - (-this.halfHeight) * sinA;
            float topRightY = this.halfWidth * sinA + (-this.halfHeight) * this.cosAngle;

            // Bottom-right corner
            float bottomRightX = this.halfWidth * this.cosAngle - this.halfHeight * sinA;
            float bottomRightY = this.halfWidth * sinA + this.halfHeight * this.cosAngle;

            // Bottom-left corner
            float bottomLeftX = -this.halfWidth * this.cosAngle - this.halfHeight * sinA;
            float bottomLeftY = -this.halfWidth * sinA + this.halfHeight * this.cosAngle;

            this.vertices[this.floatCount++] = topLeftX + x;
            this.vertices[this.floatCount++] = topLeftY + y;
            this.vertices[this.floatCount++] = sprite.left;
            this.vertices[this.floatCount++] = sprite.bottom;

            this.vertices[this.floatCount++] = topRightX + x;
            this.vertices[this.floatCount++] = topRightY + y;
            this.vertices[this.floatCount++] = sprite.right;
            this.vertices[this.floatCount++] = sprite.bottom;

            this.vertices[this.floatCount++] = bottomRightX + x;
            this.vertices[this.floatCount++] = bottomRightY + y;
            this.vertices[this.floatCount++] = sprite.right;
            this.vertices[this.floatCount++] = sprite.top;

            this.vertices[this.floatCount++] = bottomLeftX + x;
            this.vertices[this.floatCount++] = bottomLeftY + y;
            this.vertices[this.floatCount++] = sprite.left;
            this.vertices[this.floatCount++] = sprite.top;

            this.quadCount++;
        } catch (Exception ignored) {}
    }

}
