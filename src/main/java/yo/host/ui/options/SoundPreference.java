package yo.host.ui.options;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * The volume slider: a value from 0 to 100 shown by a SeekBar in the entry's widget frame.
 */
public class SoundPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private int myValue;
	private SeekBar mySeekBar;

	public SoundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getValue() {
		return myValue;
	}

	public void setValue(int value) {
		myValue = value;
		// Before the first bind there is no slider; onBindView reads myValue then.
		if (mySeekBar != null)
			mySeekBar.setProgress(myValue);
	}

	/**
	 * Lets go of the slider of the shown view; the next bind makes a new one.
	 */
	public void clean() {
		if (mySeekBar != null)
			mySeekBar.setOnSeekBarChangeListener(null);
		mySeekBar = null;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup frame = view.findViewById(android.R.id.widget_frame);
		// A layout without a widget frame gets no slider.
		if (frame == null)
			return;
		// Detaches the old slider so that a bar from a recycled view stops writing myValue.
		clean();
		// Clears the frame so that binding the same view again does not stack sliders.
		frame.removeAllViews();
		mySeekBar = new SeekBar(getContext());
		// The range 0..100 matches the value held here.
		mySeekBar.setMax(100);
		mySeekBar.setProgress(myValue);
		mySeekBar.setOnSeekBarChangeListener(this);
		frame.addView(mySeekBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		frame.setVisibility(View.VISIBLE);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This also runs for setProgress calls, not only user drags; nothing is stored or notified
		// here.
		myValue = progress;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
