package com.MitaZa.Common.Screen;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a custom TextView that replaces text formated in special manners with ImageSpans that
 * display image resources included in app resources. The text format is explained below.
 * 
 * To convert String(s) to SpannableString(s) to be displayed in Android TextViews:
 * 
 * <pre class="prettyprint">
 * Spannable spannable = TextViewWithImages.toImageSpannable(context, string);
 * </pre>
 * 
 * The string should have a format similar to: "normal string here [img
 * src=image_name_here/] rest of string here"
 * 
 * image_name_here should be the name of the image resource and not the file name of the file in
 * the drawable directory. For example if you have created an image labelled example_image.png and
 * it is in the drawable folder, the tag should be "example_image".
 * 
 * In this example a string might be:
 * 
 * <pre class="prettyprint">
 * "this is the best of my books. [img src=youre_not_alone/] would you agree?" Another string might be: "Through many a dark and dreary hour [img src=youre_not_alone/]
 * But in your love there is divine power [img src=youre_not_alone/]"
 * </pre>
 * 
*/
public class TextViewWithImages extends TextView {

    /**
     * This is the standard instance of the SpannableString factory, which is used by the
     * TextViewWithImages.toImageSpannable method to create the Spannable strings to set the text
     * with.
     */
    public static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * This is a method where images are loaded into Spannables.
     * 
     * @param context A context shared from the parent activity
     * @param spans A Spannable or SpannableString with key-words formatted properly
     * @return True if the Spannable was changed
     * @see TextViewWithImages#toImageSpannable(Context, CharSequence)
     */
    public static boolean replaceImageTags(Context context, Spannable spans) {
        boolean isReplaced = false;
        // Matches a literal "[img src=NAME/]" where NAME is one or more letters, digits or
        // underscores. A tag whose name has spaces, dots or hyphens stays plain text. For "a [img
        // src=example_image/] b", group 1 is "example_image".
        Matcher m = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E").matcher(spans);
        while (m.find()) {
            boolean isOnlyOneSpan = true;
            // Image spans lying wholly inside the tag are removed, so running this again on the
            // same text does not stack spans. A span reaching outside the tag means this tag gets
            // no new span.
            for (ImageSpan span : spans.getSpans(m.start(), m.end(), ImageSpan.class)) {
                if (spans.getSpanStart(span) < m.start() || spans.getSpanEnd(span) > m.end()) {
                    isOnlyOneSpan = false;
                    break;
                }
                spans.removeSpan(span);
            }

            String imageResourceString = spans.subSequence(m.start(1), m.end(1)).toString().trim();
            // The name is looked up as a drawable in the app's own package, so "example_image"
            // resolves to the same resource as R.drawable.example_image.
            int imageResourceId = context.getResources().getIdentifier(imageResourceString,
                    "drawable", context.getPackageName());

            // A name with no drawable gets no span and stays plain text.
            if (isOnlyOneSpan && imageResourceId != 0) {
                // The span covers the whole tag, so the tag text is drawn as the image. The
                // exclusive flags keep text typed at either edge out of the span.
                spans.setSpan(new ImageSpan(context, imageResourceId), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                isReplaced = true;
            }
        }
        return isReplaced;
    }

    /**
     * Turns a regular string into a Spannable with embedded images
     * 
     * @param context Needed to extract values from resources
     * @param sequence The string to turn into a Spannable
     * @return A Spannable that will display images in place of certain key words
     * @see TextViewWithImages#replaceImageTags(Context, Spannable)
     */
    public static Spannable
            toImageSpannable(Context context, CharSequence sequence) {
        Spannable spannable = spannableFactory.newSpannable(sequence);
        replaceImageTags(context, spannable);
        return spannable;
    }

    public TextViewWithImages(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every text set on this view goes through tag replacement and is stored as a Spannable,
        // whatever buffer type the caller asked for.
        super.setText(toImageSpannable(getContext(), text), BufferType.SPANNABLE);
    }

    public TextViewWithImages(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
