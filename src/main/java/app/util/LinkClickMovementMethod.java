/*
 * Lets a TextView open URL spans in the app's web screen. Each touch is mapped to a character
 * offset; a press highlights the link under the finger, and a release opens its URL. Touches off
 * any link clear the highlight and fall back to the standard link handling.
 */
package app.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alredex.audioedittrack.ui.web.CommonWebActivity;

/**
 * 链接点击事件
 */
public class LinkClickMovementMethod extends LinkMovementMethod {

  public static LinkClickMovementMethod instance;

  public static MovementMethod getInstance() {
    // Created on first use and shared on every later call.
    if (instance == null) {
      instance = new LinkClickMovementMethod();
    }
    return instance;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_UP
        || action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Converts view coordinates to layout coordinates. For example, a touch at x 50 with 10 px
      // of left padding and no scroll lands at x 40 in the text.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
      if (link.length != 0) {
        if (action == MotionEvent.ACTION_UP) {
          // 处理点击
          CommonWebActivity.start(widget.getContext(), link[0].getURL());
        } else if (action == MotionEvent.ACTION_DOWN) {
          // 按下
          Selection.setSelection(buffer,
              buffer.getSpanStart(link[0]),
              buffer.getSpanEnd(link[0]));
        }
        // Consuming both the press and the release keeps the parent class from also acting on the
        // link.
        return true;
      } else {
        Selection.removeSelection(buffer);
      }
    }
    return super.onTouchEvent(widget, buffer, event);
  }
}
