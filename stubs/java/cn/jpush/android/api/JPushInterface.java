// Stand-in for the JPush Android SDK (cn.jpush.android): the push service is outside this machine,
// so the device's alias and tags are only kept in memory for the process (a null alias or null tags
// leave the kept value unchanged, "" / an empty set clear it), and the callback, when given, is told
// success (code 0), posted on the main thread. The registration id is a fixed stand-in.
// deliver() is the push service's side: a message pushed to this device's alias reaches the app as its
// new-message broadcast (<package>.newmsg), which the app's own JPush receiver would send.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final String REGISTRATION_ID = "standin0jpush0registration";

    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return REGISTRATION_ID;
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
            if (tags != null) {
                JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** A message pushed to an alias: heard (and true returned) only when it is this device's alias. */
    public static boolean deliver(Context context, String toAlias, String message) {
        synchronized (JPushInterface.class) {
            if (toAlias == null || !toAlias.equals(alias)) {
                return false;
            }
        }
        context.sendBroadcast(new Intent(context.getPackageName() + ".newmsg").putExtra("message", message));
        return true;
    }
}
