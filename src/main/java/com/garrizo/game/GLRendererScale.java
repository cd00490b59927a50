/*
 * Fits the game's fixed aspect ratio inside the surface, centring it with a shift on one axis, and
 * derives the game-to-view ratios and scales from that fit. setViewDimensions must run before
 * onSurfaceChanged, which pushes the stored viewport, hires flag and scales to the native library
 * just once, guarded by the inherited isViewportSet flag.
 */
package com.garrizo.game;

import android.os.SystemClock;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class GLRendererScale extends GLRenderer
{
    public boolean hires = false;
    public float render_scale = 0.0f;
    public float touch_scale = render_scale;

    public void setViewDimensions(int width, int height)
    {
        // views have constant aspect ratio of game

        if ((float) height / width >= game_ratio) {
            w_view = width;
            h_view = (int) (width * game_ratio);
            y_shift = (height - h_view) / 2;
        }
        else {
            w_view = (int) (height / game_ratio);
            h_view = height;
            x_shift = (width - w_view) / 2;
        }

        x_ratio = (float) w_game / w_view;
        y_ratio = (float) h_game / h_view;

        // screen images scale by physical width
        hires = (width > 600);

        render_scale = y_ratio;
        touch_scale = render_scale;
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // check if screen is on at wake up/sleep events
        if (!GarrizoGame.IsScreenOn) return;

        time_ms = SystemClock.uptimeMillis();

        // The w and h arguments are not used; the viewport comes from the values stored by
        // setViewDimensions.
        if (!isViewportSet) {
            gl.glViewport(x_shift, y_shift, w_view, h_view);

            try {
                JniCalls.LibSetHires(hires);
                JniCalls.LibInit(0, 0, w_game, h_game);
                JniCalls.LibSetRenderScale(render_scale);
                JniCalls.LibSetTouchScale(touch_scale);
            }
            catch (Exception ex) {
                Log.e("LibInit", ex.getMessage());
            }

            isViewportSet = true;
        }
    }
}
