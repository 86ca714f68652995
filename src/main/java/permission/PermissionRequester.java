/*
 * Asks the activity's user for runtime permissions and reports the outcome to a
 * PermissionCallback. requestPermissions requests only the permissions not yet granted, under
 * request code 10000, or calls onAllGranted at once when none are missing. The activity must
 * forward its permission result to onPermissionResult, which completes the round. The callback is
 * kept in a field, so a later request replaces a pending one.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.torvefen.sjlog.R;

import java.util.HashMap;

public class PermissionRequester {

    private Activity activity;
    private PermissionCallback callback;
    /**
     * Maps each permission name to the note reported when that permission is denied; a name not in
     * this map adds the text null to the list.
     */
    private final HashMap<Object, Object> permissionNotes;

    public PermissionRequester(Activity context){
        this.activity = context;
        permissionNotes = new HashMap<Object, Object>();
        permissionNotes.put(Manifest.permission.READ_PHONE_STATE, activity.getString(R.string.phone_permission_note));
        permissionNotes.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.storage_permission_note));
        permissionNotes.put(Manifest.permission.ACCESS_FINE_LOCATION, activity.getString(R.string.location_permission_note));
        permissionNotes.put(Manifest.permission.RECORD_AUDIO, activity.getString(R.string.record_permission_note));
        permissionNotes.put(Manifest.permission.CAMERA, activity.getString(R.string.camera_permission_note));
        permissionNotes.put(Manifest.permission.RECEIVE_SMS, "收短信权限");
        permissionNotes.put(Manifest.permission.READ_SMS, "读短信权限");
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback){
        this.callback = callback;

        String[] permission = PermissionUtils.getMissingPermissions(activity, permissions);

        if(permission != null && permission.length > 0){
            PermissionUtils.requestPermissions(activity, permission, 10000);
        }
        else{
            this.callback.onAllGranted();
        }
    }

    public boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 10000){
            boolean result = true;
            StringBuilder sb = new StringBuilder();
            // Builds the denied list with a trailing comma, e.g. a denied CAMERA and RECORD_AUDIO
            // give the camera note, a comma, the record note and a final comma. An empty
            // grantResults leaves result true, so all granted is reported.
            for(int i=0; i<grantResults.length; i++){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    result = false;
                    sb.append(permissionNotes.get(permissions[i])+",");
                }
            }
            if(result){
                callback.onAllGranted();
            }
            else{
                callback.onDenied(sb.toString());
            }
            // True tells the caller that this result belonged to this requester.
            return true;
        }
        else{
            return false;
        }
    }
}
