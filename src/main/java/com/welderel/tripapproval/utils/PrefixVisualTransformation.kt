package com.welderel.tripapproval.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/*
 * A transformation class based on the given prefix within the text field.
 */
internal class PrefixVisualTransformation : VisualTransformation {

    /**
     * Read on every filter call, so a new value from setPrefix shows on the next pass.
     */
    private var prefix: String = ""

    override fun filter(text: AnnotatedString): TransformedText {
        return applyPrefix(text)
    }

    /**
     * Applies prefix and returns transformed text
     */
    fun applyPrefix(text: AnnotatedString): TransformedText {

        // Empty input stays empty, so the prefix appears only once at least one character is
        // typed.
        var out = ""
        for (i in text.text.indices) {
            // The prefix and one space are added once, ahead of the first character.
            if (i == 0) {
                out += "$prefix "
            }
            val c = text.text[i]
            out += c
        }

        val prefixTranslator = object: OffsetMapping {

            override fun originalToTransformed(offset: Int): Int {
                // The cursor position should be increased by the new Text-input "$prefix "
                return if(offset <= 0) offset else offset + prefix.length + 1
            }

            override fun transformedToOriginal(offset: Int): Int {
                return if(offset <= prefix.length + 1) 0 else offset - (prefix.length + 1)
            }
        }
        return TransformedText(AnnotatedString(out), prefixTranslator)
    }

    /**
     * sets prefix
     */
    fun setPrefix(prefix: String){
        this.prefix = prefix
    }
}
