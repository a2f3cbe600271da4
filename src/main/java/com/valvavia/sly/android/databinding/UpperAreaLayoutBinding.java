/*
 * Binds the inflated upper-area layout to an object holding typed references: one for the root and
 * one for each child view that has an id. The static inflate methods inflate the layout and pass
 * its root to bind. bind looks up every child by id in a fixed order and throws on the first one
 * it cannot find. The constructor only stores what bind found. The fields point at the live views
 * in the hierarchy, so changes made through them show in the displayed layout.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synenix.cloudgame.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvavia.sly.android.view.widget.DrawableText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UpperAreaLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the view it is given to LinearLayoutCompat and
   * stores that same object in both this field and rootLayout.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Like every view field below, this is set once by the constructor. It is non-null whenever the
   * object was built through bind, because bind returns nothing until each lookup has succeeded.
   */
  @NonNull
  public final LinearLayout backLl;

  @NonNull
  public final LinearLayout llCharmRank;

  @NonNull
  public final LinearLayout llCharmRank2;

  @NonNull
  public final LinearLayout llModeInfo;

  @NonNull
  public final LinearLayout llModeInfo2;

  @NonNull
  public final ImageView rdEditImg;

  @NonNull
  public final ImageView rdLockImg;

  @NonNull
  public final ImageView rdLockImg2;

  @NonNull
  public final ImageView rdModeImg;

  @NonNull
  public final TextView rdModeTv;

  @NonNull
  public final DrawableText rdModeTv2;

  @NonNull
  public final ImageView rdMoreImg;

  @NonNull
  public final TextView rdNameTv;

  @NonNull
  public final TextView rdNameTv2;

  @NonNull
  public final TextView rdOnlineTv;

  @NonNull
  public final DrawableText rdOnlineTv2;

  @NonNull
  public final ImageView rdShareImg;

  @NonNull
  public final ImageView rdShowImg;

  @NonNull
  public final ImageView rdShowImg2;

  @NonNull
  public final LinearLayout rdTopLl;

  @NonNull
  public final LinearLayoutCompat rdTopLl2;

  @NonNull
  public final ImageView roomFanTeamAdd;

  @NonNull
  public final TextView roomFanTeamNum;

  @NonNull
  public final ImageView roomHeaderAction;

  @NonNull
  public final LinearLayout roomHeaderFanTeam;

  @NonNull
  public final LinearLayoutCompat roomHeaderHost;

  @NonNull
  public final TextView roomHeaderHostAction;

  @NonNull
  public final RoundedImageView roomHeaderHostAvatar;

  @NonNull
  public final TextView roomHeaderHostId;

  @NonNull
  public final TextView roomHeaderHostName;

  /**
   * bind requires all three of these views and the people-more text to exist in the layout,
   * however many of them the caller shows.
   */
  @NonNull
  public final CircleImageView roomHeaderPeople0;

  @NonNull
  public final CircleImageView roomHeaderPeople1;

  @NonNull
  public final CircleImageView roomHeaderPeople2;

  @NonNull
  public final ConstraintLayout roomHeaderPeopleContainer;

  @NonNull
  public final TextView roomHeaderPeopleMore;

  @NonNull
  public final DrawableText tvCharmRank;

  @NonNull
  public final DrawableText tvCharmRank2;

  /**
   * The ViewStub as it was found at bind time. Inflating the stub removes it from the hierarchy
   * and puts the inflated content in its place. After that, this reference points at a detached
   * view, and the content has to be reached through the View that ViewStub.inflate() returns.
   */
  @NonNull
  public final ViewStub ubAreaStub;

  // The same view as the root.
  @NonNull
  public final LinearLayoutCompat rootLayout;

  /**
   * Stores each view exactly as given and runs no checks of its own. bind is the path that
   * guarantees every argument is non-null. bind also passes the same root object twice, as
   * rootView and as rootLayout.
   */
  public UpperAreaLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayout backLl,
      @NonNull LinearLayout llCharmRank, @NonNull LinearLayout llCharmRank2,
      @NonNull LinearLayout llModeInfo, @NonNull LinearLayout llModeInfo2,
      @NonNull ImageView rdEditImg, @NonNull ImageView rdLockImg, @NonNull ImageView rdLockImg2,
      @NonNull ImageView rdModeImg, @NonNull TextView rdModeTv, @NonNull DrawableText rdModeTv2,
      @NonNull ImageView rdMoreImg, @NonNull TextView rdNameTv, @NonNull TextView rdNameTv2,
      @NonNull TextView rdOnlineTv, @NonNull DrawableText rdOnlineTv2, @NonNull ImageView rdShareImg,
      @NonNull ImageView rdShowImg, @NonNull ImageView rdShowImg2, @NonNull LinearLayout rdTopLl,
      @NonNull LinearLayoutCompat rdTopLl2, @NonNull ImageView roomFanTeamAdd,
      @NonNull TextView roomFanTeamNum, @NonNull ImageView roomHeaderAction,
      @NonNull LinearLayout roomHeaderFanTeam, @NonNull LinearLayoutCompat roomHeaderHost,
      @NonNull TextView roomHeaderHostAction, @NonNull RoundedImageView roomHeaderHostAvatar,
      @NonNull TextView roomHeaderHostId, @NonNull TextView roomHeaderHostName,
      @NonNull CircleImageView roomHeaderPeople0, @NonNull CircleImageView roomHeaderPeople1,
      @NonNull CircleImageView roomHeaderPeople2, @NonNull ConstraintLayout roomHeaderPeopleContainer,
      @NonNull TextView roomHeaderPeopleMore, @NonNull DrawableText tvCharmRank,
      @NonNull DrawableText tvCharmRank2, @NonNull ViewStub ubAreaStub,
      @NonNull LinearLayoutCompat rootLayout) {
    this.rootView = rootView;
    this.backLl = backLl;
    this.llCharmRank = llCharmRank;
    this.llCharmRank2 = llCharmRank2;
    this.llModeInfo = llModeInfo;
    this.llModeInfo2 = llModeInfo2;
    this.rdEditImg = rdEditImg;
    this.rdLockImg = rdLockImg;
    this.rdLockImg2 = rdLockImg2;
    this.rdModeImg = rdModeImg;
    this.rdModeTv = rdModeTv;
    this.rdModeTv2 = rdModeTv2;
    this.rdMoreImg = rdMoreImg;
    this.rdNameTv = rdNameTv;
    this.rdNameTv2 = rdNameTv2;
    this.rdOnlineTv = rdOnlineTv;
    this.rdOnlineTv2 = rdOnlineTv2;
    this.rdShareImg = rdShareImg;
    this.rdShowImg = rdShowImg;
    this.rdShowImg2 = rdShowImg2;
    this.rdTopLl = rdTopLl;
    this.rdTopLl2 = rdTopLl2;
    this.roomFanTeamAdd = roomFanTeamAdd;
    this.roomFanTeamNum = roomFanTeamNum;
    this.roomHeaderAction = roomHeaderAction;
    this.roomHeaderFanTeam = roomHeaderFanTeam;
    this.roomHeaderHost = roomHeaderHost;
    this.roomHeaderHostAction = roomHeaderHostAction;
    this.roomHeaderHostAvatar = roomHeaderHostAvatar;
    this.roomHeaderHostId = roomHeaderHostId;
    this.roomHeaderHostName = roomHeaderHostName;
    this.roomHeaderPeople0 = roomHeaderPeople0;
    this.roomHeaderPeople1 = roomHeaderPeople1;
    this.roomHeaderPeople2 = roomHeaderPeople2;
    this.roomHeaderPeopleContainer = roomHeaderPeopleContainer;
    this.roomHeaderPeopleMore = roomHeaderPeopleMore;
    this.tvCharmRank = tvCharmRank;
    this.tvCharmRank2 = tvCharmRank2;
    this.ubAreaStub = ubAreaStub;
    this.rootLayout = rootLayout;
  }

  /**
   * Returns the same object as rootLayout, since bind passes the root for both.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no LayoutParams from the root's layout_ attributes. A
   * parent that later receives this root falls back to its own default params.
   */
  @NonNull
  public static UpperAreaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot set to false does two things. The inflater builds
   * LayoutParams from the root's layout_ attributes, and it returns the layout's own root rather
   * than the parent, which bind needs so it can cast that root to LinearLayoutCompat. If
   * attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static UpperAreaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.valvavia.sly.android.R.layout.upper_area_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a failed lookup throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up each child below rootView by id, in field order, and builds the binding only when
   * every lookup succeeds. rootView must be a LinearLayoutCompat, or the final casts throw
   * ClassCastException even though all the lookups passed.
   */
  @NonNull
  public static UpperAreaLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // The labeled block lets any failed lookup jump past the return with break. Because id is
    // assigned just before each lookup, after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.back_ll;
      LinearLayout backLl = ViewBindings.findChildViewById(rootView, id);
      if (backLl == null) {
        break missingId;
      }

      id = R.id.ll_charm_rank;
      LinearLayout llCharmRank = ViewBindings.findChildViewById(rootView, id);
      if (llCharmRank == null) {
        break missingId;
      }

      // Example: if back_ll and ll_charm_rank are found but ll_charm_rank2 is not, this check
      // breaks with id equal to R.id.ll_charm_rank2. No later id is tried, so only the first
      // missing view in this order is ever reported.
      id = R.id.ll_charm_rank2;
      LinearLayout llCharmRank2 = ViewBindings.findChildViewById(rootView, id);
      if (llCharmRank2 == null) {
        break missingId;
      }

      id = R.id.ll_mode_info;
      LinearLayout llModeInfo = ViewBindings.findChildViewById(rootView, id);
      if (llModeInfo == null) {
        break missingId;
      }

      id = com.valvavia.sly.android.R.id.ll_mode_info2;
      LinearLayout llModeInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (llModeInfo2 == null) {
        break missingId;
      }

      id = R.id.rd_edit_img;
      ImageView rdEditImg = ViewBindings.findChildViewById(rootView, id);
      if (rdEditImg == null) {
        break missingId;
      }

      id = R.id.rd_lock_img;
      ImageView rdLockImg = ViewBindings.findChildViewById(rootView, id);
      if (rdLockImg == null) {
        break missingId;
      }

      id = R.id.rd_lock_img2;
      ImageView rdLockImg2 = ViewBindings.findChildViewById(rootView, id);
      if (rdLockImg2 == null) {
        break missingId;
      }

      id = R.id.rd_mode_img;
      ImageView rdModeImg = ViewBindings.findChildViewById(rootView, id);
      if (rdModeImg == null) {
        break missingId;
      }

      id = R.id.rd_mode_tv;
      TextView rdModeTv = ViewBindings.findChildViewById(rootView, id);
      if (rdModeTv == null) {
        break missingId;
      }

      id = R.id.rd_mode_tv2;
      DrawableText rdModeTv2 = ViewBindings.findChildViewById(rootView, id);
      if (rdModeTv2 == null) {
        break missingId;
      }

      id = R.id.rd_more_img;
      ImageView rdMoreImg = ViewBindings.findChildViewById(rootView, id);
      if (rdMoreImg == null) {
        break missingId;
      }

      id = R.id.rd_name_tv;
      TextView rdNameTv = ViewBindings.findChildViewById(rootView, id);
      if (rdNameTv == null) {
        break missingId;
      }

      id = R.id.rd_name_tv2;
      TextView rdNameTv2 = ViewBindings.findChildViewById(rootView, id);
      if (rdNameTv2 == null) {
        break missingId;
      }

      id = R.id.rd_online_tv;
      TextView rdOnlineTv = ViewBindings.findChildViewById(rootView, id);
      if (rdOnlineTv == null) {
        break missingId;
      }

      id = R.id.rd_online_tv2;
      DrawableText rdOnlineTv2 = ViewBindings.findChildViewById(rootView, id);
      if (rdOnlineTv2 == null) {
        break missingId;
      }

      id = R.id.rd_share_img;
      ImageView rdShareImg = ViewBindings.findChildViewById(rootView, id);
      if (rdShareImg == null) {
        break missingId;
      }

      id = R.id.rd_show_img;
      ImageView rdShowImg = ViewBindings.findChildViewById(rootView, id);
      if (rdShowImg == null) {
        break missingId;
      }

      id = R.id.rd_show_img2;
      ImageView rdShowImg2 = ViewBindings.findChildViewById(rootView, id);
      if (rdShowImg2 == null) {
        break missingId;
      }

      id = R.id.rd_top_ll;
      LinearLayout rdTopLl = ViewBindings.findChildViewById(rootView, id);
      if (rdTopLl == null) {
        break missingId;
      }

      id = R.id.rd_top_ll2;
      LinearLayoutCompat rdTopLl2 = ViewBindings.findChildViewById(rootView, id);
      if (rdTopLl2 == null) {
        break missingId;
      }

      id = R.id.room_fan_team_add;
      ImageView roomFanTeamAdd = ViewBindings.findChildViewById(rootView, id);
      if (roomFanTeamAdd == null) {
        break missingId;
      }

      id = R.id.room_fan_team_num;
      TextView roomFanTeamNum = ViewBindings.findChildViewById(rootView, id);
      if (roomFanTeamNum == null) {
        break missingId;
      }

      id = R.id.room_header_action;
      ImageView roomHeaderAction = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderAction == null) {
        break missingId;
      }

      id = R.id.room_header_fan_team;
      LinearLayout roomHeaderFanTeam = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderFanTeam == null) {
        break missingId;
      }

      id = R.id.room_header_host;
      LinearLayoutCompat roomHeaderHost = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderHost == null) {
        break missingId;
      }

      id = R.id.room_header_host_action;
      TextView roomHeaderHostAction = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderHostAction == null) {
        break missingId;
      }

      id = R.id.room_header_host_avatar;
      RoundedImageView roomHeaderHostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderHostAvatar == null) {
        break missingId;
      }

      id = R.id.room_header_host_id;
      TextView roomHeaderHostId = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderHostId == null) {
        break missingId;
      }

      id = R.id.room_header_host_name;
      TextView roomHeaderHostName = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderHostName == null) {
        break missingId;
      }

      id = R.id.room_header_people0;
      CircleImageView roomHeaderPeople0 = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderPeople0 == null) {
        break missingId;
      }

      id = R.id.room_header_people1;
      CircleImageView roomHeaderPeople1 = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderPeople1 == null) {
        break missingId;
      }

      id = R.id.room_header_people2;
      CircleImageView roomHeaderPeople2 = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderPeople2 == null) {
        break missingId;
      }

      id = R.id.room_header_people_container;
      ConstraintLayout roomHeaderPeopleContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderPeopleContainer == null) {
        break missingId;
      }

      id = R.id.room_header_people_more;
      TextView roomHeaderPeopleMore = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderPeopleMore == null) {
        break missingId;
      }

      id = R.id.tv_charm_rank;
      DrawableText tvCharmRank = ViewBindings.findChildViewById(rootView, id);
      if (tvCharmRank == null) {
        break missingId;
      }

      id = R.id.tv_charm_rank2;
      DrawableText tvCharmRank2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCharmRank2 == null) {
        break missingId;
      }

      // The stub can be found here only while it is still in the hierarchy, that is, before it has
      // been inflated.
      id = R.id.ub_area_stub;
      ViewStub ubAreaStub = ViewBindings.findChildViewById(rootView, id);
      if (ubAreaStub == null) {
        break missingId;
      }

      // The same root object is passed for rootView and for rootLayout. Either cast throws
      // ClassCastException if the root is not a LinearLayoutCompat.
      return new UpperAreaLayoutBinding((LinearLayoutCompat) rootView, backLl, llCharmRank,
          llCharmRank2, llModeInfo, llModeInfo2, rdEditImg, rdLockImg, rdLockImg2, rdModeImg,
          rdModeTv, rdModeTv2, rdMoreImg, rdNameTv, rdNameTv2, rdOnlineTv, rdOnlineTv2, rdShareImg,
          rdShowImg, rdShowImg2, rdTopLl, rdTopLl2, roomFanTeamAdd, roomFanTeamNum,
          roomHeaderAction, roomHeaderFanTeam, roomHeaderHost, roomHeaderHostAction,
          roomHeaderHostAvatar, roomHeaderHostId, roomHeaderHostName, roomHeaderPeople0,
          roomHeaderPeople1, roomHeaderPeople2, roomHeaderPeopleContainer, roomHeaderPeopleMore,
          tvCharmRank, tvCharmRank2, ubAreaStub, (LinearLayoutCompat) rootView);
    }
    // Reached only through a break. getResourceName turns the id into its full name, of the form
    // package:id/rd_name_tv, and throws Resources.NotFoundException instead if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
