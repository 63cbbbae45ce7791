/*
 * Lets the user pick installed packages that declare activities for a blacklist or a whitelist,
 * and returns their package names to the caller. The launch helpers start it for a result, passing
 * the mode as an int extra. onCreate loads the app list in a background AsyncTask behind a
 * progress dialog, then builds AppAdapter, preselects the packages saved for that mode and
 * attaches the adapter. The adapter's selected list is the shared state: checkbox toggles, the
 * select menu and the OK button all read or replace it. Each handler that changes it also updates
 * whether OK is enabled.
 */
package com.mivavan.screentattoo.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mivavan.screentattoo.common.PreferenceHelper;
import com.mivavan.screentattoo.common.R;
import com.mivavan.screentattoo.common.TattooConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppListActivity extends Activity implements View.OnClickListener, TattooConst {

	/**
	 * Static and keyed by App instances; App has no equals or hashCode, so lookups match only the
	 * same objects from the current list. It is created in onCreate and cleared in onDestroy.
	 */
	private static HashMap<App, Drawable> LOGOCACHEMAP;
	private AppAdapter mAdapter;
	private RUNNING_MODE mMode;
	private ListView mAppList;
	private Button mOkBtn;

	private static final String EXTRA_LIST_MODE = "EXTRA_LIST_MODE";

	public static void launchBlacklistAppActivity(final Activity caller, final int requestCode) {

		final Intent intent = new Intent(caller, AppListActivity.class).putExtra(EXTRA_LIST_MODE,
				RUNNING_MODE.BLACKLIST.toInt());
		caller.startActivityForResult(intent, requestCode);
	}

	public static void launchWhiteListAppActivity(final Activity caller, final int requestCode) {
		final Intent intent = new Intent(caller, AppListActivity.class).putExtra(EXTRA_LIST_MODE,
				RUNNING_MODE.WHITELIST.toInt());
		caller.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_select);

		// A missing extra yields 0; for any mode other than BLACKLIST or WHITELIST, loadSelected
		// returns without preselecting anything.
		mMode = RUNNING_MODE.fromInt(getIntent().getIntExtra(EXTRA_LIST_MODE, 0));
		mAppList = (ListView) findViewById(R.id.list_apps);
		mAppList.setFastScrollEnabled(true);
		mOkBtn = (Button) findViewById(R.id.btn_ok);
		mOkBtn.setEnabled(false);

		final ProgressDialog dialog = ProgressDialog.show(this, null, "Getting application list.");
		new AsyncTask<Void, Void, ArrayList<App>>() {

			@Override
			protected ArrayList<App> doInBackground(Void... params) {
				ArrayList<App> list;

				// Any failure gives an empty list, so the adapter is still built and the progress
				// dialog is still dismissed.
				try {
					list = loadAppList();
				} catch (Exception e) {
					e.printStackTrace();
					list = new ArrayList<App>();
				}

				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<App> result) {
				super.onPostExecute(result);

				// mAdapter is null until this point; the select menu checks for null, and OK stays
				// disabled until loadSelected or a selection enables it.
				mAdapter = new AppAdapter(AppListActivity.this, result);
				mAdapter.loadSelected(mMode);
				mAppList.setAdapter(mAdapter);
				dialog.dismiss();
			}

		}.execute();

		findViewById(R.id.btn_select_app).setOnClickListener(this);
		mOkBtn.setOnClickListener(this);

		// Created after the task starts, but onPostExecute runs on the UI thread only after
		// onCreate returns, so getView never sees a null map.
		LOGOCACHEMAP = new HashMap<App, Drawable>();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LOGOCACHEMAP.clear();
	}

	private static class App {

		String name;
		String pkg;

		private static class AppSorter implements Comparator<App> {

			@Override
			public int compare(App lhs, App rhs) {
				// Sorts by label with String.compareTo, which compares char codes, so uppercase
				// labels come before lowercase ones.
				return lhs.name.compareTo(rhs.name);
			}

		}
	}

	private class AppAdapter extends ArrayAdapter<App> {

		private ArrayList<App> mApps;
		private ArrayList<App> selected = new ArrayList<App>();

		public AppAdapter(Context context, ArrayList<App> objects) {
			// The same list is passed to super and kept in mApps, so getItem positions and mApps
			// agree.
			super(context, 0, 0, objects);
			mApps = objects;
		}

		public void loadSelected(RUNNING_MODE mode) {
			ArrayList<String> saved;

			switch (mode) {
			case BLACKLIST: {
				saved = PreferenceHelper.getBlackList(getContext());
			}
				break;
			case WHITELIST: {
				saved = PreferenceHelper.getWhiteList(getContext());
			}
				break;
			default: {
				return;
			}
			}

			// Saved packages that are no longer installed match nothing, but OK is still enabled
			// whenever the saved list is non-empty.
			if (saved.size() > 0) {
				mOkBtn.setEnabled(true);
				for (App app : mApps) {
					if (saved.contains(app.pkg)) {
						selected.add(app);
					}
				}
			}

		}

		public void selectAll() {
			selected.clear();
			selected.addAll(mApps);
			notifyDataSetChanged();
			mOkBtn.setEnabled(true);
		}

		public void selectNone() {
			selected.clear();
			notifyDataSetChanged();
			mOkBtn.setEnabled(false);
		}

		public void selectInverse() {
			// Example: with apps A, B and C and only B selected, the else branch copies A, B, C,
			// removes B and leaves A and C selected.
			if (selected.size() == mApps.size()) {

				selected.clear();

			} else if (selected.size() == 0) {

				selected.addAll(mApps);

			} else {

				ArrayList<App> inverse = new ArrayList<App>(mApps);

				for (App app : selected) {
					inverse.remove(app);
				}

				// The field is replaced rather than changed in place; getView and ViewHolder read
				// the field each time, so they see the new list.
				selected = inverse;
			}

			notifyDataSetChanged();
			mOkBtn.setEnabled(!selected.isEmpty());
		}

		public ArrayList<String> getSelectedPkgs() {
			ArrayList<String> pkgs = new ArrayList<String>();

			for (App app : selected) {
				pkgs.add(app.pkg);
			}

			return pkgs;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_app, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			App app = getItem(position);
			// setApp runs before setChecked so the holder already points at the new app by the
			// time the checkbox state is applied.
			holder.setApp(app);
			holder.setChecked(selected.contains(app));

			return convertView;
		}

		private class ViewHolder implements CompoundButton.OnCheckedChangeListener {

			App app;
			ImageView icon;
			TextView name;
			CheckBox check;
			ViewSwitcher switcher;
			/**
			 * Cleared only while setChecked is applying the adapter's state, so binding a row
			 * never adds or removes apps.
			 */
			boolean shouldNotify = true;

			public ViewHolder(View view) {
				switcher = (ViewSwitcher) view.findViewById(R.id.switcher_app_logo);
				name = (TextView) view.findViewById(R.id.txt_app_name);
				icon = (ImageView) view.findViewById(R.id.img_app_icon);
				check = (CheckBox) view.findViewById(R.id.check_app);

				check.setOnCheckedChangeListener(this);
			}

			public void setApp(App app) {
				this.app = app;
				this.name.setText(app.name);

				// A cached icon is shown at once in child 1; otherwise LogoLoader shows child 0
				// until the icon arrives.
				if (LOGOCACHEMAP.containsKey(app)) {
					switcher.setDisplayedChild(1);
					icon.setImageDrawable(LOGOCACHEMAP.get(app));
				} else {
					new LogoLoader(this).execute();
				}

			}

			// Updates the check box without touching the selection
			public void setChecked(boolean checked) {
				// CheckBox calls its listener synchronously inside setChecked, so lowering the
				// flag around this call is enough to skip it.
				shouldNotify = false;
				this.check.setChecked(checked);
				shouldNotify = true;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (shouldNotify) {
					if (isChecked) {
						selected.add(app);
					} else {
						selected.remove(app);
					}

					// OK is enabled exactly while at least one app is selected.
					mOkBtn.setEnabled(selected.size() > 0);
				}
			}

			private class LogoLoader extends AsyncTask<String, Void, Drawable> {

				private PackageManager pm = getPackageManager();
				private App app;
				private ViewHolder holder;

				public LogoLoader(AppAdapter.ViewHolder holder) {
					this.holder = holder;
					// The app is captured when the task is created, so rebinding the holder later
					// does not change which package this task loads.
					this.app = holder.app;
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					holder.switcher.setDisplayedChild(0);
				}

				@Override
				protected Drawable doInBackground(String... params) {
					Drawable drawable = null;

					try {
						// A lookup failure leaves null; null is not cached, so the next bind of
						// that app tries again.
						drawable = pm.getApplicationIcon(app.pkg);
					} catch (Exception e) {
					}

					return drawable;
				}

				@Override
				protected void onPostExecute(Drawable result) {

					// When two loaders finish for the same app, the check keeps the first icon
					// that was cached.
					if (!LOGOCACHEMAP.containsKey(app) && result != null)
						LOGOCACHEMAP.put(app, result);

					// The holder may have been recycled for another app meanwhile
					if (app == holder.app) {
						holder.switcher.setDisplayedChild(1);
						holder.icon.setImageDrawable(result);
					}

				}
			}

		}
	}

	/**
	 * Fetches every installed package and then queries each one again with GET_ACTIVITIES;
	 * packages with a null or empty activity array are skipped.
	 */
	private ArrayList<App> loadAppList() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> pkgs = pm.getInstalledPackages(0);
		ArrayList<App> apps = new ArrayList<App>();

		for (PackageInfo pkg : pkgs) {

			try {
				// If this query throws, the package is still listed, because the catch falls
				// through to building the App.
				PackageInfo details = pm.getPackageInfo(pkg.packageName, PackageManager.GET_ACTIVITIES);
				if (details.activities == null)
					continue;
				if (details.activities.length == 0)
					continue;
			} catch (Exception e) {
			}

			App app = new App();
			app.pkg = pkg.packageName;

			// Without applicationInfo the name stays null.
			if (pkg.applicationInfo != null) {
				app.name = pkg.applicationInfo.loadLabel(pm).toString();
			}

			apps.add(app);
		}

		Collections.sort(apps, new App.AppSorter());
		return apps;
	}

	@Override
	public void onClick(View v) {
		// Returns the selected package names under EXTRA_SELECTED_PKGS with RESULT_OK; with no
		// selection this sends an empty list.
		if (v.getId() == R.id.btn_ok) {
			ArrayList<String> selected = mAdapter.getSelectedPkgs();
			Bundle data = new Bundle();
			data.putStringArrayList(EXTRA_SELECTED_PKGS, selected);
			setResult(Activity.RESULT_OK, new Intent().putExtras(data));
			finish();
		} else if (v.getId() == R.id.btn_select_app) {
			if (mAdapter != null) {
				final String[] items = { getString(R.string.select_all), getString(R.string.select_none),
						getString(R.string.select_inverse) };
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.select);
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the index into items, so the order of the items array must stay
						// select all, none, inverse.
						switch (which) {
						case 0: {
							mAdapter.selectAll();
						}
							break;
						case 1: {
							mAdapter.selectNone();
						}
							break;
						case 2: {
							mAdapter.selectInverse();
						}
							break;
						}
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}
}
