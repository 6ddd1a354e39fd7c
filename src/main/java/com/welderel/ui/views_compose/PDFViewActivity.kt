/*
 * Displays a PDF from a URL under a top bar with a back icon. onCreate reads the "urlPDF" and
 * "title_bar" extras from the launching intent and passes them to PDFMainScreen. The screen puts
 * the title in the top bar and hands the URL to PDFView. The back icon finishes the activity
 * through the callback it is given.
 */
package com.welderel.ui.views_compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.galletix.cwttogo.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PDFViewActivity : Hilt_PDFViewActivity() {
    override fun getBIViewName(): String {
        return ""
    }

    override fun getBIModuleName(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so PDFMainScreen never receives null for the
        // URL or the title.
        setContent {
            PDFMainScreen(
                url = intent.getStringExtra("urlPDF") ?: "",
                title = intent.getStringExtra("title_bar") ?: "",
                finishClicked = {
                    finish()
                }
            )
        }
    }

    /**
     * The back icon only invokes finishClicked, so closing depends on the lambda the caller
     * supplies; onCreate supplies finish().
     */
    @Composable
    fun PDFMainScreen(
        url: String,
        title: String,
        finishClicked: () -> Unit,
    ) {
        rememberNavController()

        Scaffold(
            topBar = {
                TopBar(
                    title = title,
                    iconId = R.drawable.action_bar_icon_back_primary_color,
                    onIconClicked = {
                        finishClicked()
                    },
                )
            },
            content = {
                PDFView(
                    pdfUrl = url,
                )
            }
        )
    }

    companion object
}
