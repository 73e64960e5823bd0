/*
 * Finds the GPU's renderer name by showing a translucent dialog whose only content is an OpenGL
 * surface, with the dialog itself acting as that surface's renderer. When the surface is created,
 * the GL_RENDERER string is passed to GPUListener. A 1500 ms timer started in the constructor is
 * the other path, and whichever path runs also dismisses the dialog.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GpuDialog extends BaseDialog implements GLSurfaceView.Renderer {

    private final Timer timer;
    private final TimerTask task;
    private final GPUListener gpuListener;

    public GpuDialog(final Activity activity, GPUListener gpuListener) {
        super(activity, 0.001, 0.001, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.gpuListener = gpuListener;

        GLSurfaceView glSurfaceView = new GpuSurfaceView(activity, this);
        setContentView(glSurfaceView);
        // Fall back to "none" if the surface is not created in time
        task = new TimerTask() {
            @Override
            public void run() {
                gpuListener.onGPU("none");
                dismiss();
            }
        };
        timer = new Timer();
        timer.schedule(task, 1500);
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Reports only while the fallback has not run, so the listener hears one GPU string.
        if (!task.cancel()) {
            return;
        }
        try {
            gpuListener.onGPU(gl.glGetString(GL10.GL_RENDERER));
        } catch (Exception | Error e) {
            // Error is caught as well as Exception, so any failure while reading the string still
            // reports "none", and the finally block still dismisses the dialog.
            e.printStackTrace();
            gpuListener.onGPU("none");
        } finally {
            dismiss();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel();
    }

    public interface GPUListener {
        void onGPU(String gpu);
    }

    public static class GpuSurfaceView extends GLSurfaceView {

        public GpuSurfaceView(Context context, Renderer renderer) {
            super(context);
            // Asks for 8 bits each of red, green, blue and alpha with no depth or stencil buffer,
            // which is enough for the surface to be created and queried.
            setEGLConfigChooser(8, 8, 8, 8, 0, 0);
            setRenderer(renderer);
        }
    }
}
