/*
 * Turns an HTML string into spanned text and replaces each URL span with a clickable span over the
 * same range, which routes the link through WebUtils.dispatchUrl with type 3. It then colours the
 * links and enables clicking on them.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import art.com.jdjdpm.web.WebUtils;

/**
 * TextView that shows HTML whose links take the given colour and open in the app's web page.
 */
public class AlxUrlTextView extends AppCompatTextView {

    public AlxUrlTextView(Context context) {
        super(context);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxUrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrlText(String html, int linkColor) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The original URLSpan is removed so that a click does not also trigger its default
            // action of opening the URL outside the app; the new span keeps exactly the same start
            // and end.
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebUtils.dispatchUrl(getContext(), 3, url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setLinkTextColor(linkColor);
        // Without LinkMovementMethod the clickable spans would still be drawn but would never
        // receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}
