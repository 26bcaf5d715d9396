/*
 * Base RecyclerView adapter that inflates one layout for every row and passes each row's item to a
 * subclass's convert method to fill it in. The list is kept by reference and only read;
 * getItemCount and onBindViewHolder index into it directly. The optional click and long-click
 * callbacks are attached during binding, so they should be set before rows bind.
 */
package com.melrivik.baselibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter {

    private List<T> data;
    private int layout;

    ItemClickListener itemClickListener;
    ItemLongClickListener itemLongClickListener;

    protected abstract void convert(BaseViewHolder holder, T t, int position);


    @Override
    public int getItemCount() {
        // A null list, which comes from a null constructor argument, gives an empty adapter.
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored, and attachToRoot is false because RecyclerView adds the row itself.
        View view = inflater.inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        convert(baseHolder, data.get(position), position);

        if (baseHolder.itemView != null) {
            if (itemClickListener != null) {
                // Each bind sets a fresh listener, which replaces the one left from the row's
                // earlier item.
                baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.bytedance.applog.c.a_2.onClick(v);
                        // getLayoutPosition is read at tap time, so the index stays current even
                        // if rows moved after binding.
                        itemClickListener.onItemClick(v, baseHolder.getLayoutPosition());
                    }
                });
            }


            if (itemLongClickListener != null) {
                baseHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemLongClickListener.onItemLongClick(v, baseHolder.getLayoutPosition());
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public RecyclerViewAdapter(List<T> data, int layout) {
        if (data != null) {
            this.data = data;
        }
        this.layout = layout;
    }
}
