/*
 * Dialog-style activity that lists permissions passed in the launching intent, one row each with
 * title, description, status icon and request button, and asks for one permission when its button
 * is tapped. The intent lists are read in onCreate and again in onNewIntent, and the rows are
 * rebuilt from them each time. The index of the last requested row survives recreation, so the
 * result callback can mark that row granted with the check icon and hide its button. The label
 * "Konum izni" is mapped to the fine-location manifest permission; any other string is used as a
 * permission name.
 */
package com.ixvadex.weather.clock.library;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixvadex.weather.skyblue.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ActivityPermissionRequest extends AppCompatActivity {
    /**
     * Parallel lists from the intent: entry i of each describes row i, so titles and descriptions
     * need at least as many entries as permissions.
     */
    private List<String> permissions;
    private List<String> permissionsTitles;
    private List<String> permissionsDescriptions;
    private LinearLayout permissionsLayout;
    private ActivityResultLauncher<String> requestPermissionLauncher;
    private Map<String, Boolean> permissionResults = new HashMap<>();
    /**
     * Row of the pending request; -1 until a button is tapped, and restored from the saved state
     * bundle.
     */
    private int requestedPermissionIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so a result delivered after recreation still targets the right row.
        if (savedInstanceState != null)
            requestedPermissionIndex = savedInstanceState.getInt("requested_permission_index", -1);
        setContentView(R.layout.activity_permission_request);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f; // Arka planı %50 karart
        // Replaces all window flags with FLAG_DIM_BEHIND alone, which makes dimAmount take effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        Intent intent = getIntent();
        String permissionsDialogTitle = intent.getStringExtra("extra_permissions_dialog_title");
        TextView dialogPermissionTitle = findViewById(R.id.dialogPermissionTitle);
        // A non-empty title extra overrides the layout's default title.
        if (permissionsDialogTitle != null && !permissionsDialogTitle.isEmpty())
            dialogPermissionTitle.setText(permissionsDialogTitle);
        permissions = intent.getStringArrayListExtra("extra_permissions");
        permissionsTitles = intent.getStringArrayListExtra("extra_permissions_titles");
        permissionsDescriptions = intent.getStringArrayListExtra("extra_permissions_descriptions");

        // Without permissions or titles there is nothing to show, so the activity closes;
        // descriptions are not checked here.
        if (permissions == null || permissionsTitles == null) {
            finish();
            return;
        }

        Objects.toString(permissions);
        Objects.toString(permissionsTitles);

        permissionsLayout = findViewById(R.id.permissionsLayout);

        // The launcher is registered during onCreate, before the activity starts, as
        // registerForActivityResult requires.
        createActivityResultLauncher();
        createPermissionViews();
    }

    //yeni intent bu activity foreground'undayken delivered oluyor, delivered ettirmek istediklerimi delivered etmek için onNewIntent() kullandım
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this latest intent; the rows are then rebuilt from its
        // lists.
        setIntent(intent);

        permissions = intent.getStringArrayListExtra("extra_permissions");
        permissionsTitles = intent.getStringArrayListExtra("extra_permissions_titles");
        permissionsDescriptions = intent.getStringArrayListExtra("extra_permissions_descriptions");

        createPermissionViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the callback can find the requested row after a configuration change.
        outState.putInt("requested_permission_index", requestedPermissionIndex);
    }

    private void createActivityResultLauncher() {
        // Only a grant changes the UI; after a denial the row's button stays visible and can be
        // tapped again.
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {

            if (isGranted) {
                // İzin verildiğinde durumu güncellemek için
                ImageView status = permissionsLayout.getChildAt(requestedPermissionIndex).findViewById(R.id.permissionStatus);
                status.setImageResource(R.drawable.ic_check_circle_green);
                Button button = permissionsLayout.getChildAt(requestedPermissionIndex).findViewById(R.id.permissionButton);
                button.setVisibility(View.GONE);
            }

        });
    }

    private void createPermissionViews() {
        if (permissions == null)
            return;
        // Old rows are cleared so a new intent doesn't append a second set.
        permissionsLayout.removeAllViews();

        for (int i = 0; i < permissions.size(); i++) {
            final String permission = permissions.get(i);
            String title = permissionsTitles.get(i);
            String description = permissionsDescriptions.get(i);

            View permissionView = getLayoutInflater().inflate(R.layout.permission_item, permissionsLayout, false);

            TextView permissionTitle = permissionView.findViewById(R.id.permissionTitle);
            TextView permissionDescription = permissionView.findViewById(R.id.permissionDescription);
            ImageView permissionStatus = permissionView.findViewById(R.id.permissionStatus);
            Button permissionButton = permissionView.findViewById(R.id.permissionButton);

            permissionTitle.setText(title);
            permissionDescription.setText(description);

            // Permissions already granted get the check icon and no button from the start.
            if (ContextCompat.checkSelfPermission(this, getManifestPermission(permission)) == PackageManager.PERMISSION_GRANTED) {
                permissionStatus.setImageResource(R.drawable.ic_check_circle_green);
                permissionButton.setVisibility(View.GONE);
            }

            // Copied into a final local so each click handler keeps its own row number.
            final int index = i;
            permissionButton.setOnClickListener(v -> {
                getManifestPermission(permission);
                requestPermissionLauncher.launch(getManifestPermission(permission));
                getManifestPermission(permission);
                requestedPermissionIndex = index;
            });

            permissionsLayout.addView(permissionView);
        }


    }

    /**
     * Maps the custom label to its manifest name, e.g. "Konum izni" becomes
     * "android.permission.ACCESS_FINE_LOCATION", while "android.permission.CAMERA" comes back
     * unchanged.
     */
    private String getManifestPermission(String customPermission) {
        if (customPermission.equals("Konum izni"))
            return "android.permission.ACCESS_FINE_LOCATION";
        else
            return customPermission;
    }


}
