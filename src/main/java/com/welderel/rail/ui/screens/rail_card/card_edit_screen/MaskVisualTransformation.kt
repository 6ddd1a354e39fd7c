/*
 * Shows the raw digits with the mask's literal characters inserted, followed by the unfilled part
 * of the placeholder in a muted 14sp style. The OffsetMapping moves the cursor between raw and
 * displayed text by counting '#' slots in the mask.
 */
package com.welderel.rail.ui.screens.rail_card.card_edit_screen

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors
import kotlin.math.abs

class MaskVisualTransformation(private val mask: String, private val placeHolder: String) :
    VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // Extracting mask characters indices
        val specialSymbolsIndices = mutableListOf<Int>()
        mask.forEachIndexed { index, char ->
            if (char != '#') specialSymbolsIndices.add(index)
        }

        // Constructing the output text
        var out = ""
        // Every literal at the current mask position is written before the next typed character.
        // For example, mask "##/##" with text "123" gives "12/3".
        var maskIndex = 0
        text.forEach { char ->
            while (specialSymbolsIndices.contains(maskIndex)) {
                out += mask[maskIndex]
                maskIndex++
            }
            out += char
            maskIndex++
        }

        val transformedPlaceHolder = buildAnnotatedString {
            // style the remaining part of the placeholder
            withStyle(
                style = SpanStyle(
                    color = ThemeColors.color_12,
                    fontSize = 14.sp
                )
            ) {
                append("$placeHolder".let {
                    try {
                        // Shows as many trailing placeholder characters as the output leaves
                        // uncovered. If the output is longer than the placeholder, the count is
                        // negative, takeLast throws, and nothing is appended.
                        it.takeLast(it.length - out.length)
                    } catch (e: Exception) {
                        ""
                    }
                })
            }
        }

        val transformed = AnnotatedString.Builder().apply {
            append(out)
            append(transformedPlaceHolder)
        }.toAnnotatedString()

        return TransformedText(transformed, object : OffsetMapping {
            //original to
            override fun originalToTransformed(offset: Int): Int {
                // Places the cursor just after the n-th '#'. For example, offset 3 on "##/##"
                // reaches index 3 and returns 4.
                val number = abs(offset)
                if (number == 0) return 0

                var position: String = mask
                var hashCount = 0
                for (index in mask.indices) {
                    if (mask[index] == '#') {
                        hashCount++
                    }
                    if (hashCount >= number) {
                        position = mask.take(index)
                        break
                    }
                }
                return position.length + 1
            }

            //to original
            override fun transformedToOriginal(offset: Int): Int {
                // Counts the '#' slots among the first offset characters, capped at the raw
                // length. For example, offset 3 on "##/##" covers "##/" and gives 2.
                val mask = mask.take(abs(offset))

                val hashList = mask.filter { it == '#' }
                return hashList.length.coerceAtMost(text.length)
            }
        })
    }
}
