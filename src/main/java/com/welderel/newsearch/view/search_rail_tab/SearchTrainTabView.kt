/*
 * Renders a Compose tab strip inside a classic Android View so the user can choose a single,
 * return or, when the view model reports forward, open-return rail search. The view model is found
 * lazily through the view tree's ViewModelStoreOwner. Its fraction drives both the offset of an
 * animated highlight card and which tab is marked selected. A click updates the view model's way
 * state first and then tells the strategy, set through setStrategy, which tab id was pressed. Each
 * tab builds one spoken description from its label and selection state.
 */
package com.welderel.newsearch.view.search_rail_tab

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.galletix.cwttogo.R
import com.welderel.newsearch.view.SearchScreen
import com.welderel.rail.data.entities.search.RailSearchData
import kotlin.LazyThreadSafetyMode

/**
 * The JvmOverloads constructor lets the view be inflated from XML with an AttributeSet, and the
 * default style attribute is fixed at 0.
 */
class SearchTrainTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs, 0) {

    /**
     * The owner is resolved on the first read, with no thread synchronisation. If no owner is
     * found, null is cached and every later read returns null too.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        this.findViewTreeViewModelStoreOwner()?.let {
            ViewModelProvider(it).get(SearchRailTabViewModel::class.java)
        }
    }

    /**
     * Every use below is null-safe. Without a view model the highlight sits at fraction 0, no tab
     * is marked selected, and clicks reach only the strategy.
     */
    val viewModel: SearchRailTabViewModel? by viewModelLazy

    /**
     * This may stay null, in which case a click only updates the view model.
     */
    private var strategy: SearchScreen? = null

    fun setStrategy(strategy: SearchScreen?) {
        this.strategy = strategy
    }

    /**
     * AbstractComposeView calls this when it creates its composition, so the whole strip is built
     * from SearchTab.
     */
    @Composable
    override fun Content() {

        SearchTab()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun SearchTab() {
        // The animation moves toward the view model's fraction, or toward 0 when there is no view
        // model. Only the highlight's offset uses this animated value; the selection checks below
        // read the fraction directly.
        val position by animateFloatAsState(
            targetValue = viewModel?.getFraction() ?: 0f
        )
        // Slider position at which the "return" tab counts as selected
        val mid = if (viewModel?.getIsForward() == true) {
            // With three equal tabs, the return tab starts a third of the way across. With two
            // tabs it starts halfway.
            0.33333F
        } else {
            0.5F
        }
        MaterialTheme {

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(11.dp),
                elevation = 0.dp,
                shape = RoundedCornerShape(0.dp),
                border = BorderStroke(1.dp, colorResource(id = R.color.wpc07))
            ) {
                // maxWidth turns the fraction into a distance. For example, a 360dp width at
                // position 0.5 gives a 180dp offset and a 180dp highlight over the second of two
                // tabs, while 0.66666 with three tabs gives 240dp and a 120dp highlight.
                BoxWithConstraints {
                    // Highlight that slides behind the selected tab
                    Card(
                        modifier = Modifier
                            .offset(x = (this.maxWidth * position))
                            .width(this.maxWidth / if (viewModel?.getIsForward() == true) 3F else 2F)
                            .fillMaxHeight(),
                        shape = RoundedCornerShape(0.dp),
                        backgroundColor = colorResource(id = R.color.wpc07),
                        elevation = 4.dp
                    ) {
                    }
                    // The Row comes after the highlight card in the same box, so the tabs draw on
                    // top of it.
                    Row(
                        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // weight(1f) on every tab splits the width equally between two or three
                        // tabs.
                        TabItem(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .layoutId(R.id.railTabSingleId)
                                .semantics {
                                    // testTagsAsResourceId exposes the tag as a resource id, so UI
                                    // Automator tests can find the tab by this name.
                                    testTag = "Rail.Search.Single"
                                    testTagsAsResourceId = true
                                }
                                .clickable { viewModel?.updateForState(RailSearchData.RailWayState.Single)
                                    strategy?.onItemClicked(R.id.railTabSingleId, bundleOf())
                                },
                            icon = R.drawable.ic_rail_search_single_selected,
                            text = R.string.rail_single,
                            isSelected = (viewModel?.getFraction() == 0f)
                        )
                        Divider(
                            color = colorResource(id = R.color.wpc07),
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp)
                        )
                        TabItem(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .layoutId(R.id.railTabReturnId)
                                .semantics {
                                    testTag = "Rail.Search.Return"
                                    testTagsAsResourceId = true
                                }
                                .clickable { viewModel?.updateForState(RailSearchData.RailWayState.Return)
                                    // The return tab passes its own id, letting the strategy tell
                                    // the tabs apart.
                                    strategy?.onItemClicked(R.id.railTabReturnId, bundleOf())
                                },

                            icon = R.drawable.ic_rail_search_return_selected,
                            text = R.string.rail_return,
                            isSelected = (viewModel?.getFraction() == mid)
                        )
                        // The third tab and its divider are composed only in forward mode. This
                        // matches the one-third highlight width and mid value above.
                        if (viewModel?.getIsForward() == true) {
                            Divider(
                                color = colorResource(id = R.color.wpc07),
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(1.dp)
                            )
                            TabItem(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .layoutId(R.id.railTabOpenReturnId)
                                    .semantics {
                                        testTag = "Rail.Search.OpenReturn"
                                        testTagsAsResourceId = true
                                    }
                                    .clickable { viewModel?.updateForState(RailSearchData.RailWayState.OpenReturn)
                                        strategy?.onItemClicked(R.id.railTabOpenReturnId, bundleOf())
                                    },
                                icon = R.drawable.ic_rail_search_open_unselected,
                                text = R.string.rail_open_return,
                                isSelected = (viewModel?.getFraction() == 0.66666F)
                            )
                        }
                    }
                }
            }
        }


    }

    /**
     * The caller's modifier carries the weight, test tag and click handler, and this function adds
     * the tab's semantics on top of it.
     */
    @Composable
    fun TabItem(
        modifier: Modifier,
        @DrawableRes icon: Int,
        @StringRes text: Int,
        isSelected: Boolean
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = modifier.clearAndSetSemantics {
                // The label and the selected or not-selected string come from resources and are
                // joined by a space, for example the single label followed by the selected text.
                val description = "${context.getString(text)} ${if (isSelected) context.getString(R.string.selected) else context.getString(R.string.not_selected)}"
                this.contentDescription = description
            }
        ) {
            // The icon has no description of its own because the column's description already
            // covers the whole tab.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = colorResource(id = if (isSelected) R.color.white else R.color.wtx01)
            )
            // The label's semantics are cleared so a screen reader speaks only the column's
            // combined description.
            Text(
                text = stringResource(id = text),
                modifier = Modifier.padding(bottom = 5.dp).clearAndSetSemantics {  },
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                    color = colorResource(id = if (isSelected) R.color.white else R.color.wtx01)
                )
            )
        }
    }

}
