/*
 * Requests a set of runtime permissions and reports, for each permission, whether it was granted.
 * If every permission is already held, getSynchronousPermissionResult answers at once and no
 * launch is needed. Otherwise the Companion builds a REQUEST_PERMISSIONS Intent that carries the
 * names. parseResult then reads the same PERMISSIONS extra back, along with the grant-result
 * extra, and pairs each name with its outcome. Input reaches the Object-typed overrides as a
 * String[] and is cast before use.
 */
package activity.contract;

import a6.g_2;
import a6.i_2;

import android.content.Context;
import android.content.Intent;

import e6.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import p5.l_2;
import p5.p_2;

import q5.b0_2;
import q5.h_2;

public final class RequestMultiplePermissionsContract extends ResultContract {

    public static final Companion Companion = new Companion(null);

    public RequestMultiplePermissionsContract() {}

    @Override
    public Intent createIntent(Context context,
            Object input) {

        return createIntentForPermissions(context, (String[])input);
    }

    @Override
    public ResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {

        return getSynchronousPermissionResult(context, (String[])input);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK, so any other code, such as a cancel, takes the b0_2.d() path
        // without reading the Intent.
        if (resultCode != -1) {
            return b0_2.d();
        } else if (intent == null) {
            return b0_2.d();
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // Both arrays must be present. Each name is paired with the boolean at the same index,
            // so grantResults {0, -1} for two names gives true and then false.
            if (grantResults != null && permissions != null) {
                // A grant result of 0 means the permission was granted.
                Collection granted = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    granted.add(grantResult == 0);
                }
                return b0_2.g(h_2.z(q5.b_2.e(permissions), granted));
            }
            return b0_2.d();
        }
    }

    public Intent createIntentForPermissions(Context context, String[] input) {

        i_2.e(context, "context");
        i_2.e(input, "input");
        return Companion.createIntent(input);
    }

    public ResultContract.SynchronousResult getSynchronousPermissionResult(Context context,
            String[] input) {
        i_2.e(context, "context");
        i_2.e(input, "input");
        // With no permissions to check, a synchronous result built from b0_2.d() is returned, so
        // nothing is launched.
        boolean empty = input.length == 0;
        if (empty) {
            return new ResultContract.SynchronousResult(b0_2.d());
        } else {
            boolean allGranted = true;

            // The scan stops at the first permission for which androidx.core.content.a_2.a returns
            // nonzero. Any such permission makes this method return null, so no synchronous result
            // is available.
            for (String permission : input) {
                if (androidx.core.content.a_2.a(context, permission) != 0) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // The map capacity is derived from input.length through b0_2.a and d_2.a, with 16
                // as the other argument.
                int capacity = d_2.a(b0_2.a(input.length), 16);
                Map result = new LinkedHashMap<>(capacity);

                // Each permission maps to TRUE in input order. A name that appears twice becomes
                // one key.
                for (String permission : input) {
                    l_2 entry = p_2.a(permission, Boolean.TRUE);
                    result.put(entry.c(), entry.d());
                }

                return new ResultContract.SynchronousResult(result);
            } else {
                return null;
            }
        }
    }

    public static final class Companion {
        public Companion(g_2 marker) {
            this();
        }

        private Companion() {
        }

        public final Intent createIntent(String[] input) {
            i_2.e(input, "input");
            // The action and the PERMISSIONS extra key match the extra key that parseResult reads
            // back.
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            i_2.d(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }
    }
}
