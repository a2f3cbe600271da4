/*
 * Binds the activity_cmnt_test_draft_box layout to typed fields: a content container, two
 * RecyclerViews, two TextViews and an empty-state group with its image and message. inflate
 * creates the view tree and passes it to bind. bind finds each view by id in order and throws on
 * the first one missing, so a returned binding holds all eight child views.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

public final class ActivityCmntTestDraftBoxBinding implements ViewBinding {
    /**
     * Root of the layout, cast to NestedScrollView in bind; the other fields are views found
     * beneath it.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final LinearLayoutCompat contentContainer;

    @NonNull
    public final ImageView emptyImg;

    @NonNull
    public final TextView emptyMessage;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final RecyclerView recyclerViewCurrentGame;

    @NonNull
    public final RecyclerView recyclerViewOtherGame;

    @NonNull
    public final TextView tvCurrentGame;

    @NonNull
    public final TextView tvOtherGame;

    /**
     * Stores the references unchecked; bind is the path that finds each one first.
     */
    public ActivityCmntTestDraftBoxBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayoutCompat contentContainer, @NonNull ImageView emptyImg,
            @NonNull TextView emptyMessage, @NonNull LinearLayout emptyView,
            @NonNull RecyclerView recyclerViewCurrentGame,
            @NonNull RecyclerView recyclerViewOtherGame, @NonNull TextView tvCurrentGame,
            @NonNull TextView tvOtherGame) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.emptyImg = emptyImg;
        this.emptyMessage = emptyMessage;
        this.emptyView = emptyView;
        this.recyclerViewCurrentGame = recyclerViewCurrentGame;
        this.recyclerViewOtherGame = recyclerViewOtherGame;
        this.tvCurrentGame = tvCurrentGame;
        this.tvOtherGame = tvOtherGame;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCmntTestDraftBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCmntTestDraftBoxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; attaching happens
        // below, and a true attachToParent with a null parent throws a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.activity_cmnt_test_draft_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, and the first missing id stops them; id keeps that value so the
     * message names it. Worked case: with content_container present but no empty_img, id ends at
     * the empty_img id and the exception names that view.
     */
    @NonNull
    public static ActivityCmntTestDraftBoxBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_container;
            LinearLayoutCompat contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            // The three empty-state ids come from com.synenix.cloudgame.R.id, as does
            // tv_current_game. The layout must use ids from that class for these views.
            id = com.synenix.cloudgame.R.id.empty_img;
            ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
            if (emptyImg == null) {
                break missingId;
            }

            id = com.synenix.cloudgame.R.id.empty_message;
            TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }

            id = com.synenix.cloudgame.R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_view_current_game;
            RecyclerView recyclerViewCurrentGame = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewCurrentGame == null) {
                break missingId;
            }

            id = R.id.recycler_view_other_game;
            RecyclerView recyclerViewOtherGame = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewOtherGame == null) {
                break missingId;
            }

            id = com.synenix.cloudgame.R.id.tv_current_game;
            TextView tvCurrentGame = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentGame == null) {
                break missingId;
            }

            id = R.id.tv_other_game;
            TextView tvOtherGame = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherGame == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; a root that is not a NestedScrollView
            // fails here with a ClassCastException.
            return new ActivityCmntTestDraftBoxBinding((NestedScrollView) rootView, contentContainer,
                    emptyImg, emptyMessage, emptyView, recyclerViewCurrentGame,
                    recyclerViewOtherGame, tvCurrentGame, tvOtherGame);
        }
        // Converts the last id tried into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
