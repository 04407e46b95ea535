/*
 * Draws a list of colors as a grid of square cells, filling each row left to right, and reports
 * taps through Listener. selectedIndex marks the chosen cell. hoverIndex follows the finger, and
 * pressIndex keeps the cell first touched, so the press overlay shows only while the finger is
 * over that cell. Lifting on the pressed cell either selects it and calls onColorSelected, or
 * calls onCancel if it was already selected. onDraw, indexAt and onMeasure all derive the column
 * count from the view width divided by the cell size.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public class ColorPaletteView extends View {
   public List<Integer> colors;
   private Listener listener;
   /**
    * A value of -1 means no cell is selected. It is set directly by callers or by a tap.
    */
   public int selectedIndex = -1;
   private int hoverIndex = -1;
   private int pressIndex = -1;
   private Paint strokePaint = new Paint();
   private int strokeWidth;
   private int cellSize;

   public ColorPaletteView(Context context, AttributeSet attrs) {
      super(context, attrs);
      float density = this.getResources().getDisplayMetrics().density;
      // The stroke is 2 dp and each cell is 24 dp. For example, density 3 gives a 6 px stroke and
      // 72 px cells.
      this.strokeWidth = (int)(2.0F * density);
      this.strokePaint.setStrokeWidth((float)this.strokeWidth);
      this.cellSize = (int)(density * 24.0F);
   }

   public void setListener(Listener listener) {
      this.listener = listener;
   }

   public void setColors(List<Integer> colors) {
      // Compared by reference, so editing the same list in place does not trigger a relayout or
      // redraw here.
      if (this.colors != colors) {
         this.colors = colors;
         this.requestLayout();
         this.invalidate();
      }

   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.colors != null) {
         Paint paint = this.strokePaint;
         int inset = this.strokeWidth;
         int size = this.cellSize;
         int column = 0;
         int row = 0;
         int index = 0;

         for (Iterator<Integer> iterator = this.colors.iterator(); iterator.hasNext(); ++index) {
            Integer color = iterator.next();
            int left = column * size;
            int top = row * size + this.getPaddingTop();
            paint.setColor(color);
            // The fill is inset by the stroke width on every side, leaving gaps between
            // neighbours. For example, with 72 px cells and a 6 px inset, the fill spans 6 to 66
            // px within each cell.
            float innerLeft = (float)(left + inset);
            float innerTop = (float)(top + inset);
            int right = left + size;
            int bottom = top + size;
            float innerBottom = (float)(bottom - inset);
            float innerRight = (float)(right - inset);
            canvas.drawRect(innerLeft, innerTop, innerRight, innerBottom, paint);
            // Pressed cell gets a translucent overlay.
            if (this.hoverIndex == index && this.pressIndex == index) {
               paint.setColor(1426063360);
               canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, paint);
            }

            // Selected cell gets a white and a black outline.
            if (this.selectedIndex == index) {
               paint.setColor(-1);
               paint.setStyle(Paint.Style.STROKE);
               canvas.drawRect(innerLeft, innerTop, innerRight, innerBottom, paint);
               paint.setColor(-16777216);
               // The second outline is drawn one more inset inside the first, so the two do not
               // overlap.
               int doubleInset = inset << 1;
               canvas.drawRect((float)(left + doubleInset), (float)(top + doubleInset), (float)(right - doubleInset), (float)(bottom - doubleInset), paint);
               paint.setStyle(Paint.Style.FILL);
            }

            ++column;
            int cell = this.cellSize;
            // Wraps when another cell would not fit. With width 200 and 72 px cells, cells go at x
            // 0 and 72, and then 2*72+72=216>200 starts a new row, giving 2 columns, as indexAt
            // computes.
            if (column * cell + cell > this.getWidth()) {
               ++row;
               column = 0;
            }
         }
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int index;
      switch (event.getActionMasked()) {
      case 0:
         // Action 0 makes the touched cell both the hovered and the pressed cell.
         index = this.indexAt((int)event.getX(), (int)event.getY());
         if (this.hoverIndex != index) {
            this.hoverIndex = index;
            this.invalidate();
         }

         index = this.hoverIndex;
         if (this.pressIndex != index) {
            this.pressIndex = index;
            this.invalidate();
         }

         return true;
      case 1:
         // Only an action 1 on the same cell that was pressed counts as a tap. In every case, the
         // hover and press marks end cleared.
         index = this.indexAt((int)event.getX(), (int)event.getY());
         int pressed = this.pressIndex;
         if (index == pressed && pressed != -1) {
            int selected = this.selectedIndex;
            if (pressed == selected) {
               Listener current = this.listener;
               if (current != null) {
                  current.onCancel();
               }
            } else {
               if (selected != pressed) {
                  this.selectedIndex = pressed;
                  this.invalidate();
               }

               Listener current = this.listener;
               if (current != null) {
                  // The value passed is the color of the newly selected cell, read after
                  // selectedIndex was updated.
                  current.onColorSelected(this.colors.get(this.selectedIndex).intValue());
               }
            }

            if (this.hoverIndex != -1) {
               this.hoverIndex = -1;
               this.invalidate();
            }

            if (this.pressIndex != -1) {
               this.pressIndex = -1;
               this.invalidate();
            }
         }

         if (this.hoverIndex != -1) {
            this.hoverIndex = -1;
            this.invalidate();
         }

         if (this.pressIndex != -1) {
            this.pressIndex = -1;
            this.invalidate();
         }

         return true;
      // Action 2 updates only the hover index, so moving off the pressed cell hides its overlay
      // until the finger returns.
      case 2:
         index = this.indexAt((int)event.getX(), (int)event.getY());
         if (this.hoverIndex != index) {
            this.hoverIndex = index;
            this.invalidate();
         }

         return true;
      // Action 3 clears both marks without notifying the listener.
      case 3:
         if (this.hoverIndex != -1) {
            this.hoverIndex = -1;
            this.invalidate();
         }

         if (this.pressIndex != -1) {
            this.pressIndex = -1;
            this.invalidate();
         }

         return true;
      default:
         return super.onTouchEvent(event);
      }
   }

   // Returns the index of the color cell at the given point, or -1.
   private int indexAt(int x, int y) {
      int width = this.getWidth();
      int size = this.cellSize;
      // The column count is 0 when the view is narrower than one cell, and the early return avoids
      // dividing by it below.
      int columns = width / size;
      if (columns <= 0) {
         return -1;
      }
      int column = x / size;
      // Points above the top padding map to row -1. The row count rounds up, so 5 colors in 2
      // columns give 3 rows, and the index check rejects the empty cell at row 2, column 1.
      int row = y < this.getPaddingTop() ? -1 : (y - this.getPaddingTop()) / size;
      int rows = (this.colors.size() + columns - 1) / columns;
      if (column >= 0 && row >= 0 && column < columns && row < rows) {
         int index = columns * row + column;
         if (index >= 0 && index < this.colors.size()) {
            return index;
         }
      }

      return -1;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      MeasureSpec.getMode(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int height = 0;
      if (this.colors != null) {
         // The height is rows times cell size plus vertical padding. For example, 5 colors in 2
         // columns of 72 px give 216 px plus padding. A null list gives 0 with no padding.
         int columns = width / this.cellSize;
         if (columns > 0) {
            height = (this.colors.size() + columns - 1) / columns;
            height *= this.cellSize;
         }

         height += this.getPaddingTop() + this.getPaddingBottom();
      }

      // With mode 1073741824 the given height is kept. With Integer.MIN_VALUE the computed height
      // is capped by the given size. Any other mode uses the computed height.
      if (heightMode != 1073741824) {
         if (heightMode != Integer.MIN_VALUE) {
            heightSize = height;
         } else {
            heightSize = height <= heightSize ? height : heightSize;
         }
      }

      this.setMeasuredDimension(width, heightSize);
   }

   /**
    * onColorSelected receives the color value of a newly selected cell, and onCancel fires when
    * the already selected cell is tapped again.
    */
   public interface Listener {
      void onCancel();

      void onColorSelected(int color);
   }
}
