/*
 * Static helpers that find which permissions a context still lacks and start the system request
 * for them.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static String[] getMissingPermissions(Context context, String[] permissions){
        List<String> requestPerms = new ArrayList<String>();

        for(String perm : permissions){
            int permCheck = context.checkSelfPermission(perm);
            if(permCheck != PackageManager.PERMISSION_GRANTED){
                requestPerms.add(perm);
            }
        }
        // Returns null, not an empty array, when every permission is granted, so callers must
        // check for null.
        if(requestPerms.size() > 0){
            String[] permission = requestPerms.toArray(new String[requestPerms.size()]);
            return permission;
        }
        else{
            return null;
        }
    }

    public static void requestPermissions(Activity context, String[] permissions, int requestCode){
        // The answer arrives later through the activity's permission result callback, carrying the
        // same requestCode.
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }
}
