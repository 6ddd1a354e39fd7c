/*
 * Compose pieces for a flight change and cancel flow: a bottom action bar, help panels with chat
 * and phone buttons, a fee section, flight rows and section headers. addCostBox is the entry point
 * for fees. It picks loading, values, error or no-ticket content from a ReactiveResponseWrapper
 * status. On success, addValuesFromResponse turns a ChangeCancel into two display texts and
 * colours, which valuesFees lays out through rowValuesFee or rowValuesFeeOne. The help panels send
 * one opaque value to whichever callback the tapped SolidButton or StrokeButton fires, and no
 * function here keeps state of its own.
 */
package com.welderel.flightmodify.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.flightmodify.isLocalOnly
import com.welderel.flightmodify.data.entities.ChangeCancel
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.LoadingView

/**
 * Full-width white action bar made of a thin divider, an optional centred message and a themed
 * button. The button is live only while enabled.value is above zero. For example, 0 gives a gray
 * color15 button whose tap does nothing, and 1 gives a color22 button that calls onClick. Reading
 * enabled.value here makes the bar recompose when that state changes.
 */
@Composable
fun BottomButton(onClick: () -> Unit, enabled:  State<Int>, textButton: String?, textBold: String? = null,textMessage: String? = null){
    // Null texts fall back to empty strings, so the button title and the bold lead always have a
    // value.
    val textButton = textButton ?: ""
    val textBold = textBold ?: ""
    // The message is one string with the bold part first and the plain part after a space. For
    // example, textBold "Note:" with textMessage "fees apply" reads "Note: fees apply".
    // textMessage has no default, but this string is only drawn when textMessage is non-null.
    val annotatedBoldString = buildAnnotatedString {

        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold,)) {
            append(textBold)
        }
        append(" $textMessage")
    }
    val clickable = enabled.value > 0

    Column(modifier = Modifier.fillMaxWidth().background(Color.White), horizontalAlignment = Alignment.CenterHorizontally) {
        Divider(modifier = Modifier
            .height(0.6.dp), color = ThemeColors.color15)
        // The message block and its 16dp gap appear only when textMessage is given, so textBold
        // alone shows nothing.
        if (textMessage != null) {
            Text(modifier = Modifier.padding(start = 75.dp, top = 20.dp,  end = 75.dp), text = annotatedBoldString, fontWeight = FontWeight.Normal, color = ThemeColors.color06, fontSize = 14.sp ,  textAlign = TextAlign.Center, lineHeight = 19.sp)
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Clicks are gated in two places, the card's clickable modifier and onPressed. A disabled
        // bar therefore swaps onClick for an empty lambda as well as switching to the gray
        // background.
        com.welderel.ui.views_compose.Button(modifierCard = Modifier
            .clickable(enabled = clickable) { onClick() }
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp), title = textButton, onPressed = if (clickable) onClick else { {} }, backgroundColor = if (clickable) ThemeColors.color22 else ThemeColors.color15)
    }

}

/**
 * Help panel with an optional icon, a centred info text, then a chat button above a phone button,
 * each passing value back to its callback. A button is left out when its callback is null, while
 * the spacers around it are still drawn.
 */
@Composable
fun BottomMessageAndCall(value:Any?, onClickMessage: ((Any?) -> Unit)? = null, onClickCall: ((Any?) -> Unit)? = null, textMessage: String? = null, textCall: String? = null,  textInfo: String? = null, iconId: Int? = null  ) {
    val onClickMessage = onClickMessage
    val onClickCall = onClickCall
    val textMessage = textMessage ?: ""
    val textCall = textCall ?:""
    val textInfo = textInfo ?: ""

        Column(Modifier.fillMaxWidth().background(Color.White)) {
            Divider(modifier = Modifier
                .height(0.5.dp), color = ThemeColors.color15)
            if (iconId != null) {
                Image(
                    imageVector = ImageVector.vectorResource(id = iconId),
                    contentDescription = "",
                    modifier = Modifier.padding(10.dp).align(Alignment.CenterHorizontally),
                )
            }
            Text(
                modifier = Modifier.padding(start = 35.dp, top = 20.dp, end = 35.dp),
                text = textInfo,
                color = ThemeColors.color06,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The chat button needs both a message callback and chat reported as available by the
            // shared ModelsHub instance. This is checked each time the panel composes.
            if (ModelsHub.getInstance().chatStateHolder.isChatAvailable() && onClickMessage != null) {
                SolidButton(
                    colorText = Color.White,
                    text = textMessage,
                    imageVector = ImageVector.vectorResource(id = com.galletix.cwttogo.R.drawable.ic_icon_chat_white),
                    onclickFun = onClickMessage,
                    value = value,
                    true
                )
            }
            // This 10dp gap is drawn even when one or both buttons are hidden.
            Spacer(modifier = Modifier.height(10.dp))
            if (onClickCall != null) {
                StrokeButton(
                    text = textCall,
                    imageVector = ImageVector.vectorResource(id = com.galletix.cwttogo.R.drawable.ic_icon_gbl_phone_outbound_orangebase),
                    onclickFun = onClickCall,
                    value = value
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
/**
 * Same panel as BottomMessageAndCall, but the call button comes first. The message button depends
 * on isLocalOnly() instead of the chat state.
 */
@Composable
fun BottomMessageAndCallPhase2(value:Any?, onClickMessage: ((Any?) -> Unit)? = null, onClickCall: ((Any?) -> Unit)? = null, textMessage: String? = null, textCall: String? = null, textInfo: String? = null, iconId: Int? = null) {
    // Missing texts become empty strings, while the callbacks stay nullable because their presence
    // decides which buttons exist.
    val onClickMessage = onClickMessage
    val onClickCall = onClickCall
    val textMessage = textMessage ?: ""
    val textCall = textCall ?: ""
    val textInfo = textInfo ?: ""
    Column(Modifier.fillMaxWidth().background(Color.White)) {
        Divider(
            modifier = Modifier
                .height(0.5.dp), color = ThemeColors.color15
        )
        if (iconId != null) {
            Image(
                imageVector = ImageVector.vectorResource(id = iconId),
                contentDescription = "",
                modifier = Modifier.padding(10.dp).align(Alignment.CenterHorizontally),
            )
        }
        Text(
            modifier = Modifier.padding(start = 35.dp, top = 20.dp, end = 35.dp),
            text = textInfo,
            color = ThemeColors.color06,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        if (onClickCall != null) {
            StrokeButton(
                text = textCall,
                imageVector = ImageVector.vectorResource(id = com.galletix.cwttogo.R.drawable.ic_icon_gbl_phone_outbound_orangebase),
                onclickFun = onClickCall,
                value = value
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // This gate is checked before the callback, so with isLocalOnly() false the chat button
        // stays hidden even if onClickMessage is set.
        if (isLocalOnly()) {
            if (onClickMessage != null) {
                SolidButton(
                    colorText = Color.White,
                    text = textMessage,
                    imageVector = ImageVector.vectorResource(id = com.galletix.cwttogo.R.drawable.ic_icon_chat_white),
                    onclickFun = onClickMessage,
                    value = value,true
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))

    }
}


/**
 * Filled color22 button that forwards value to onclickFun on tap, while enable switches the
 * Material button between active and disabled. color22 is set both as a background modifier and as
 * the button's backgroundColor.
 */
@Composable
fun SolidButton(colorText: Color,text: String, imageVector: ImageVector?, onclickFun: (Any?) -> Unit, value:Any?, enable:Boolean){
    androidx.compose.material.Button(
        onClick = { onclickFun(value) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(ThemeColors.color22),
        enabled = enable,
        colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.color22)){
        // Weighted spacers on both sides share the free width equally, which keeps the icon and
        // label centred in the full-width button. For example, 200dp of free width puts 100dp on
        // each side.
        Spacer(modifier = Modifier.width(3.dp).weight(1f))
        // The icon is optional and uses the label text as its content description.
        imageVector?.let { Image(imageVector = it, contentDescription = text, modifier = Modifier.padding(end = 3.dp)) }
        Text(text = text, modifier = Modifier.padding(5.dp), textAlign = TextAlign.Center, style = TextStyle(color = colorText, fontSize = 14.sp, fontWeight = FontWeight.SemiBold))
        Spacer(modifier = Modifier.width(3.dp).weight(1f))
    }
}

/**
 * Outlined counterpart of SolidButton, with a 1dp color22 border, outlined colours and a color22
 * label, forwarding value to onclickFun. It has no enable flag, so the Material default leaves it
 * enabled, and its icon is required.
 */
@Composable
fun StrokeButton(text: String, imageVector: ImageVector, onclickFun: (Any?) -> Unit, value:Any?){
    androidx.compose.material.Button(
        onClick = { onclickFun(value) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        border = BorderStroke(1.dp, ThemeColors.color22),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.color22))
    {
        // These are the same weighted spacers as in SolidButton and centre the icon and label.
        Spacer(modifier = Modifier.width(3.dp).weight(1f))
        Image(imageVector = imageVector, contentDescription = "", modifier = Modifier.padding(end = 3.dp))
        Text(text = text, modifier = Modifier.padding(5.dp), textAlign = TextAlign.Center, style = TextStyle(color = ThemeColors.color22, fontSize = 14.sp, fontWeight = FontWeight.SemiBold))
        Spacer(modifier = Modifier.width(3.dp).weight(1f))
    }
}

/**
 * Fee section: a header bar on color19, then content chosen by the request status, with dividers
 * above and below. It emits its children straight into the caller's layout, so the caller decides
 * how they stack.
 */
@Composable
fun addCostBox(textHeader: String,
                textNon: String,
               textZeroAmount: String,
               results: ReactiveResponseWrapper.STATUS,
               dataChangeCancel: ChangeCancel?,
               isModifySection: Boolean,
               isNoTicket: Boolean = false){
    headerItem(text = textHeader, color = ThemeColors.color19)
    Divider(modifier = Modifier
        .height(0.5.dp), color = ThemeColors.color15)
    when (results) {
        // While loading, a 100dp white box holds the spinner. The section then has the same height
        // as the value, error and no-ticket views, which are also 100dp.
        ReactiveResponseWrapper.STATUS.STARTED -> {
            Box(
                modifier = Modifier
                    .height(100.dp)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            )
            { LoadingView(false) }
        }

        ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS -> {
            // A successful response without a ChangeCancel is shown like a failure, with the
            // not-available message.
            if (dataChangeCancel != null) {
                Box(
                    modifier = Modifier
                        .height(100.dp)
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                )
                { addValuesFromResponse(
                    dataChangeCancel,
                    textNon,
                    textZeroAmount,
                    isModifySection
                ) }
            } else {
                addErrorView(stringResource(R.string.modify_value_data_not_available))
            }
        }

        ReactiveResponseWrapper.STATUS.FINISHED_ERROR -> {
            // Only an error result can show the no-ticket panel with the helpdesk icon. With
            // isNoTicket false, an error looks the same as missing data, as does any status not
            // matched above.
            if(isNoTicket) {
                addNoTicketView(textError = stringResource(R.string.modify_value_data_not_ticket), R.drawable.assistance_helpdesk)

            } else {
                addErrorView(stringResource(R.string.modify_value_data_not_available))
            }
        }

        else -> {addErrorView(stringResource(R.string.modify_value_data_not_available))
        }
    }
    Divider(modifier = Modifier
        .height(0.5.dp), color = ThemeColors.color15)
}

/**
 * Single message in color25 inside a 100dp white column, centred vertically and aligned to the
 * start.
 */
@Composable
fun addErrorView(textError: String){

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Center,
    ) {
            Text(
                text = textError,
                modifier = Modifier.padding(start = 20.dp, end = 16.dp).align(Alignment.Start),
                style = TextStyle(color = ThemeColors.color25, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            )
        }
}

/**
 * Row of an optional vector icon and a message, both centred vertically in 100dp. Without iconId
 * the text begins 12dp from the edge.
 */
@Composable
fun addNoTicketView(textError: String, iconId: Int? = null){

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(Color.White)
    ) {
        if (iconId != null) {
            Image(
                imageVector = ImageVector.vectorResource(id = iconId),
                contentDescription = "",
                modifier = Modifier.padding(start = 20.dp).align(Alignment.CenterVertically),
            )
        }
        Text(
            text = textError,
            modifier = Modifier.padding(start = 12.dp, end = 16.dp).align(Alignment.CenterVertically),
            style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        )
    }
}


/**
 * Turns a ChangeCancel into two fee texts and colours and hands them to valuesFees, with row one
 * from priorDep and row two from afterDep. For each row, allowed false gives textNon and a null
 * amount gives the not-available string. An amount of zero gives textZeroAmount, and any other
 * amount gives a currency symbol followed by the number. An allowed of null counts as allowed.
 */
@Composable
fun addValuesFromResponse(changeCancel: ChangeCancel?, textNon:String ,textZeroAmount: String, isModifySection: Boolean){

    // These start as the not-allowed and zero texts and are replaced by the row logic below.
    var textRow1 = textNon
    var textRow2 = textZeroAmount

    //get row1
    val currencyCodeAll =  if (changeCancel?.priorDep!=null && changeCancel.priorDep!!.fee!=null) changeCancel.priorDep!!.fee!!.currencyCode else null
    // The symbol is fetched even without a code. The second argument is false here and true for
    // row two.
    val currencyCommonMin = CurrencyUtils.getSymbol(currencyCodeAll,false)

    val textHValue: String? = if (changeCancel!=null && changeCancel.priorDep!=null && changeCancel.priorDep!!.fee!=null) changeCancel.priorDep!!.fee!!.amount else null
    val flagHValue = changeCancel?.priorDep?.allowed
    // The text is color06 only when an amount exists and allowed is not false. Otherwise it falls
    // back to the wpc04 colour resource.
    val textHColorValue = if (textHValue!=null && flagHValue!=false)  ThemeColors.color06 else colorResource(id = R.color.wpc04)
    val textHDouble = if(textHValue!=null) textHValue.toDouble().let { if (it % 1.0 == 0.0) it.toLong().toString() else textHValue } else null
    // When allowed is false this branch is skipped, so row one keeps textNon from its initial
    // value.
    if(flagHValue!=false) {
        // Only an amount equal to 0 shows textZeroAmount instead of a priced value. Whole amounts
        // are shown without decimals.
        textRow1 = if (textHValue==null) stringResource(R.string.modify_value_data_not_available) else (if(textHDouble!=null && textHDouble=="0") textZeroAmount  else currencyCommonMin +textHDouble )
    }

    //get row 2
    val currencyCodeLow = changeCancel?.afterDep?.fee?.currencyCode
    // Row two repeats the same steps for afterDep using safe calls.
    val currencyCommonHight = CurrencyUtils.getSymbol(currencyCodeLow, true)
    val textLValue = changeCancel?.afterDep?.fee?.amount
    val flagLValue = changeCancel?.afterDep?.allowed
    val textLColorValue = if (textLValue!=null && flagLValue!=false)  ThemeColors.color06 else colorResource(id = R.color.wpc04)
    val textLDouble = if(textLValue!=null) textLValue.toDouble().let { if (it % 1.0 == 0.0) it.toLong().toString() else textLValue } else null
    // Unlike row one, the not-allowed case is set explicitly here, which overrides the initial
    // textZeroAmount.
    if(flagLValue==false){
        textRow2 = textNon
    } else {
        // For example, amount "0.0" with allowed null gives textZeroAmount, and amount "40.0"
        // gives the symbol followed by "40".
        textRow2 = if (textLValue==null) stringResource(R.string.modify_value_data_not_available) else (if(textLDouble!=null && textLDouble=="0") textZeroAmount  else currencyCommonHight +textLDouble )
    }

        // The plus-fare suffix is requested only in the modify section, and only when a row's text
        // equals exactly the symbol plus the amount. Rows showing textNon, textZeroAmount or
        // "not available" never get it.
        valuesFees(
            textRow1,
            textRow2,
            textHColorValue,
            textLColorValue,
            isModifySection && textRow1 == "$currencyCommonMin$textHDouble",
            isModifySection && textRow2 == "$currencyCommonHight$textLDouble"
        )

}

/**
 * Tappable row holding an icon, a main text, a secondary text aligned to the end and a chevron.
 * showShevronClickable both enables the tap, which passes value to onclickRow, and shows the
 * chevron, so a row without the chevron ignores taps.
 */
@Composable
fun alternateFlight(imageVector: ImageVector, text1: String, text2: String, value:Any?, onclickRow: (Any?) -> Unit, showShevronClickable : Boolean = true){
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable(enabled = showShevronClickable) {
            onclickRow(value)
        }
        .background(Color.White)
        ){
        Image(
            imageVector = imageVector,
            contentDescription = "flight",
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 0.dp, bottom = 16.dp).align(Alignment.CenterVertically),
        )
        // weight(1f) lets text1 fill the leftover width, which pushes text2 and the chevron to the
        // end.
        Text(
            text = text1,
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = 16.dp,
                    bottom = 16.dp
                )
                .align(Alignment.CenterVertically)
                .weight(1f),
            style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        )
        Text(
            text = text2,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ).align(Alignment.CenterVertically),
            textAlign = TextAlign.End,
            style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp, fontWeight = FontWeight.Light)
        )
        if (showShevronClickable) {
            Image(
                imageVector = ImageVector.vectorResource(id = com.galletix.cwttogo.R.drawable.right_arrow_gray),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                    .align(Alignment.CenterVertically)
                    .width(8.dp)
                    .height(14.dp)
            )
        }
    }
}

/**
 * Flight header row with the icon and hour near the top, followed by a title above a smaller,
 * lighter subtitle. The column comes last and uses fillMaxWidth, so it takes the width left after
 * the icon, the hour and the 20dp gap.
 */
@Composable
fun flightItemHeader(textHour: String, textTitle: String, textSubtitle: String, imageVector: ImageVector){
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)) {
        Image(
            imageVector = imageVector,
            contentDescription ="flight",
            modifier = Modifier.padding(
                start = 16.dp,
                top = 25.dp
            ),
            alignment = Alignment.TopStart
        )
        Text(
            text = textHour,
            modifier = Modifier.padding(
                start = 14.dp,
                top = 20.dp
            ),
            style = TextStyle(color = ThemeColors.color06, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        )
        Spacer(modifier = Modifier.width(20.dp))
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(
                end = 16.dp,
                top = 20.dp,
                bottom = 18.dp
            ), verticalArrangement = Arrangement.Bottom) {
            Text(text = textTitle, style = TextStyle(color = ThemeColors.color06, fontSize = 16.sp, fontWeight = FontWeight.Medium))
            Text(
                text = textSubtitle,
                style = TextStyle(color = ThemeColors.color06, fontSize = 13.sp, fontWeight = FontWeight.Light)
            )
        }
    }
}

/**
 * Full-width section bar with a background chosen by the caller and a padded label. addCostBox
 * uses it with color19.
 */
@Composable
fun headerItem(text: String, color: Color){
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(color)){
        Text(
            text = text,
            modifier = Modifier.padding(
                start = 20.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 8.dp
            ).align(Alignment.CenterVertically),
            style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        )
    }
}


/**
 * Label and value on one line, with an optional plus-fare note. Only the value and the note take
 * colorText, while the label is always color06. alignByBaseline puts the 14sp label and the 13sp
 * texts on a common baseline.
 */
@Composable
fun rowValuesFee(text1: String, text2: String, colorText: Color, addPlus: Boolean){
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White), verticalAlignment = Alignment.CenterVertically){
        Text(
            text = text1,
            modifier = Modifier.alignByBaseline(),
            style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp, fontWeight = FontWeight.Normal)
        )
        // The leading space and the 3dp start padding both separate the value from its label.
        Text(
            text = " $text2",
            modifier = Modifier.padding(start = 3.dp).alignByBaseline(),
            style = TextStyle(color = colorText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        )
        if(addPlus) {
            Text(
                stringResource(R.string.modify_value_plus_fare),
                modifier = Modifier.padding(start = 6.dp).alignByBaseline(),
                style = TextStyle(color = colorText, fontSize = 13.sp, fontWeight = FontWeight.Light)
            )
        }
    }
}

/**
 * Single fee line without a label, used when both rows would read the same. The text itself takes
 * colorText and is centred vertically in a 100dp row.
 */
@Composable
fun rowValuesFeeOne(text1: String, colorText: Color, addPlus: Boolean){
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .height(100.dp)
        .padding(end = 5.dp), verticalAlignment = Alignment.CenterVertically){
        Text(
            text = text1,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = TextStyle(color = colorText, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        )
        if(addPlus) {
            Text(
                text = stringResource(R.string.modify_value_plus_fare),
                modifier = Modifier.align(Alignment.CenterVertically).padding(start = 6.dp),
                style = TextStyle(color = colorText, fontSize = 13.sp, fontWeight = FontWeight.Light)
            )
        }
    }
}


/**
 * Lays out the fee rows in a 100dp padded white column, centred vertically. Distinct texts get a
 * before row and a during row, each labelled. Identical texts collapse into one unlabelled line
 * that uses row one's colour and plus flag. For example, two zero fees both give textZeroAmount,
 * so only one line shows, while a priced row one and a textNon row two give two labelled rows.
 */
@Composable
fun valuesFees(textRow1: String, textRow2: String, colorRow1: Color, colorRow2: Color, addPlus1: Boolean, addPlus2: Boolean){
    Column (modifier = Modifier
        .fillMaxWidth()
        .height(100.dp)
        .background(Color.White)
        .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp), verticalArrangement = Arrangement.Center){
        if (textRow1 != textRow2) {
            rowValuesFee(stringResource(id = R.string.modify_label_before), textRow1, colorRow1, addPlus1)
            // An empty Box with 16dp of top padding acts as the gap between the two rows.
            Box(modifier = Modifier.padding(top = 16.dp))
            rowValuesFee(stringResource(id = R.string.modify_label_during), textRow2, colorRow2, addPlus2)
        } else {
            rowValuesFeeOne(textRow1, colorRow1, addPlus1)
        }
    }


}
