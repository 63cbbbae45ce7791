/*
 * Shows a title-less dialog where the user picks an overlay color from a grid, a blend mode from
 * two radio buttons and an alpha value from a seek bar, then reports the choice through
 * ConfigChangedListener. The static showDialog builds the dialog, seeds each control from the
 * values passed in (-1 or null means keep the control's default), attaches the listener and shows
 * it. The grid adapter holds the chosen position. The OK handler reads the adapter, seek bar and
 * radio group when it is clicked, then dismisses.
 */
package com.mivavan.screentattoo.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.mivavan.screentattoo.common.R;

import java.util.ArrayList;
import java.util.List;

public class AdvConfigDialog extends Dialog {

	public static interface ConfigChangedListener {
		public void onConfigChanged(int alpha, int overlayColor, PorterDuff.Mode mode);

		public void onConfigDismiss();
	}

	/**
	 * Keeps its own colors list in the same order as the adapter items, so select can turn a color
	 * value into a position with indexOf; a color not in the array gives -1, so nothing is
	 * highlighted.
	 */
	private static class OverlayColorAdapter extends ArrayAdapter<Integer> {

		private List<Integer> colors = new ArrayList<Integer>();
		private int selectedPos = -1;

		public OverlayColorAdapter(Context context) {
			super(context, 0, new ArrayList<Integer>());

			for (int color : context.getResources().getIntArray(R.array.arr_overlay_colors)) {
				add(color);
				colors.add(color);
			}
		}

		private void select(int color) {
			if (color != -1) {
				selectedPos = colors.indexOf(color);
				notifyDataSetChanged();
			}
		}

		/**
		 * Returns the color at the highlighted position, or -1 when nothing was picked; the OK
		 * handler passes that -1 to the listener unchanged.
		 */
		private int getSelected() {
			return selectedPos != -1 ? getItem(selectedPos) : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.griditem_overlay_color, null);
			}

			Drawable drawable = getContext().getResources().getDrawable(R.drawable.round_cornored_shape);
			// Mode.SRC replaces the shape's pixels with the item color, so the swatch shows
			// exactly that color.
			drawable.setColorFilter(getItem(position), Mode.SRC);

			convertView.findViewById(R.id.item_color).setBackgroundDrawable(drawable);

			// Both branches set a background because a recycled convertView would otherwise keep
			// the previous cell's highlight.
			if (selectedPos == position) {
				convertView.setBackgroundResource(R.drawable.round_cornored_shape);
			} else {
				convertView.setBackgroundResource(R.drawable.round_cornored_shape_holder);
			}

			return convertView;
		}

	}

	/**
	 * Private, so instances come only from showDialog; requestWindowFeature has to run before
	 * setContentView, and the views can only be found after the layout is set.
	 */
	private AdvConfigDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.dialog_adv_config);
		mOverlayGrid = (GridView) findViewById(R.id.grid_overlay_color);
		mColorModeRadios = (RadioGroup) findViewById(R.id.radion_color_mode);
		mTransparencySeek = (SeekBar) findViewById(R.id.seek_transparency);

		mColorAdapter = new OverlayColorAdapter(getContext());

		mOverlayGrid.setAdapter(mColorAdapter);
		mOverlayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked color is resolved back to a position through indexOf, so if the
				// array holds the same color twice, the first copy is highlighted.
				mColorAdapter.select((Integer) parent.getItemAtPosition(position));
			}
		});

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					int overlayColor = mColorAdapter.getSelected();
					int alpha = mTransparencySeek.getProgress();
					// Any checked id other than multiply, including no checked button, gives
					// SRC_IN.
					Mode mode = mColorModeRadios.getCheckedRadioButtonId() == R.id.check_mode_multiply ? Mode.MULTIPLY
							: Mode.SRC_IN;

					mListener.onConfigChanged(alpha, overlayColor, mode);
				}
				// Dismisses even when no listener is set, so OK always closes the dialog.
				dismiss();
			}
		});

	}

	private ConfigChangedListener mListener;
	private SeekBar mTransparencySeek;
	private RadioGroup mColorModeRadios;
	private GridView mOverlayGrid;
	private OverlayColorAdapter mColorAdapter;

	public AdvConfigDialog setListener(ConfigChangedListener listener) {
		mListener = listener;
		return this;
	}

	public static void showDialog(Context context, ConfigChangedListener listener, int overlayColor, Mode mode,
			int alpha) {
		final AdvConfigDialog dialog = new AdvConfigDialog(context);

		if (overlayColor != -1) {
			dialog.mColorAdapter.select(overlayColor);
		}

		if (mode != null) {
			// Only SRC_IN and MULTIPLY check a button; any other mode leaves the group unchecked,
			// and a null mode falls back to the fill button.
			switch (mode) {
			case SRC_IN: {
				dialog.mColorModeRadios.check(R.id.check_mode_fill);
			}
				break;
			case MULTIPLY: {
				dialog.mColorModeRadios.check(R.id.check_mode_multiply);
			}
				break;
			}
		} else {
			dialog.mColorModeRadios.check(R.id.check_mode_fill);
		}

		// With -1 the seek bar keeps the progress it gets from the layout.
		if (alpha != -1) {
			dialog.mTransparencySeek.setProgress(alpha);
		}

		dialog.setListener(listener).show();
	}
}
