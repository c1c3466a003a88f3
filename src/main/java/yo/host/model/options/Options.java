package yo.host.model.options;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.Signal;

/**
 * The app's options, kept in the app's SharedPreferences. Setters change the values in memory;
 * invalidate() writes them to the preferences, apply() writes them and fires onChange once.
 */
public class Options {
	private static Options ourInstance;
	public Signal onChange = new Signal();
	private final Context myContext;
	private final HashMap<String, Object> myValues;

	/**
	 * The options belong to the app's context: a new context (a new app) reads them anew.
	 */
	public static Options geti() {
		Context context = RsSystemContext.geti().getContext();
		// By identity: a new context rereads the file, and values set in the old instance but not
		// written are lost.
		if (ourInstance == null || ourInstance.myContext != context)
			ourInstance = new Options(context);
		return ourInstance;
	}

	private Options(Context context) {
		myContext = context;
		// Copied once; later writes to the file by others are not seen.
		myValues = new HashMap<>(getPreferences().getAll());
	}

	private SharedPreferences getPreferences() {
		return myContext.getSharedPreferences("options", Context.MODE_PRIVATE);
	}

	public Object get(String name) {
		return myValues.get(name);
	}

	/**
	 * Value null removes the option.
	 */
	public void put(String name, Object value) {
		if (value == null)
			myValues.remove(name);
		else
			myValues.put(name, value);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		Object v = myValues.get(name);
		// Wrong type gives the default: a stored String "true" reads as defaultValue.
		return v instanceof Boolean ? (Boolean) v : defaultValue;
	}

	public float getFloat(String name, float defaultValue) {
		Object v = myValues.get(name);
		// Any Number counts: an Integer 3 reads as 3.0f.
		return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
	}

	public void invalidate() {
		// Cleared first, so removed options also leave the file.
		SharedPreferences.Editor editor = getPreferences().edit().clear();
		for (Map.Entry<String, Object> entry : myValues.entrySet()) {
			String name = entry.getKey();
			Object v = entry.getValue();
			if (v instanceof Boolean)
				editor.putBoolean(name, (Boolean) v);
			else if (v instanceof Float)
				editor.putFloat(name, (Float) v);
			else
				editor.putString(name, v.toString());
		}
		// Written in the background; the values in memory are already current.
		editor.apply();
	}

	public void apply() {
		// Written first, then one change event with this Options as its target.
		invalidate();
		Event e = new Event("change");
		e.target = this;
		onChange.dispatch(e);
	}
}
