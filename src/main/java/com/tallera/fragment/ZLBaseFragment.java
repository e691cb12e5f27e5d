package com.tallera.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. Each view creation inflates the subclass layout in initViews
 * (views bound at once) and loads it in initData; releaseResources runs when the view goes.
 * Subscribers register with EventBus themselves.
 */
public abstract class ZLBaseFragment extends Fragment implements View.OnClickListener {

    protected String tag = getClass().getSimpleName();
    protected Activity activity;

    private LayoutInflater inflater;
    private ViewGroup container;
    private View root;
    private Unbinder unbinder;

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void releaseResources();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initViews();
        initData();
        return root;
    }

    protected void inflateLayout(int layoutId) {
        root = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, root);
    }

    protected void initLayoutView(int layoutId) {
        inflateLayout(layoutId);
    }

    /**
     * Keeps a page's position in the arguments. The system rebuilds a fragment through its empty
     * constructor, and the page then takes the position back in onCreate.
     */
    protected void keepPosition(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        root = null;
    }

    @Override
    public void onClick(View v) {
    }
}
