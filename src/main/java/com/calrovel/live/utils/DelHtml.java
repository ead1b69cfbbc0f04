package com.calrovel.live.utils;

/**
 * Strips HTML from text typed or received.
 */
public class DelHtml {
    /** The text without its tags, trimmed. */
    public static String delHTMLTag(String html) {
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }
}
