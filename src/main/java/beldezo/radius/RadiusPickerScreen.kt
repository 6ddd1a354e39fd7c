/*
 * Fragment that shows a radius picker built with Jetpack Compose inside a single ComposeView
 * instead of an inflated layout. onCreateView takes a RadiusViewModel from the hosting activity's
 * provider and passes it to createScreen. createScreen stacks a header, an accent divider, a
 * picker wheel and a footer OK button. The wheel shows the view model's labels and selected index,
 * and writes each new index back to the view model. The header icon and the OK button report back
 * only by calling signal methods on the view model.
 */
package beldezo.radius

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.rail.ui.views.PickerComposable
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.extensions.expandBottomSheetOnShow

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt can inject into this fragment only if its hosting activity is also a Hilt entry point.
 */
@AndroidEntryPoint
class RadiusPickerScreen : Hilt_RadiusPickerScreen() {
    /**
     * The footer passes no value when OK is tapped, so the chosen radius must already be in
     * viewModel.selectedIndex by the time signalClose runs.
     */
    @Composable
    fun createBottom(viewModel: RadiusViewModel) {
        Divider(modifier = Modifier.background(Color(0xFFE7E9EA)).fillMaxWidth().height(1.dp))
        BottomButton(stringResource(R.string.dialog_button_ok)) {
            viewModel.signalClose()
        }
    }

    /**
     * Header row of fixed 58dp height holding a 24dp icon button, a 22dp gap and the title in 18sp
     * weight 600.
     */
    @Composable
    fun createHeader(title: String, viewModel: RadiusViewModel) {
        MaterialTheme {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .padding(start = 8.dp, top = 7.dp, end = 8.dp, bottom = 7.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The header icon calls signalConfirm on the shared view model, while the footer's
                // OK button calls signalClose instead.
                IconButton(onClick = { viewModel.signalConfirm() }) {
                    Image(
                        painter = painterResource(R.drawable.ic_toolbar_icon_close),
                        contentDescription = AppContext.getString(R.string.accessibility_close),
                        modifier = Modifier.size(24.dp)
                    )
                }
                Spacer(Modifier.width(22.dp))
                Text(
                    title,
                    style = TextStyle(
                        color = ThemeColors.color06,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )
            }
        }
    }

    /**
     * The order of the calls in the Column is the on-screen order from top to bottom. The title
     * comes from the fragment's getString, so this runs only while the fragment has a context.
     */
    @Composable
    fun createScreen(viewModel: RadiusViewModel) {
        Column(modifier = Modifier.background(Color.White)) {
            // Inside Column the receiver `this` is ColumnScope, so the label makes it explicit
            // that these are the fragment's own composables.
            this@RadiusPickerScreen.createHeader(getString(R.string.search_radius), viewModel)
            Divider(modifier = Modifier.background(Color(0xFFFF694B)).fillMaxWidth().height(4.dp))
            this@RadiusPickerScreen.createWheel(viewModel)
            this@RadiusPickerScreen.createBottom(viewModel)
        }
    }

    /**
     * Centres a fixed 360 by 180dp wheel in a full-width row. It reads selectedIndex and
     * labelArray from the view model each time this function composes.
     */
    @Composable
    fun createWheel(viewModel: RadiusViewModel) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val wheelModifier: Modifier = Modifier.height(180.dp).width(360.dp)
            val selectedIndex = viewModel.selectedIndex
            val labelArray = viewModel.labelArray
            // Each item change is stored straight into viewModel.selectedIndex, so the view model,
            // not the wheel, keeps the selection that the OK path depends on.
            val onValueChange: (Int) -> Unit = { it: Int ->
                viewModel.selectedIndex = it
            }
            PickerComposable(selectedIndex, labelArray, modifier = wheelModifier, onItemChanged = onValueChange)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context: Context = requireContext()
        val moduleContext = ComposeView(context)
        val activity: FragmentActivity = requireActivity()
        // The view model is shared with the hosting activity
        val viewModelProvider = ViewModelProvider(activity)
        // Scoping to the activity means the same instance outlives this fragment's view and is
        // reached by anything else using that activity's provider.
        val viewModel: RadiusViewModel = viewModelProvider.get(RadiusViewModel::class.java)
        this.expandBottomSheetOnShow(false)
        // The composition is disposed when the view tree's lifecycle owner is destroyed, which for
        // a fragment is its view lifecycle, so it is released together with the returned view.
        moduleContext.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        moduleContext.setContent {
            this.createScreen(viewModel)
        }
        return moduleContext
    }
}
