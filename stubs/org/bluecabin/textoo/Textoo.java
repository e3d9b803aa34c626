package org.bluecabin.textoo;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Textoo (the library is not served here): makes a TextView's links tappable and
 * gives a tapped link's URL to the added handlers in order; when none handles it, the link's
 * default action runs. Links are looked up when tapped, so text set later is covered too.
 */
public final class Textoo {

    private Textoo() {
    }

    public static <T extends TextView> TextViewConfigurator<T> config(T view) {
        return new TextViewConfigurator<>(view);
    }

    public static final class TextViewConfigurator<T extends TextView> {

        private final T view;
        private final List<LinksHandler> handlers = new ArrayList<>();

        TextViewConfigurator(T view) {
            this.view = view;
        }

        public TextViewConfigurator<T> addLinksHandler(LinksHandler handler) {
            handlers.add(handler);
            return this;
        }

        public T apply() {
            view.setMovementMethod(new HandlingMovementMethod(new ArrayList<>(handlers)));
            return view;
        }
    }

    private static final class HandlingMovementMethod extends LinkMovementMethod {

        private final List<LinksHandler> handlers;

        HandlingMovementMethod(List<LinksHandler> handlers) {
            this.handlers = handlers;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (event.getAction() == MotionEvent.ACTION_UP && layout != null) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length > 0) {
                    for (LinksHandler handler : handlers) {
                        if (handler.onClick(widget, links[0].getURL())) {
                            return true;
                        }
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
