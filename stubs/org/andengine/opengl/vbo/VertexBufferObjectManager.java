// Stand-in for AndEngine's VertexBufferObjectManager (stubs/: AndEngine is served by no registry
// reached here). Nothing is drawn, so there are no vertex buffers to manage.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
