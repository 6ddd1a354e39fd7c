// Stand-in for the Android "chips" recipient field (com.android.ex.chips), which no registry here
// serves: the recipient adapter under the name that an older build of the field gave it.
package com.android.ex.chips;

import android.content.Context;

public class a extends BaseRecipientAdapter {

    public a(Context context) {
        super(context);
    }
}
