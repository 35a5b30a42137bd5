/*
 * Renderer that hands each frame and every surface resize to BaseLib, and records the GL maximum
 * texture size when the surface is created.
 */
package com.tormelia.humble;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {
	private int maxTextureSize;

	@Override
	public final void onDrawFrame(GL10 gl) {
		BaseLib.render();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int w, int h) {
		if (BillingActivity.debugLogging) Log.d("subatomic", "onSurfaceChanged()");
		BaseLib.setScreenSize(w, h);
		// Screen size is passed before init, and both run again on every surface change.
		BaseLib.init();
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig cfg) {
		if (BillingActivity.debugLogging) Log.d("subatomic", "onSurfaceCreated()");

		// Store maximum texture size
		IntBuffer size = IntBuffer.allocate(1);
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, size);
		maxTextureSize = size.get(0);
	}
}
