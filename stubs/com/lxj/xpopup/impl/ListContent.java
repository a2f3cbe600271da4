// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the list shared by the built-in list popups.
// The caller's list layout must hold a RecyclerView and its item layout a TextView; without layouts plain ones are made.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class ListContent {
    interface OnItem {
        void onItem(int position, String text);
    }

    private ListContent() {
    }

    /** onItem gets (-1, null) for the layout's cancel button. */
    static View build(Context context, ViewGroup parent, int layoutId, final int itemLayoutId, CharSequence title,
                      final String[] data, final int[] iconIds, final int checkedPosition, final OnItem onItem) {
        View root;
        RecyclerView list;
        if (layoutId != 0) {
            root = LayoutInflater.from(context).inflate(layoutId, parent, false);
            if (!(root instanceof ViewGroup)) {
                LinearLayout wrap = new LinearLayout(context);
                wrap.setOrientation(LinearLayout.VERTICAL);
                wrap.addView(root);
                root = wrap;
            }
            list = find(root, RecyclerView.class);
            TextView titleView = byName(root, "tv_title", TextView.class);
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
            }
            View cancel = byName(root, "tv_cancel", View.class);
            if (cancel != null) cancel.setOnClickListener(v -> onItem.onItem(-1, null));
        } else {
            root = new LinearLayout(context);
            ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFFFFFFF);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            list = null;
        }
        if (list == null) {
            list = new RecyclerView(context);
            ((ViewGroup) root).addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (title != null && title.length() > 0 && layoutId == 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setPadding(32, 24, 32, 24);
            ((ViewGroup) root).addView(titleView, 0);
        }
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
                View item;
                if (itemLayoutId != 0) {
                    item = LayoutInflater.from(p.getContext()).inflate(itemLayoutId, p, false);
                } else {
                    TextView text = new TextView(p.getContext());
                    text.setPadding(32, 28, 32, 28);
                    text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    item = text;
                }
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView text = byName(holder.itemView, "tv_text", TextView.class);
                if (text == null) text = find(holder.itemView, TextView.class);
                if (text != null) text.setText(data[position]);
                android.widget.ImageView icon = byName(holder.itemView, "iv_image", android.widget.ImageView.class);
                if (icon != null) {
                    if (iconIds != null && position < iconIds.length) icon.setImageResource(iconIds[position]);
                    else icon.setVisibility(View.GONE);
                }
                // Only the checked row's selected state is set here. XPopup's BottomListPopupView
                // also shows the check view on the checked row, tints its text in the primary
                // colour, and moves the check when another row is tapped.
                holder.itemView.setSelected(position == checkedPosition);
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) onItem.onItem(pos, data[pos]);
                });
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.length;
            }
        });
        return root;
    }

    /** The view with the given id name (as the list layouts name them), if it is of the type. */
    static <T extends View> T byName(View root, String idName, Class<T> type) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        return type.isInstance(v) ? type.cast(v) : null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
