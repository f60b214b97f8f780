/*
 * Holds interleaved position and texture coordinates, plus an optional short index buffer, in
 * direct native-order memory for fixed-function OpenGL ES. bind points the vertex and
 * texture-coordinate arrays at the buffer. draw then issues triangles, from indices or from plain
 * vertices. Both methods take gl from the engine.Tractor on each call.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Mesh {
    public final engine.Tractor context;
    public final FloatBuffer vertexBuffer;
    public final ShortBuffer indexBuffer;
    public final int vertexSize;
    public GL10 gl;

    public Mesh(engine.Tractor tractor, int vertexCount, int indexCount) {
        this.context = tractor;
        // Each vertex takes 16 bytes: four floats, with x and y at byte offsets 0 and 4 and u and
        // v at 8 and 12. So 4 vertices take 64 bytes.
        this.vertexSize = 16;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(this.vertexSize * vertexCount);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        if (indexCount > 0) {
            // Each unsigned short index takes two bytes. With an indexCount of 0 or less no index
            // buffer exists, and draw uses glDrawArrays.
            ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(2 * indexCount);
            byteBuffer2.order(ByteOrder.nativeOrder());
            this.indexBuffer = byteBuffer2.asShortBuffer();
            return;
        }
        this.indexBuffer = null;
    }

    public final void bind() {
        this.gl = this.context.gl;
        this.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        this.vertexBuffer.position(0);
        this.gl.glVertexPointer(2, GL10.GL_FLOAT, this.vertexSize, this.vertexBuffer);
        this.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Position 2 is counted in floats, so texture coordinates start 8 bytes in and use the
        // same 16-byte stride.
        this.vertexBuffer.position(2);
        this.gl.glTexCoordPointer(2, GL10.GL_FLOAT, this.vertexSize, this.vertexBuffer);
    }

    /**
     * ip counts indices, or vertices when there is no index buffer. bind must have run first so
     * the arrays are set.
     */
    public final void draw(int ip) {
        this.gl = this.context.gl;
        if (this.indexBuffer != null) {
            this.indexBuffer.position(0);
            this.gl.glDrawElements(GL10.GL_TRIANGLES, ip, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
            return;
        }
        this.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, ip);
    }
}
