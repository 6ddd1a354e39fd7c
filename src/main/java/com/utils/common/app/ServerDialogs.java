/*
 * Builds a debug dialog for picking the server environment. showServerDialog lists the
 * environments from AppConfig through ServerListAdapter, shows the dialog, and then starts one
 * ServerPingCallback per row. Each callback requests its server's URL in the background and, back
 * on the UI thread, swaps that row's progress bar for a success or error icon. Picking a row, or
 * confirming a typed host, sets the environment on LocalApplicationBase and resets the
 * configuration-updated value to 0. ServerRowHolder ties each row view to its widgets through the
 * view tag.
 */
package com.utils.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.galletix.utils.FeatureConfig;
import com.galletix.viewmodels.LiveDataViewModel;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.WeakRequestListener;
import com.utils.common.utils.download.impl.ByteArrayResponseHandler;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.log.AppLog;

public abstract class ServerDialogs {

    /**
     * Returns an HTML snippet, green for true and red for false, for text rendered as HTML.
     */
    public static String toColoredHtml(boolean value) {
        return (value) ? "<font color='green'>true</font>" : "<font color='red'>false</font>";
    }
    /**
     * listener and fragmentManager may be null. The listener is told only when the positive button
     * is pressed. Together they decide whether a short tap on a row closes the dialog.
     */
    public static void showServerDialog(final FragmentActivity activity, final CredentialsChooserListDialog.UserSelectionListener listener, final FragmentManager fragmentManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(
                "Select Server");
        builder.setMessage("release version: 25.1.24006");
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_debug_list, null);

        final ServerEnvironments.EnvironmentConfig[] servers = AppConfig.getEnvironments();
        // One slot per environment; the slots are filled only after the dialog is shown.
        ServerPingCallback[] pingCallbacks = new ServerPingCallback[servers.length];
        ServerListAdapter adapter = new ServerListAdapter(activity, servers);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.listView);



        final Button btnPositive = (Button) dialogLayout.findViewById(R.id.btn_positive);
        Button btnNegative = (Button) dialogLayout.findViewById(R.id.btn_negative);

        final EditText etCustomServer = (EditText) dialogLayout.findViewById(R.id.edittext_custom_server);


        listView.setAdapter(adapter);
        // Keeps the ping callbacks strongly reachable for as long as the list is.
        listView.setTag(pingCallbacks);

        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        // Not cancelable, so back and outside taps do nothing; the dialog closes through a button
        // or a row selection.
        dialog.setCancelable(false);
        com.appdynamics.eumagent.runtime.c.B(btnNegative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without changing the environment.
                dialog.dismiss();
            }
        });
        com.appdynamics.eumagent.runtime.c.B(btnPositive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customServerStr = etCustomServer.getText().toString();
                final FeatureConfig.CustomEnv environmentConfig = customServerStr.equalsIgnoreCase("") ? null :
                        new FeatureConfig.CustomEnv(
                                customServerStr, customServerStr,
                                "http://" + customServerStr, "http://" + customServerStr);

                // With an empty field nothing is changed, yet the listener is still notified and
                // the dialog still closes.
                if (environmentConfig != null) {
                    ((LocalApplicationBase) activity.getApplication()).setEnvironment(environmentConfig);
                    Toast.makeText(activity, "Selected Server: " + environmentConfig, Toast.LENGTH_SHORT).show();
                    SettingsManager prefs = SettingsManager.getInstance(activity);
                    prefs.setConfigurationUpdated(0);
                }
                if (listener != null) {
                    // Passes null as the selected user.
                    listener.onUserSelected(null);
                }
                dialog.dismiss();
            }
        });
        // A local class, so it can reach servers, activity, listener, fragmentManager and dialog,
        // which are final locals of the method.
        class ServerItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

            private boolean selectServer(int position, boolean isLongClick) {
                ServerEnvironments.EnvironmentConfig server = servers[position];
                boolean result = false;
                // A null entry leaves the environment as it is and returns false, so the dialog
                // stays open.
                if (server != null) {
                    ((LocalApplicationBase) activity.getApplication()).setEnvironment(server);
                    Toast.makeText(activity, "Selected Server: " + server, Toast.LENGTH_SHORT).show();

                    // The accounts base URL is posted to the activity's LiveDataViewModel only
                    // while logging is enabled; postValue may be called from any thread.
                    if (AppLog.isLoggingEnabled()) {
                        ((LiveDataViewModel) ViewModelProviders.of(activity).get(LiveDataViewModel.class)).getLiveData()
                                .postValue(server.getAccountsBaseUrl());
                    }
                    result = true;
                }
                // Runs even for a null entry, so every tap resets the configuration-updated value.
                SettingsManager prefs = SettingsManager.getInstance(activity);
                prefs.setConfigurationUpdated(0);

                // A long press closes the dialog after a successful pick; a short tap closes it
                // only when listener or fragmentManager is missing. Example: with both given, a
                // short tap on a valid row sets the environment and the dialog stays open.
                if ((isLongClick) || (listener == null || fragmentManager == null)) {
                    if (result) {
                        dialog.dismiss();
                    }
                }
                return result;
            }

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                selectServer(position, false);
            }

            @Override
            public boolean onItemLongClick(final AdapterView parent, View view, int position, long id) {
                // Returning true consumes the long press; false, for a null entry, leaves it
                // unhandled.
                return selectServer(position, true);
            }
        }

        ServerItemClickListener listItemClickListener = new ServerItemClickListener();

        com.appdynamics.eumagent.runtime.c.D(listView, listItemClickListener);
        listView.setOnItemLongClickListener(listItemClickListener);

        dialog.show();// show dialog before pinging starts

        // Each callback starts its request in its constructor and is stored in the array already
        // tagged on the list, so the tag ends up holding every callback.
        for (int i = 0; i < servers.length; i++) {
            pingCallbacks[i] = new ServerPingCallback(listView, i, servers[i].getServerUrl(), activity);
        }
    }

    /**
     * pings a server and shows the result in its list row
     */
    static class ServerPingCallback implements RequestListener {

        final RequestDownload.RequestTask download;
        Context context;

        ListView listView;
        int position;

        /**
         * Starts the request at once. The context must be an Activity, because results are posted
         * through its runOnUiThread.
         */
        public ServerPingCallback(ListView listView, int position, String url, Context context) {
            this.listView = listView;
            this.position = position;
            this.context = context;

            ByteArrayResponseHandler bhandler = new ByteArrayResponseHandler(false);
            StreamBodyHandler handler = new StreamBodyHandler(bhandler);
            RequestConfig requestConfig = DownloadRequestFactory.forUrl(url, handler);
            // The request holds this callback only weakly, which is why showServerDialog keeps the
            // callbacks in the list tag.
            download = new RequestDownload.RequestTask(requestConfig, new WeakRequestListener(this));
            download.setRetryOnFailure(true);

            download.executeOnPool();
        }

        /**
         * called if download was successful
         */
        @Override
        public void onSuccess(DownloadFuture call, Object o) {
            byte[] bytes = (byte[]) o;
            showSuccess(call, bytes);
        }

        /**
         * marks our row as reachable
         */
        public void showSuccess(DownloadFuture call, byte[] bytes) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ListView listView = ServerPingCallback.this.listView;
                    // ListView keeps child views only for visible rows, so the child index is the
                    // position minus the first visible position. For example, position 7 with row
                    // 4 first visible is child 3. Out-of-range indexes give null.
                    View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                    if (view == null) {
                        // Row is not currently shown
                        return;
                    }
                    // The holder was attached in ServerListAdapter.getView.
                    ServerRowHolder holder = (ServerRowHolder) view.getTag();
                    // ok to touch the View since this is in the UI thread
                    holder.progressView.setVisibility(View.GONE);
                    holder.statusView.setImageResource(R.drawable.icon_success_bullet);
                    holder.statusView.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * called when download failed. Displays an error in our ListView row
         *
         * @param call
         * @param error
         * @param statusCode
         * @param source
         */
        @Override
        public void onError(DownloadFuture call, Throwable error, int statusCode,
                            DownloadCallbackErrors.DownloadError source) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ListView listView = ServerPingCallback.this.listView;
                    // Same row lookup as showSuccess; here the row shows the error icon.
                    View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                    if (view == null) {
                        // Row is not currently shown
                        return;
                    }
                    ServerRowHolder holder = (ServerRowHolder) view.getTag();
                    // ok to touch the View since this is in the UI thread
                    holder.progressView.setVisibility(View.GONE);
                    holder.statusView.setImageResource(R.drawable.icon_error_bullet);
                    holder.statusView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onStart(DownloadFuture call) {
            // no implementation
        }

        @Override
        public void onFinish(DownloadFuture call) {
            // no implementation
        }
    }


    /**
     * adapter for displaying clickable server list
     */
    static class ServerListAdapter extends ArrayAdapter<ServerEnvironments.EnvironmentConfig> {

        Context context;
        ServerEnvironments.EnvironmentConfig[] servers;

        /**
         * Resource id 0 is passed because getView inflates its own row layout.
         */
        public ServerListAdapter(Context context, ServerEnvironments.EnvironmentConfig[] objects) {
            super(context, 0, objects);
            this.servers = objects;
            this.context = context;
        }

        @Override
        public int getCount() {
            return servers.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServerRowHolder holder = null;
            View view = convertView;
            // A new row is inflated and its widgets cached in a ServerRowHolder tag; a recycled
            // row reuses its existing tag.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.dialog_debug_row, parent, false);
                holder = new ServerRowHolder();
                holder.nameView = (TextView) view.findViewById(R.id.textViewName);
                holder.progressView = (ProgressBar) view.findViewById(R.id.progress_connection);
                holder.statusView = (ImageView) view.findViewById(R.id.imageViewStatus);
                view.setTag(holder);
            } else {
                holder = (ServerRowHolder) convertView.getTag();
            }
            holder.nameView.setText(servers[position].toString());

            // Every bind resets the row to pending, so an earlier ping result is cleared whenever
            // the row is rebound, for example after scrolling.
            holder.progressView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            return view;
        }
    }

    /**
     * holds UI components for items in server list
     */
    static class ServerRowHolder {
        /**
         * Private, but still reachable from the enclosing class and the other classes nested in
         * it.
         */
        private TextView nameView;
        private ProgressBar progressView;
        private ImageView statusView;
    }
}
