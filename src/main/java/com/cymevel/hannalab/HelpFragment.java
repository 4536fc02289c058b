/*
 * Shows bundled HTML help in a WebView and reports its section name to the host activity.
 * newInstance stores the name and a flag in the arguments, and onCreate reads them back. onAttach
 * binds the host as the listener, onCreateView reports the title and inflates the layout, and
 * onActivityCreated loads the page once the host's views exist. Web links open inside the WebView,
 * and other links go to the system.
 */
package com.cymevel.hannalab;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.Locale;


/**
 * A simple {@link Fragment} subclass.
 * The activities that host this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class HelpFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate, so both must use the same strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mFragmentName;
    private boolean mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach; onResume calls it with no null
     * check, so it must be attached by then.
     */
    private OnFragmentInteractionListener mListener;

    public HelpFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param fragmentName Section name reported to the host activity.
     * @param param2 Parameter 2
     * @return A new instance of fragment HelpFragment.
     */
    public static HelpFragment newInstance(String fragmentName, boolean param2) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, fragmentName);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields keep their defaults: a null name and a false flag.
        if (getArguments() != null) {
            mFragmentName = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs each time the view is created, so the title is reported again whenever the view is
        // rebuilt.
        if (mListener != null) {
            mListener.onSectionAttached(mFragmentName);
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // loadHelp finds the WebView through the activity, so the fragment's view must already be
        // part of the activity's view hierarchy.
        loadHelp();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Fails during attach if the host does not implement the listener, and names the host
            // in the message.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        mListener.setInternalScreenFlag(true);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When the default language is Persian, Urdu or Arabic, the process default locale and the
        // activity's resources switch to US English, so later resource lookups resolve English
        // strings.
        if ((Locale.getDefault().getLanguage().equals("fa")) ||
                (Locale.getDefault().getLanguage().equals("ur")) ||
                (Locale.getDefault().getLanguage().equals("ar"))) {

            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getActivity().getResources().updateConfiguration(config, null);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private void loadHelp(){

        String fileUrl = "file:///android_asset/" + getActivity().getResources().getString(R.string.help_index) + ".html";
        if (mParam2){
            fileUrl = "file:///android_asset/" + getActivity().getResources().getString(R.string.help_index) + ".html";
        }

        WebView webView = (WebView)getActivity().findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();
        // These settings let the local help pages read other file URLs, reach any origin and run
        // JavaScript.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps http and https links inside this WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Any other scheme, such as mailto or a local file link, is handed to the system,
                // and startActivity throws ActivityNotFoundException when no app can open it.
                startActivity(intent);
                return true;
            }
        });
        webView.loadUrl(fileUrl);
    }

}
