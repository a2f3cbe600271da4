/*
 * Wraps an inflated video-room layout whose LinearLayout root holds seventeen required child
 * views. These are a player frame, a game-info card with image, name and info text, four statistic
 * rows (posts, rooms, score, societies) each made of a LinearLayout with a TextView, a statistics
 * container, a plain View for play clicks, a project VideoPlayer, and a video frame. Both the
 * two-argument inflate and direct callers end in bind, which resolves every view in declaration
 * order and passes them positionally to the constructor. If any lookup returns null, bind throws a
 * NullPointerException naming that id, so no partly filled binding is ever returned.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;
import com.valvavia.sly.android.view.player.VideoPlayer;

/**
 * Binding for R.layout.game_video_room_view. The short field and method names are the ones GameVideoRoomView uses.
 */
public final class GameVideoRoomViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPlayer;

  @NonNull
  public final LinearLayout llGameInfo;

  @NonNull
  public final ImageView ivGameImage;

  @NonNull
  public final TextView tvGameInfo;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final LinearLayout llPosts;

  @NonNull
  public final TextView tvPosts;

  @NonNull
  public final LinearLayout llRooms;

  @NonNull
  public final TextView tvRooms;

  @NonNull
  public final LinearLayout llStatistics;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final LinearLayout llSocieties;

  @NonNull
  public final TextView tvSocieties;

  /**
   * Declared as a plain View, so bind accepts any view type under v_play_click.
   */
  @NonNull
  public final View vPlayClick;

  /**
   * VideoPlayer is the only project-defined view type here, so the layout must declare that exact
   * class, or a subclass, under video_player.
   */
  @NonNull
  public final VideoPlayer videoPlayer;

  @NonNull
  public final FrameLayout flVideo;

  /**
   * Parameters are positional and several share a type, for example nine LinearLayouts or
   * TextViews in a row, so a reordering here must be mirrored exactly in bind or views will be
   * silently swapped.
   */
  public GameVideoRoomViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flPlayer,
      @NonNull LinearLayout llGameInfo, @NonNull ImageView ivGameImage, @NonNull TextView tvGameInfo, @NonNull TextView tvGameName,
      @NonNull LinearLayout llPosts, @NonNull TextView tvPosts, @NonNull LinearLayout llRooms, @NonNull TextView tvRooms,
      @NonNull LinearLayout llStatistics, @NonNull LinearLayout llScore, @NonNull TextView tvScore,
      @NonNull LinearLayout llSocieties, @NonNull TextView tvSocieties, @NonNull View vPlayClick, @NonNull VideoPlayer videoPlayer,
      @NonNull FrameLayout flVideo) {
    this.rootView = rootView;
    this.flPlayer = flPlayer;
    this.llGameInfo = llGameInfo;
    this.ivGameImage = ivGameImage;
    this.tvGameInfo = tvGameInfo;
    this.tvGameName = tvGameName;
    this.llPosts = llPosts;
    this.tvPosts = tvPosts;
    this.llRooms = llRooms;
    this.tvRooms = tvRooms;
    this.llStatistics = llStatistics;
    this.llScore = llScore;
    this.tvScore = tvScore;
    this.llSocieties = llSocieties;
    this.tvSocieties = tvSocieties;
    this.vPlayClick = vPlayClick;
    this.videoPlayer = videoPlayer;
    this.flVideo = flVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent, when given, supplies the root's layout params; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static GameVideoRoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only supplies layout params, and addView below
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.game_video_room_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameVideoRoomViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The seventeen lookups run in the same order as the fields, so the id reported is always
      // the earliest missing one in that order; with ll_posts and tv_score both absent, ll_posts
      // is named.
      id = R.id.fl_player;
      FrameLayout flPlayer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayer == null) {
        break missingId;
      }

      id = R.id.ll_game_info;
      LinearLayout llGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (llGameInfo == null) {
        break missingId;
      }

      id = R.id.iv_game_image;
      ImageView ivGameImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGameImage == null) {
        break missingId;
      }

      id = R.id.tv_game_info;
      TextView tvGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGameInfo == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.ll_posts;
      LinearLayout llPosts = ViewBindings.findChildViewById(rootView, id);
      if (llPosts == null) {
        break missingId;
      }

      id = R.id.tv_posts;
      TextView tvPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvPosts == null) {
        break missingId;
      }

      id = R.id.ll_rooms;
      LinearLayout llRooms = ViewBindings.findChildViewById(rootView, id);
      if (llRooms == null) {
        break missingId;
      }

      id = R.id.tv_rooms;
      TextView tvRooms = ViewBindings.findChildViewById(rootView, id);
      if (tvRooms == null) {
        break missingId;
      }

      id = R.id.ll_statistics;
      LinearLayout llStatistics = ViewBindings.findChildViewById(rootView, id);
      if (llStatistics == null) {
        break missingId;
      }

      // ll_score and tv_score are separate lookups, so a layout that keeps the row but drops its
      // text still fails, naming tv_score.
      id = R.id.ll_score;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.ll_societies;
      LinearLayout llSocieties = ViewBindings.findChildViewById(rootView, id);
      if (llSocieties == null) {
        break missingId;
      }

      id = R.id.tv_societies;
      TextView tvSocieties = ViewBindings.findChildViewById(rootView, id);
      if (tvSocieties == null) {
        break missingId;
      }

      // Each assignment casts the generic result to the declared type; for v_play_click the target
      // is View, so no type mismatch is possible.
      id = R.id.v_play_click;
      View vPlayClick = ViewBindings.findChildViewById(rootView, id);
      if (vPlayClick == null) {
        break missingId;
      }

      id = R.id.video_player;
      // If the view under video_player is not a VideoPlayer, the implicit cast throws
      // ClassCastException rather than taking the missing-id path.
      VideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.fl_video;
      FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
      if (flVideo == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. The root is cast to LinearLayout,
      // which fails with ClassCastException for any other root type.
      return new GameVideoRoomViewBinding((LinearLayout) rootView, flPlayer, llGameInfo, ivGameImage, tvGameInfo, tvGameName, llPosts, tvPosts, llRooms, tvRooms, llStatistics, llScore,
          tvScore, llSocieties, tvSocieties, vPlayClick, videoPlayer, flVideo);
    }
    // getResourceName gives the readable name of whichever id was last assigned, for example
    // package:id/fl_video if only the video frame is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
