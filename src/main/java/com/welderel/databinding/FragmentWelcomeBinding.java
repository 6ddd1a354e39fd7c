/*
 * Binds the welcome screen layout: a background video with a placeholder, a logo, two text views
 * for build and debug environment, the work-email input, a continue button, a terms block and a
 * waiting indicator. inflate creates the view tree and hands it to bind. bind looks up each
 * required view by ID in a fixed order, and for three included sections it wraps the found view in
 * that section's own binding object. The first missing ID ends the search and is reported by name
 * in a NullPointerException; otherwise every reference is stored in a final field and the root is
 * exposed through getRoot.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class FragmentWelcomeBinding {
    private final RelativeLayout rootView;

    public final TextView buildEnvironment;

    public final ImageView cwtLogo;

    public final TextView debugEnvironment;

    /**
     * Binding for the included work-email section, created by ErrorTextWithErrorBinding.bind on
     * the view found under the container ID.
     */
    public final ErrorTextWithErrorBinding enterWorkEmailContainer;

    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    public final RelativeLayout contentRoot;

    public final TextView continueButton;

    public final LinearLayout credentialsContainer;

    public final LinearLayout mainInputContainer;

    public final FrameLayout waitingIndicatorContainer;

    /**
     * Nested binding wrapping the view with ID waiting_indicator_view, kept separately from the
     * waitingIndicatorContainer frame.
     */
    public final WaitingIndicatorBinding waitingIndicator;

    public final VideoView backgroundVideo;

    public final FrameLayout videoPlaceHolder;

    public final TermsBlockBinding termsBlock;

    /**
     * Arguments are matched by position, so bind's call must follow this order exactly, which
     * differs from the field order; brandLogo is stored in cwtLogo.
     */
    private FragmentWelcomeBinding(RelativeLayout rootView, TextView buildEnvironment, ImageView brandLogo,
            TextView debugEnvironment, ErrorTextWithErrorBinding enterWorkEmailContainer, TextView continueButton,
            LinearLayout credentialsContainer, LinearLayout mainInputContainer, RelativeLayout contentRoot,
            TermsBlockBinding termsBlock, VideoView backgroundVideo, FrameLayout videoPlaceHolder,
            FrameLayout waitingIndicatorContainer, WaitingIndicatorBinding waitingIndicator) {
        this.rootView = rootView;
        this.buildEnvironment = buildEnvironment;
        this.cwtLogo = brandLogo;
        this.debugEnvironment = debugEnvironment;
        this.enterWorkEmailContainer = enterWorkEmailContainer;
        this.continueButton = continueButton;
        this.credentialsContainer = credentialsContainer;
        this.mainInputContainer = mainInputContainer;
        this.contentRoot = contentRoot;
        this.termsBlock = termsBlock;
        this.backgroundVideo = backgroundVideo;
        this.videoPlaceHolder = videoPlaceHolder;
        this.waitingIndicatorContainer = waitingIndicatorContainer;
        this.waitingIndicator = waitingIndicator;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so that parent still supplies layout parameters for the root,
     * then adds the root itself when attachToParent is true. Parent must be non-null in that case
     * or addView throws.
     */
    public static FragmentWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the layout's RelativeLayout root. The cast happens after the first seven
     * lookups, so a missing view among those is reported before a wrong root type.
     */
    public static FragmentWelcomeBinding bind(View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.build_environment;
            TextView buildEnvironment = ViewBindings.findChildViewById(rootView, id);
            if (buildEnvironment == null) {
                break missingId;
            }

            id = R.id.cwt_logo;
            ImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
            if (brandLogo == null) {
                break missingId;
            }

            id = R.id.debug_environment;
            TextView debugEnvironment = ViewBindings.findChildViewById(rootView, id);
            if (debugEnvironment == null) {
                break missingId;
            }

            id = R.id.enter_work_email_edit_field_container;
            // Looked up as a plain View because only the nested binding is stored. The nested bind
            // performs its own lookups and throws its own exception if they fail.
            View enterWorkEmailContainer = ViewBindings.findChildViewById(rootView, id);
            if (enterWorkEmailContainer == null) {
                break missingId;
            }
            ErrorTextWithErrorBinding binding_enterWorkEmailContainer = ErrorTextWithErrorBinding.bind(enterWorkEmailContainer);

            id = R.id.fragment_welcome_continue_btn;
            TextView continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.fragment_welcome_credentials_container;
            LinearLayout credentialsContainer = ViewBindings.findChildViewById(rootView, id);
            if (credentialsContainer == null) {
                break missingId;
            }

            id = R.id.fragment_welcome_main_input_container;
            LinearLayout mainInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainInputContainer == null) {
                break missingId;
            }

            // Casting the root here means a root of another type raises ClassCastException rather
            // than the missing-ID error.
            RelativeLayout contentRoot = (RelativeLayout) rootView;

            id = R.id.fragment_welcome_terms_block;
            View termsBlock = ViewBindings.findChildViewById(rootView, id);
            if (termsBlock == null) {
                break missingId;
            }
            // TermsBlockBinding.bind casts this view to RelativeLayout and needs the termsBlock
            // and termsBlockCheckbox children inside it.
            TermsBlockBinding binding_termsBlock = TermsBlockBinding.bind(termsBlock);

            id = R.id.fragment_welcome_video_bg;
            VideoView backgroundVideo = ViewBindings.findChildViewById(rootView, id);
            if (backgroundVideo == null) {
                break missingId;
            }

            id = R.id.fragment_welcome_video_bg_place_holder;
            FrameLayout videoPlaceHolder = ViewBindings.findChildViewById(rootView, id);
            if (videoPlaceHolder == null) {
                break missingId;
            }

            id = R.id.waiting_indicator_container;
            FrameLayout waitingIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (waitingIndicatorContainer == null) {
                break missingId;
            }

            id = R.id.waiting_indicator_view;
            View waitingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (waitingIndicator == null) {
                break missingId;
            }
            WaitingIndicatorBinding binding_waitingIndicator = WaitingIndicatorBinding.bind(waitingIndicator);

            // contentRoot appears twice: once as the private root returned by getRoot and once as
            // the public contentRoot field.
            return new FragmentWelcomeBinding(contentRoot, buildEnvironment, brandLogo, debugEnvironment,
                binding_enterWorkEmailContainer, continueButton, credentialsContainer, mainInputContainer,
                contentRoot, binding_termsBlock, backgroundVideo, videoPlaceHolder, waitingIndicatorContainer,
                binding_waitingIndicator);
        }
        // Reached only through break, with id holding the ID of the lookup that failed, for
        // example R.id.cwt_logo if the logo is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
