/*
 * Finds the device's maximum GL texture size and stores it in the static maxTextureSize. The
 * constructor first queries it through an offscreen 1x1 pbuffer EGL context and keeps the answer
 * only if it is at least 2048. If the value is still 0, it adds a 1x1 ProbeView to the parent.
 * That view's renderer reads the limit once its surface exists and then hides the view. A value of
 * 0 means the limit is not known yet.
 */
package o;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class TextureSizeProbe
{
	/**
	 * Static and shared; once nonzero, ProbeView stops querying.
	 */
	public static int maxTextureSize;
	/**
	 * Null when the offscreen query already set the limit.
	 */
	public final ProbeView probeView;

	public static final class ProbeView extends GLSurfaceView
	{
		public ProbeView(Context context)
		{
			super(context);
			final ProbeView self = this;

			setRenderer(new Renderer() {

				@Override
				public final void onSurfaceCreated(GL10 gl, EGLConfig config)
				{
					self.applyTextureLimit(gl);
					int[] rets = new int[1];
					GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, rets, 0);
				}

				@Override
				public final void onSurfaceChanged(GL10 gl, int width, int height)
				{
					self.applyTextureLimit(gl);
				}

				@Override
				public final void onDrawFrame(GL10 p1)
				{
				}
			});
		}

		@Override
		public final void setLayoutParams(ViewGroup.LayoutParams params)
		{
			// Whatever size the parent asks for, the view stays 1x1.
			params.width = 1;
			params.height = 1;
			super.setLayoutParams(params);
		}

		/**
		 * Only the first call with no limit yet stores it. Because renderer callbacks run on
		 * GLSurfaceView's render thread, the view is hidden through post on the UI thread.
		 */
		final void applyTextureLimit(GL10 gl)
		{
			if (maxTextureSize == 0)
			{
				int[] ret = new int[1];
				gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, ret, 0);
				maxTextureSize = ret[0];
				post(new Runnable() {
						@Override
						public final void run()
						{
							setVisibility(View.GONE);
						}
					});
			}
		}

	}

	public TextureSizeProbe(ViewGroup parent)
	{
		try
		{
			EGL10 egl = (EGL10)EGLContext.getEGL();
			EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			int[] vers = new int[2];
			egl.eglInitialize(dpy, vers);
			int[] configSpec = {
				EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
				EGL10.EGL_LEVEL, 0,
				EGL10.EGL_SURFACE_TYPE, 1,
				EGL10.EGL_NONE
			};
			EGLConfig[] configs = new EGLConfig[1];
			int[] num_config = new int[1];
			egl.eglChooseConfig(dpy, configSpec, configs, 1, num_config);

			// If no config matched, maxTextureSize stays 0 and the view probe is used.
			if (num_config[0] != 0)
			{
				EGLConfig config = configs[0];

				int[] surfaceAttr = {
					EGL10.EGL_WIDTH, 1,
					EGL10.EGL_HEIGHT, 1,
					EGL10.EGL_NONE
				};
				EGLSurface surface = egl.eglCreatePbufferSurface(dpy, config, surfaceAttr);

				int[] contextAttr = {
					// EGL_CONTEXT_CLIENT_VERSION
					12440, 1,
					EGL10.EGL_NONE
				};
				EGLContext glContext = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, contextAttr);
				egl.eglMakeCurrent(dpy, surface, surface, glContext);

				int[] ret = new int[1];
				GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, ret, 0);

				// Values below 2048 are ignored, leaving 0 so that the view probe runs.
				if (ret[0] >= 2048)
					maxTextureSize = ret[0];

				// The context is unbound and the surface, context and display released, so nothing
				// stays current on this thread.
				egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(dpy, surface);
				egl.eglDestroyContext(dpy, glContext);
				egl.eglTerminate(dpy);

			}
		}
		catch (Exception ex)
		{
			// Any failure is reported and the code falls through to the view probe.
			CrashReporter.reportException(ex);
		}

		if (maxTextureSize == 0)
		{
			// fall back to querying the limit from a tiny on-screen GL view
			parent.addView(probeView = new ProbeView(parent.getContext()));
		}
		else
		{
			probeView = null;
		}
	}

}
