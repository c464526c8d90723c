// Stand-in for the game platform SDK's share module: it hands the item to Android's share sheet,
// whatever the channel, and reports success.
package com.ssjj.fnsdk.core.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class FNShare {
    private static final FNShare instance = new FNShare();

    public static FNShare getInstance() {
        return instance;
    }

    public void init(Activity activity) {
    }

    public void release(Activity activity) {
    }

    public void share(Activity activity, List<String> channels, FNShareItem item, FNShareListener listener) {
        share(activity, String.join(",", channels), item, listener);
    }

    public void share(Activity activity, String channel, FNShareItem item, FNShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(item.imagePath == null ? "text/plain" : "image/*");
        if (item.imagePath != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(item.imagePath)));
        }
        send.putExtra(Intent.EXTRA_SUBJECT, item.title);
        send.putExtra(Intent.EXTRA_TEXT, item.url == null ? item.text : item.text + " " + item.url);
        activity.startActivity(Intent.createChooser(send, channel));
        listener.onSucceed(item);
    }
}
