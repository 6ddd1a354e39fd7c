/*
 * A WebChromeClient that answers a web page's file input with a chooser offering gallery images
 * and, when a camera app exists, a photo captured into a temporary cache file. onShowFileChooser
 * stores the page's callback and checks camera permission, plus storage write below Android Q.
 * When nothing is missing it opens the chooser at once; otherwise it opens it after the permission
 * callback. The result launcher or a permission refusal answers the stored callback and clears it.
 * Both launchers are registered in field initializers, so the client must be constructed while the
 * fragment is still initializing.
 */
package com.welderel.ui.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.galletix.utils.AppContext
import java.io.File

class FileChooserClient(private val fragment: Fragment) : WebChromeClient() {

    /**
     * Pending callback from the page; at most one is held, and each path that answers it sets it
     * back to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Absolute path of the latest capture target file; null when no camera app resolved.
     */
    private var cameraImagePath: String? = null

    private val filePickerLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data      // Intent?
            // Example: a cancel gives null; a gallery pick returns its Uri in data.data; a camera
            // capture usually returns no data Uri, so the saved path is used.
            val uris: Array<Uri>? = when {
                result.resultCode != Activity.RESULT_OK -> null
                data?.data != null -> arrayOf(data.data!!)  // gallery
                // Reached for an OK result without a data Uri; the content Uri is rebuilt from the
                // saved path with the same authority used when launching.
                cameraImagePath != null -> {
                    // Wrap raw file:// in a content:// Uri for safe handoff
                    val file = File(cameraImagePath!!)
                    arrayOf(
                        FileProvider.getUriForFile(
                            fragment.requireContext(),
                            "com.galletix.cwttogo.webviewfileprovider",
                            file
                        )
                    )
                }

                else -> null
            }
            // A null array tells the WebView the selection was cancelled.
            filePathCallback?.onReceiveValue(uris)
            filePathCallback = null
        }

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            if (perms.values.all { it }) {
                launchChooser()
            } else {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        }

    /**
     * Returns true when nothing is missing, so the caller launches now; otherwise it starts the
     * permission request and returns false, and permissionLauncher continues from there.
     */
    private fun requestMissingPermissions(): Boolean {
        val needed = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), android.Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) needed += android.Manifest.permission.CAMERA

        // Storage write is requested only below Android Q (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(fragment.requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) needed += android.Manifest.permission.WRITE_EXTERNAL_STORAGE

        return if (needed.isEmpty()) true else {
            permissionLauncher.launch(needed.toTypedArray())
            false
        }
    }

    private fun createImageFile(): File {
        val cache = AppContext.getContext().cacheDir
        // Each call creates a new, uniquely named empty .jpg in the app cache directory.
        return File.createTempFile("cwt_", ".jpg", cache)
    }

    private fun launchChooser() {
        // 1) camera intent
        val captureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE).run {
            // A null resolve means no camera app; capture is then left out and the path cleared so
            // the result handler cannot use a stale file.
            if (resolveActivity(fragment.requireContext().packageManager) != null) {
                val photoFile = createImageFile()
                cameraImagePath = photoFile.absolutePath
                val photoUri = FileProvider.getUriForFile(
                    fragment.requireContext(),
                    "com.galletix.cwttogo.webviewfileprovider",
                    photoFile
                )
                // The camera writes the full image to this Uri instead of returning it in the
                // result intent.
                putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                this
            } else {
                cameraImagePath = null
                null
            }
        }

        // 2) gallery intent
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }

        // Only offer capture as an initial chooser intent if supported
        val extras: Array<Parcelable> = if (captureIntent != null) arrayOf(captureIntent) else arrayOf()

        val chooser = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, galleryIntent)
            putExtra(Intent.EXTRA_TITLE, "Image Chooser")
            putExtra(Intent.EXTRA_INITIAL_INTENTS, extras)
        }

        // The outcome arrives in filePickerLauncher, which answers and clears filePathCallback.
        filePickerLauncher.launch(chooser)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Single-slot: cancel any previous pending callback
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback

        // When permissions are missing, the chooser opens later from permissionLauncher's callback
        // instead.
        if (requestMissingPermissions()) {
            launchChooser()
        }
        // Returning true tells the WebView this client will invoke filePathCallback itself.
        return true
    }
}
