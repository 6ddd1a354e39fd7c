/*
 * Draws a full-width Material button filled with a theme colour, showing an optional icon and an
 * upper-cased label centred between two weighted spacers.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Clicks reach onclickFun only while enable is true. colorText tints only the label, while the
 * fill comes from ThemeColors.color22. The label is upper-cased with the device's current locale
 * list, so locale casing rules apply.
 */
@Composable
fun SolidButtonMaxWidth(
    colorText: Color,
    text: String,
    imageVector: ImageVector?,
    onclickFun: () -> Unit,
    enable: Boolean
) {
    // padding comes before background in the chain, so the 16 dp side insets stay unpainted.
    // Inside the button's row both spacers have weight 1f and split the leftover width evenly, for
    // example 80 dp free gives 40 dp on each side, which centres the icon and text.
    Button(
        onClick = { onclickFun() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(color = ThemeColors.color22),
        enabled = enable,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.color22
        ),
    ) {
        //Add a spacer that shares the free width with the one on the other side:
        Spacer(
            modifier = Modifier
                .size(3.dp)
                .weight(1f),
        )

        //Images:
        if (imageVector != null) {
            // The label doubles as the icon's content description, so accessibility services read
            // the text for it.
            Image(imageVector, text)
        }

        //Add a text:
        Text(
            text = text.toUpperCase(LocaleList.current),
            modifier = Modifier.padding(5.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )

        //Add a spacer that shares the free width with the one on the other side:
        Spacer(
            modifier = Modifier
                .size(3.dp)
                .weight(1f),
        )
    }
}
