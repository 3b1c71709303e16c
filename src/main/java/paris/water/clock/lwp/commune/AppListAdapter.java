/*
 * Shows a list of ServiceAppsLoader.ServiceApp entries in a RecyclerView, one row per app with its
 * icon and name, and opens the store page of the app the user taps. The adapter keeps the list it
 * was given and reads it on every bind and click, and getItemCount reports that list's size. Icons
 * load through Glide tied to the given Activity, and one drawable covers both the loading and the
 * failure state.
 */
package paris.water.clock.lwp.commune;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import paris.apple.clock.lwp.R;
import paris.apple.clock.lwp.commune.ServiceAppsLoader;

/**
 * Takes the list by reference, so later changes to it must be followed by the usual RecyclerView
 * notify calls before the rows reflect them.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private ArrayList<ServiceAppsLoader.ServiceApp> apps;
    private Activity activity;

    public AppListAdapter(Activity activity, ArrayList<ServiceAppsLoader.ServiceApp> apps) {
        this.apps = apps;
        this.activity = activity;

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kuusrb25, parent, false);
        return new AppViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        // The position is read once from the holder at bind time, and the click listener below
        // reuses this captured value to find the package name.
        final int adapterPosition = holder.getAdapterPosition();
        ServiceAppsLoader.ServiceApp app = apps.get(adapterPosition);


        Glide.with(activity)
                .load(app.getIconUrl())
                .placeholder(R.drawable.ic_trendingapps)
                .error(R.drawable.ic_trendingapps)
                .into(holder.appIcon);

        holder.appName.setText(app.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = apps.get(adapterPosition).getPackageName();
                // Appends the package name to the market details URI and starts whatever installed
                // activity handles that URI.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the icon and name views once per inflated row, so each bind reuses them instead of
     * searching the layout again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;

        public AppViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            appIcon = itemLayoutView.findViewById(R.id.img_applogo);
            appName = itemLayoutView.findViewById(R.id.txt_appname);
        }
    }
}
