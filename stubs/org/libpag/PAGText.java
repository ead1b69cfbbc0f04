// Stand-in for libpag's PAGText (org.libpag, the text of a PAG text slot): its text and font size.
package org.libpag;

public class PAGText {
    public String text = "";
    public float fontSize;
}
