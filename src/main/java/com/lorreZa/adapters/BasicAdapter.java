package com.lorreZa.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the card list's adapter: a card (a Pair of drawable id and name) gets the holder of
 * createViewHolder, any other item, such as an ad slot, the one of createEmptyViewHolder.
 */
public abstract class BasicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CARD = 0;
    private static final int TYPE_EMPTY = 1;

    protected Activity mActivity;
    protected ArrayList<Object> mData;

    public BasicAdapter(Activity activity, ArrayList<Object> data) {
        mActivity = activity;
        // The list is held by reference: changes made through getData show once the adapter is
        // notified.
        mData = data;
    }

    public ArrayList<Object> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a Pair counts as a card. A NativeAdItem, an EmptyItem or any other object gets the
        // empty type.
        return mData.get(position) instanceof Pair ? TYPE_CARD : TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CARD) {
            return createViewHolder(inflater, parent, viewType);
        }
        // Every type other than TYPE_CARD goes here, including any type added later.
        return createEmptyViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both kinds of holder reach the one bind, so bind must tell them apart, for example by
        // the item at position in mData.
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type);

    public abstract RecyclerView.ViewHolder createEmptyViewHolder(LayoutInflater inflater, ViewGroup parent, int type);

    public abstract void bind(RecyclerView.ViewHolder holder, int position);

    /** A native ad's slot; the ad SDK serves no native ads, so the slot shows the buttons card. */
    public static class NativeAdItem {
    }

    public static class EmptyItem {
    }
}
