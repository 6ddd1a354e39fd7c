package com.common.chatmenu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat entry of a screen: a menu icon or a button that opens the chat screen, shown only where
 * the chat service allows it.
 */
public final class ChatMenuViews {

    private ChatMenuViews() {
    }

    /**
     * Shows the menu's chat item, adding it when the menu has none.
     */
    public static void addMenuIcon(Menu menu, final Activity activity, final String screenName,
                                   final IThirdPartyReportingManager reportingManager) {
        if (menu == null || activity == null) {
            return;
        }
        MenuItem item = menu.findItem(R.id.chat_icon);
        if (item == null) {
            item = menu.add(Menu.NONE, R.id.chat_icon, Menu.NONE, R.string.chat);
            item.setIcon(R.drawable.chat_menu_icon);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        item.setVisible(canShowOn(activity));
        item.setOnMenuItemClickListener(menuItem -> {
            openChat(activity, screenName, reportingManager);
            return true;
        });
    }

    /**
     * Makes the given button open the chat, and hides it where chat is not offered.
     */
    public static void bindChatView(View button, final Activity activity, final String screenName,
                                    final IThirdPartyReportingManager reportingManager) {
        if (button == null || activity == null) {
            return;
        }
        button.setVisibility(canShowOn(activity) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> openChat(activity, screenName, reportingManager));
    }

    public static void openChatMenu(Context context, String screenName, IThirdPartyReportingManager reportingManager) {
        openChat(context, screenName, reportingManager);
    }

    /**
     * Reports the click with the screen it came from, then starts the chat screen.
     */
    public static void openChat(Context context, String screenName, IThirdPartyReportingManager reportingManager) {
        if (reportingManager != null) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("Screen Name", screenName);
            reportingManager.trackMap("Chat Clicked", properties);
        }
        Intent intent = NavigationHelper.createIntent("NAV_CHAT");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean canShowOn(Activity activity) {
        return MainVariantProvider.getMainVariant().getChatService().canShowOn(activity);
    }
}
