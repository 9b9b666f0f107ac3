/*
 * Edits a colour with four channel sliders. The constructor splits the starting colour into alpha,
 * red, green and blue, sets each slider's progress and registers the dialog as their listener.
 * Every slider move repaints the swatch from getColor, which rebuilds the colour from the current
 * progress values, so it matches the sliders whenever the caller reads it.
 */
package com.fensarex.urdu.zx.Hadith_Books_English_View;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.fensarex.urdu.R;

/**
 * Lets the user change a colour with one slider per channel, the alpha slider shown only when
 * asked for, and shows the colour in a swatch. The caller adds the buttons and reads getColor().
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	private final View mSwatch;
	private final SeekBar mAlpha, mRed, mGreen, mBlue;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.color_picker, null);
		mSwatch = view.findViewById(R.id.color_picker_swatch);
		mAlpha = initSlider(view, R.id.color_picker_alpha, Color.alpha(initialColor));
		mRed = initSlider(view, R.id.color_picker_red, Color.red(initialColor));
		mGreen = initSlider(view, R.id.color_picker_green, Color.green(initialColor));
		mBlue = initSlider(view, R.id.color_picker_blue, Color.blue(initialColor));
		// The alpha slider is hidden but keeps its initial value, so getColor still carries the
		// starting alpha.
		setAlphaSliderVisible(false);
		mSwatch.setBackgroundColor(initialColor);
		setView(view);
	}

	private SeekBar initSlider(View view, int id, int value) {
		SeekBar slider = (SeekBar) view.findViewById(id);
		// Progress is set before the listener is attached, so no change callback fires during
		// construction.
		slider.setProgress(value);
		slider.setOnSeekBarChangeListener(this);
		return slider;
	}

	public void setAlphaSliderVisible(boolean visible) {
		mAlpha.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		return Color.argb(mAlpha.getProgress(), mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress());
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mSwatch.setBackgroundColor(getColor());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
