// Replacement for the old support library's PreferenceFragment: the framework's one under the support name.
package android.support.v4.preference;

public class PreferenceFragment extends android.preference.PreferenceFragment {
}
