// Host stand-in, not part of the game: Robolectric's surface has no canvas to draw on, so this
// shadow of SurfaceView hands the game a Canvas over one Bitmap, the screen that the tests and the
// start look at. Drawing into it is real only under @GraphicsMode(NATIVE).
package com.renvetor.micronytes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
	static Bitmap screen;
	/** Held from lockCanvas to unlockCanvasAndPost, so a copy of the screen is a whole frame. */
	static final ReentrantLock frame = new ReentrantLock();

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			frame.lock();
			// Never null, unlike the platform holder before its surface exists.
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Shows nothing, unlike the platform holder; it only releases frame.
			frame.unlock();
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}
}
