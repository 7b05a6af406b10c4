/*
 * Builds the styled help text. It picks one of two string resources depending on whether the
 * active network's SSID can be read. It then turns line breaks and a small set of tags in that
 * string into spans and appends the stored user ID. A recursive scanner finds the tags and hands
 * each tag name, with its already parsed body, to a TagProcessor that chooses the styling.
 */
package com.ralbenor.nstream.ui.rooms;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;

import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.R;

class iOSImportedHelpText
{
    /**
     * Maps each tag name to spans over its whole body: b gives bold, c gives bold and centred, and
     * p indents by the margin_small dimension. Any other name returns the body unchanged, so that
     * tag's markup is simply dropped.
     */
    private static final TagProcessor PROCESS_TAGS = new TagProcessor()
    {
        @Override
        public CharSequence processTag(Resources res, String name, CharSequence body)
        {
            CharSequence newBody;
            switch (name)
            {
                case "b":
                    SpannableString spannableString = new SpannableString(body);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newBody = spannableString;
                    break;
                case "c":
                    spannableString = new SpannableString(body);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newBody = spannableString;
                    break;
                case "p":
                    spannableString = new SpannableString(body);
                    spannableString.setSpan(new LeadingMarginSpan.Standard(res.getDimensionPixelSize(R.dimen.margin_small)), 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newBody = spannableString;
                    break;
                default:
                    newBody = body;
            }
            return newBody;
        }
    };

    /**
     * Receives Resources so that a tag can look up dimensions such as the p indent.
     */
    private interface TagProcessor
    {
        CharSequence processTag(Resources res, String name, CharSequence body);
    }

    public static CharSequence ParseIosHelpText(Activity parentActivity)
    {
        // The SSID is taken from the extra info of the active network
        ConnectivityManager connectivityManager = (ConnectivityManager) parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The SSID stays empty when there is no active connected network or when it has no extra
        // info.
        NetworkInfo wifiInf = connectivityManager.getActiveNetworkInfo();
        String ssid = "";
        if (wifiInf != null && wifiInf.isConnected() && wifiInf.getExtraInfo() != null)
            ssid = wifiInf.getExtraInfo();

        // Removes one pair of surrounding double quotes, so the six-character quoted value "Home"
        // becomes Home; a value of exactly two characters is left as it is.
        if (!TextUtils.isEmpty(ssid) && ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        // The text "<unknown ssid>" is treated like an empty name, which selects the message
        // without an SSID, given an empty argument.
        String text = (!TextUtils.isEmpty(ssid) && !ssid.equals("<unknown ssid>")) ?
                parentActivity.getString(R.string.ui_str_nstream_streamers_help_message, ssid) :
                parentActivity.getString(R.string.ui_str_nstream_rooms_help_message_no_ssid, "");

        // Order matters. Newlines are doubled before each br becomes two newlines, so a br yields
        // exactly one blank line: a\nb<br/>c becomes a\n\nb\n\nc. Each closing p then gets a
        // single newline after it.
        text = text.replaceAll("\n", "\n\n");
        text = text.replaceAll("\t", "");
        text = text.replaceAll("<br/>", "\n\n");
        text = text.replaceAll("</p>", "</p>\n");

        // All tags are processed before the user ID is appended, so the ID line is never scanned
        // for tags.
        SpannableStringBuilder HelpHtml = _processTags(parentActivity.getResources(), text, PROCESS_TAGS);

        final String PROCESSENTER = "\n";

        // Add the user ID at the end of the help text
        text = PROCESSENTER + parentActivity.getString(R.string.ui_str_nstream_rooms_help_user_id) + "\u00a0" +
                AppPrefs.getPreference("SENTRY_USER_ID","") + PROCESSENTER;
        // The label and the ID are joined by a non-breaking space so they wrap together, and a
        // missing preference leaves the ID empty. The span gives this line normal alignment.
        SpannableString userIDString = new SpannableString(text);
        userIDString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        HelpHtml.append(userIDString);

        return HelpHtml;
    }

    /**
     * Scans from left to right. Text before each '<' is copied as it is. A tag ending in '/' is
     * processed with an empty body. Any other tag is paired with the first matching closing tag
     * after it, and its inner text is parsed recursively before it goes to the processor. For
     * <b>Hi</b> there, the result is a bold Hi followed by " there".
     */
    static private SpannableStringBuilder _processTags(Resources res, String str, TagProcessor processor)
    {
        SpannableStringBuilder ret = new SpannableStringBuilder();
        int index = 0;
        for (;;)
        {
            int start = str.indexOf('<', index);
            if (start < 0)
            {
                break;
            }
            int end = str.indexOf('>', start);
            if (end < 0)
            {
                // A '<' with no later '>' ends the scan; the text from index onward, including
                // that '<', is copied after the loop.
                break;
            }
            String endTag;
            int close;
            String tag = str.substring(start + 1, end);
            ret.append(str.substring(index, start));
            if (tag.endsWith("/"))
            {
                ret.append(processor.processTag(res, tag.substring(0, tag.length() - 1), ""));
                index = end + 1;
            }
            else if ((close = str.indexOf(endTag = "</" + tag + ">", end)) < 0)
            {
                // With no matching closing tag, which is also the case for a stray closing tag
                // such as </b> whose expected partner is <//b>, the scan rewinds to the '<' so
                // that everything from it on is copied literally.
                index = start;
                break;
            }
            else
            {
                // The first matching closing tag ends the body, so in <b><b>x</b></b> the outer b
                // receives the body <b>x.
                ret.append(processor.processTag(res, tag, _processTags(res, str.substring(end + 1, close), processor)));
                index = close + endTag.length();
            }
        }
        // Copies the tail after the last processed tag, or from the rewound '<'.
        if (index < str.length())
        {
            ret.append(str.substring(index));
        }
        return ret;
    }
}
