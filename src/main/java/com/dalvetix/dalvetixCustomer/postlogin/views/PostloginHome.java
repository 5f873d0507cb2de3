/*
 * Runs the post-login home screen, which has a logo toolbar, a bottom navigation bar and a
 * fragment container that opens on a Dashboard. Tapping the dashboard item swaps in a fresh
 * Dashboard unless one is already showing. Tapping logout asks for confirmation, then starts
 * LoginWithMobileNo and finishes this screen. Back on the Dashboard asks the same logout question;
 * back on any other fragment only re-checks the dashboard item. The fragmentManager field is set
 * in onCreate and then read by the navigation listener, changeFragmentsWithData and onBackPressed,
 * so each of those relies on onCreate having reached that point.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.prelogin.views.LoginWithMobileNo;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class PostloginHome extends AppCompatActivity {

    //UI variables
    private BottomNavigationView bottomNavigationViewHome;

    /**
     * Set once in onCreate. If onCreate throws before that assignment, the later null dereference
     * in onBackPressed is caught by its outer catch, which shows the generic exception toast.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postlogin_home);

        try {
            // The home screen shows the logo layout instead of a text title and has no up arrow,
            // because nothing sits above it.
            Toolbar tbPostloginHome = findViewById(R.id.toolbar_postlogin_home);
            setSupportActionBar(tbPostloginHome);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
                LinearLayoutCompat llDSCLogo = findViewById(R.id.ll_toolbar_dsc_logo);
                AppCompatTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
                llDSCLogo.setVisibility(View.VISIBLE);
                tvToolbarTitle.setVisibility(View.GONE);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

            fragmentManager = getSupportFragmentManager();

            bottomNavigationViewHome = findViewById(R.id.bottom_navigation_postlogin_home);
            bottomNavigationViewHome.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            // The listener returns true on every path, so the tapped item is shown as selected.
            // This includes logout, even when the user then answers No.
            bottomNavigationViewHome.setOnNavigationItemSelectedListener(item -> {

                // fragment stays null for logout and for any unmatched item id; isDashboardShown
                // only matters in the dashboard branch.
                Fragment fragment = null;
                boolean isDashboardShown = true;
                try {
                    if (item.getItemId() == R.id.bottom_nav_dashboard) {
                        fragment = new Dashboard();
                        // The replace runs only when Dashboard is not already shown.
                        isDashboardShown = fragmentManager.findFragmentById(R.id.fragment_postlogin_home) instanceof Dashboard;
                        if (!isDashboardShown)
                            changeFragmentsWithData(fragment, "Dashboard");
                    } else if (item.getItemId() == R.id.bottom_nav_logout) {
                        try {
                            // The layout is inflated with a null parent because the AlertDialog
                            // attaches it through setView.
                            View viewDialog = LayoutInflater.from(this).inflate(R.layout.component_dialog_common, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setView(viewDialog);
                            TextView tvPopupMessage = viewDialog.findViewById(R.id.tv_popup_message);
                            // The logout_message resource is a format string whose argument is the
                            // current applicationID.
                            tvPopupMessage.setText(String.format(getResources().getString(R.string.logout_message), dalveTixCustomer.applicationID));
                            // A non-cancelable dialog makes the user choose Yes or No; tapping
                            // outside it does nothing.
                            builder.setCancelable(false)
                                    .setPositiveButton("Yes", (dialog, which) -> {
                                        dialog.dismiss();
                                        Intent i = new Intent(PostloginHome.this, LoginWithMobileNo.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        // finish() drops this screen after the login screen has
                                        // been started.
                                        finish();
                                    })
                                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                            AlertDialog alert = builder.create();
                            alert.show();
                        } catch (Exception e) {
                            // If the dialog cannot be built, logout goes ahead with no
                            // confirmation, and a success toast is shown instead.
                            Helper.showToastMsg(PostloginHome.this, "You have successfully logged out of dalveTix Customer app.");
                            Intent i = new Intent(PostloginHome.this, LoginWithMobileNo.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any error in handling the tap only shows the generic toast; the item is
                    // still marked selected.
                    Helper.showToastMsg(PostloginHome.this, getResources().getString(R.string.title_exception));
                }
                return true;
            });

            // The first Dashboard is added rather than replaced, under the back stack name
            // "ApplicationDetailsResp". A recreated screen (after a rotation, say) keeps the one
            // restored from its saved state.
            if (savedInstanceState == null) {
                Dashboard dashboard = new Dashboard();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.addToBackStack("ApplicationDetailsResp");
                ft.add(R.id.fragment_postlogin_home, dashboard);
                ft.commit();
            }
        } catch (Exception e) {
            Helper.showToastMsg(PostloginHome.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Stores fragmentName under "screenName" in the fragment's arguments, then replaces the
     * container's content, using the same name as the tag. For example, ("Dashboard") gives the
     * tag "Dashboard" and args {screenName: "Dashboard"}. Each call pushes an unnamed back-stack
     * entry.
     */
    private void changeFragmentsWithData(Fragment fragment, String fragmentName) {
        try {
            Bundle args = new Bundle();
            args.putString("screenName", fragmentName);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_postlogin_home, fragment, fragmentName);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Helper.showToastMsg(PostloginHome.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back on the Dashboard re-checks its nav item and then offers logout. Yes starts
            // LoginWithMobileNo with no extra flags and finishes this screen.
            if (fragmentManager.findFragmentById(R.id.fragment_postlogin_home) instanceof Dashboard) {
                try {
                    Menu menu = bottomNavigationViewHome.getMenu();
                    MenuItem menuItem = menu.findItem(R.id.bottom_nav_dashboard);
                    menuItem.setChecked(true);
                    View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_alert_message,
                            findViewById(R.id.ll_alert_dialog_main));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(viewDialog);
                    AppCompatTextView tvAlertMsg = viewDialog.findViewById(R.id.tv_alert_msg);
                    tvAlertMsg.setText(String.format(getResources().getString(R.string.logout_message), dalveTixCustomer.applicationID));
                    builder.setCancelable(false)
                            .setPositiveButton("Yes", (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(PostloginHome.this, LoginWithMobileNo.class));
                                finish();
                            })
                            .setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    // If the dialog cannot be shown, the screen simply closes.
                    finish();
                }
            } else {
                // On any other fragment, super.onBackPressed is not called, so no back-stack entry
                // is popped and the activity stays. Only the dashboard item is re-checked.
                Menu menu = bottomNavigationViewHome.getMenu();
                MenuItem menuItem = menu.findItem(R.id.bottom_nav_dashboard);
                menuItem.setChecked(true);
            }
        } catch (Exception e) {
            Helper.showToastMsg(PostloginHome.this, getResources().getString(R.string.title_exception));
        }
    }
}
