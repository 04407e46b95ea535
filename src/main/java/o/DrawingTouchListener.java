/*
 * Touch handler that turns the color button into a press-and-drag eyedropper over the drawing
 * view. Once a touch moves past the touch slop it becomes a drag. The finger position is mapped
 * into view and then bitmap coordinates, and the active layer's pixel there becomes the pen color.
 * A release without any drag acts as a click.
 */
package o;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class DrawingTouchListener implements View.OnTouchListener {

	private DrawingFragment fragment;
	private int[] viewLocation;
	private int[] targetLocation;
	private float downX;
	private float downY;
	private boolean dragging;
	private int touchSlop;
	private int offsetX;
	private int offsetY;
	
	DrawingTouchListener(DrawingFragment fragment) {
		this.fragment = fragment;
		this.viewLocation = new int[2];
		this.targetLocation = new int[2];
		this.touchSlop = ViewConfiguration.get(fragment.getActivity()).getScaledTouchSlop();
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			view.getLocationInWindow(viewLocation);
			downX = event.getX();
			downY = event.getY();
			
			DrawingView drawingView = fragment.binding.progressView;
			drawingView.getLocationInWindow(targetLocation);
			
			// Offsets from this button to the drawing view in window coordinates, measured once
			// per press.
			offsetX = viewLocation[0] - targetLocation[0];
			offsetY = viewLocation[1] - targetLocation[1];
			
			view.setPressed(true);
			view.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// After the slop is exceeded, dragging stays set until release, so small moves keep
			// sampling.
			if (dragging
					|| Math.abs((event.getX() - downX)) > touchSlop
					|| Math.abs((event.getY() - downY)) > touchSlop) {
				dragging = true;
				DrawingView progressView = fragment.binding.progressView;
				int cursorX = (int)event.getX() + offsetX;
				// The cursor sits fragment.offsetY pixels above the finger.
				int cursorY = (int)(event.getY() + offsetY - fragment.offsetY);
				progressView.cursorPoint.set(cursorX, cursorY);
				
				// Undoes the view's pan and scale: with view width 1000, bitmap width 500, panX 0
				// and scale 2, the left edge is 500 - 250*2 = 0, so cursorX 300 maps to bitmap x
				// 150.
				int bitmapX = (int)((cursorX - (progressView.getWidth() / 2 - (progressView.width / 2 - progressView.panX) * progressView.scale)) / progressView.scale);
				int bitmapY = (int)((cursorY - (progressView.getHeight() / 2 - (progressView.height / 2 - progressView.panY) * progressView.scale)) / progressView.scale);
				if (bitmapX >= 0
						&& bitmapX < progressView.width
						&& bitmapY >= 0
						&& bitmapY < progressView.height) {
					// Points outside the bitmap leave the previous sample in pendingValue.
					progressView.pendingValue = progressView.renderer.bitmaps[progressView.activeLayer].getPixel(bitmapX, bitmapY);
				}
				progressView.invalidate();
				
				progressView = fragment.binding.progressView;
				// Falls back to recorder.cursor when nothing has been sampled; the pen and the
				// button change only when the color differs.
				int color = fragment.recorder.cursor;
				Number value = progressView.pendingValue;
				if (value != null) {
					color = value.intValue();
				}
				if (color != fragment.binding.progressView.color) {
					fragment.binding.actionSix.setColor(color);
					fragment.binding.progressView.setColor(color);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				view.performClick();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			view.setPressed(false);
			fragment.binding.progressView.cursorPoint.set(0, 0);
			dragging = false;
			break;
		}
		
		// Every event is consumed.
		return true;
	}
}
