package com.greedygame.android.core.network;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the macros of a url. A macro is a request key in braces, e.g. {@code {model}} or
 * {@code {random}} (the session id); it is replaced by {@link NetworkUtilities#getParams(String)}
 * of that key, url-encoded, or by nothing when there is no value.
 */
public class MacroHelper {

    /**
     * Only letters, digits and underscores count as a macro name, so braces around any other text
     * are left as they are.
     */
    private static final Pattern MACRO = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");

    public static String applyMacros(String url) {
        // A null or empty url is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Matcher matcher = MACRO.matcher(url);
        StringBuffer filled = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps a $ or \ in the value from being read as a group reference.
            matcher.appendReplacement(filled, Matcher.quoteReplacement(Uri.encode(NetworkUtilities.getParams(matcher.group(1)))));
        }
        matcher.appendTail(filled);
        return filled.toString();
    }
}
