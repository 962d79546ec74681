/*
 * Shows one intro page: the factory packs a title, message and position into the fragment's
 * arguments, onCreateView restores them and finds the two text views, and onViewCreated puts the
 * text in once the view exists.
 */
package com.velrolio.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrolio.android.R;
import com.velrolio.android.customviews.TextViewRegular;

public class IntroFragment extends Fragment {
    public int position;
    private String title;
    private String message;
    private TextViewRegular titleView;
    private TextViewRegular messageView;
    /**
     * Values go both into fields and into the arguments Bundle; the fields serve the instance just
     * built, while the arguments are what the framework keeps when it re-creates the fragment
     * through its no-argument constructor.
     */
    public static IntroFragment newInstance(String title, String message, int position) {
        IntroFragment fragment= new IntroFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("position", position);
        fragment.setArguments(args);
        fragment.title = title;
        fragment.message = message;
        fragment.position = position;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments win over the fields, so a re-created fragment shows the same page.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
            position = args.getInt("position");
        }
        View v=inflater.inflate(R.layout.fragment_intro_layout,container,false);
        // Both casts expect the layout to hold TextViewRegular views with ids title and subTitle.
        titleView=(TextViewRegular)v.findViewById(R.id.title);
        messageView=(TextViewRegular)v.findViewById(R.id.subTitle);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(title);
        messageView.setText(message);
    }
}
