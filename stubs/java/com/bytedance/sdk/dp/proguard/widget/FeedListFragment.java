// Stand-in for the content SDK's (DPSdk) feed pages (draw, grid, news tabs): the real pages play videos and
// render articles; this one shows a plain list of the items FeedApi (the content stand-in) returns.
package com.bytedance.sdk.dp.proguard.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.proguard.api.FeedApi;
import com.bytedance.sdk.dp.proguard.model.Feed;
import com.bytedance.sdk.dp.proguard.net.NetCallback;
import com.bytedance.sdk.dp.proguard.utils.Logger;

import java.util.List;

public class FeedListFragment extends Fragment {

    public static FeedListFragment create(String category) {
        FeedListFragment fragment = new FeedListFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        ListView list = new ListView(inflater.getContext());
        ArrayAdapter<Feed> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        FeedApi.load(new NetCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                adapter.addAll((List<Feed>) data);
            }

            @Override
            public void onFailure(int code, String message, @Nullable Object error) {
                Logger.log("FeedListFragment", "feed failure: " + code + ", " + message);
            }
        }, requireArguments().getString("category"), "");
        return list;
    }
}
