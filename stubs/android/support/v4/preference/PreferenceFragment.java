package android.support.v4.preference;

/**
 * Replacement for the old support library's PreferenceFragment (not served anywhere): the
 * framework's PreferenceFragment under the support name.
 */
public class PreferenceFragment extends android.preference.PreferenceFragment {
}
