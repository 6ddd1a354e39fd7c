/*
 * Lists feedback topics from a string array resource. When a topic is tapped, it opens a mail
 * intent addressed to the feedback address, with that topic as the subject and a generated
 * plain-text body. The topics array is kept in a field so the click listener can map a list
 * position back to the same string the adapter shows.
 */
package com.welderel.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.welderel.utils.FeedbackEmailBody;

public class FeedbackFaqTopicsFragment extends RootFragment {
	private ListView topicsListView;
	private String[] topics;

	public static FeedbackFaqTopicsFragment newInstance(Bundle arguments) {
		FeedbackFaqTopicsFragment f = new FeedbackFaqTopicsFragment();
		f.setArguments(arguments);
		return f;
	}

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_feedback_topics;
	}

	@Override
	protected void initViews(View rootView) {
		topicsListView = rootView.findViewById(R.id.topics_listview);
	}

	@Override
	protected void setupViews() {
		// The adapter gets this same array, so any tapped position is a valid index into topics.
		topics = getResources().getStringArray(R.array.feedback_topics_array);
		ArrayAdapter<String> topicsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_view_feedback_topics, topics);
		topicsListView.setAdapter(topicsAdapter);
		c.D(topicsListView, new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView aparent, View view, int position, long id) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Produces a URI of the form "mailto:?subject=...&to=...&cc=...&body=...".
					// Uri.Builder encodes each query value, so spaces and line breaks in the body
					// survive.
					Uri.Builder builder = new Uri.Builder();
					builder.scheme("mailto");
					builder.appendQueryParameter("subject", topics[position]);
					builder.appendQueryParameter("to", getString(R.string.feedback_email));
					builder.appendQueryParameter("cc", getString(R.string.feedback_email_cc));
                    String body = FeedbackEmailBody.buildFeedbackBody(getContext(),
                            SettingsManager.getInstance(getContext()).getLastTypedIdentifier());
					// The body is built as HTML, and fromHtml renders it to plain text before it
					// goes into the URI.
					body = Html.fromHtml(body).toString();
					builder.appendQueryParameter("body", body);
					intent.setData(builder.build());
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No mail app is installed; nothing is opened.
					}
				}
			}

		);
	}
}
