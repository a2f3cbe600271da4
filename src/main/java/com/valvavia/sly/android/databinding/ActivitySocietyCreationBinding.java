/*
 * Holds references to sixteen views of activity_society_creation: a ScrollView root and fifteen
 * children. The children include two EditTexts, four AppCompatCheckedTextViews, two CheckBoxes and
 * four TextViews. bind looks the fifteen children up one by one in declaration order, and each
 * failing lookup jumps to a shared error path that reports the id assigned last. inflate only
 * produces the view tree, optionally attaches it and defers to bind.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Binds the views of the activity_society_creation layout that the code reads.
 */
public final class ActivitySocietyCreationBinding implements ViewBinding {
  /**
   * The layout's top view must be a ScrollView, since bind casts to it and getRoot returns it with
   * that type.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText introductionEdit;

  /**
   * The view found under all_person_view must be an AppCompatCheckedTextView at runtime, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckedTextView allPersonView;

  @NonNull
  public final AppCompatCheckedTextView partPersonView;

  @NonNull
  public final LinearLayout conditionLayout;

  /**
   * Typed as CheckBox, like growthLevelCheck below; bind fails if the view with id
   * member_limit_check is another widget type.
   */
  @NonNull
  public final CheckBox memberLimitCheck;

  @NonNull
  public final CheckBox growthLevelCheck;

  @NonNull
  public final TextView growthLevelMinus;

  @NonNull
  public final TextView growthLevelText;

  @NonNull
  public final TextView growthLevelPlus;

  @NonNull
  public final AppCompatCheckedTextView perApplyView;

  @NonNull
  public final AppCompatCheckedTextView allAutoView;

  @NonNull
  public final TextView createButton;

  /**
   * Stores the views as given without checking them. bind is the path that guarantees each
   * argument was found, so direct callers must pass non-null views themselves.
   */
  public ActivitySocietyCreationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout avatarLayout, @NonNull ImageView avatarImage,
      @NonNull EditText nameEdit, @NonNull EditText introductionEdit,
      @NonNull AppCompatCheckedTextView allPersonView, @NonNull AppCompatCheckedTextView partPersonView,
      @NonNull LinearLayout conditionLayout, @NonNull CheckBox memberLimitCheck,
      @NonNull CheckBox growthLevelCheck, @NonNull TextView growthLevelMinus,
      @NonNull TextView growthLevelText, @NonNull TextView growthLevelPlus,
      @NonNull AppCompatCheckedTextView perApplyView, @NonNull AppCompatCheckedTextView allAutoView,
      @NonNull TextView createButton) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.avatarImage = avatarImage;
    this.nameEdit = nameEdit;
    this.introductionEdit = introductionEdit;
    this.allPersonView = allPersonView;
    this.partPersonView = partPersonView;
    this.conditionLayout = conditionLayout;
    this.memberLimitCheck = memberLimitCheck;
    this.growthLevelCheck = growthLevelCheck;
    this.growthLevelMinus = growthLevelMinus;
    this.growthLevelText = growthLevelText;
    this.growthLevelPlus = growthLevelPlus;
    this.perApplyView = perApplyView;
    this.allAutoView = allAutoView;
    this.createButton = createButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocietyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocietyCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the ScrollView root that bind
    // expects. When attachToParent is true the root is added to parent afterwards, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_society_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocietyCreationBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id first and then searches. The label lets any failed step skip every later
    // lookup and the constructor call in one jump.
    missingId: {
      id = R.id.avatar_layout;
      LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.introduction_edit;
      EditText introductionEdit = ViewBindings.findChildViewById(rootView, id);
      if (introductionEdit == null) {
        break missingId;
      }

      id = R.id.all_person_view;
      AppCompatCheckedTextView allPersonView = ViewBindings.findChildViewById(rootView, id);
      if (allPersonView == null) {
        break missingId;
      }

      id = R.id.part_person_view;
      AppCompatCheckedTextView partPersonView = ViewBindings.findChildViewById(rootView, id);
      if (partPersonView == null) {
        break missingId;
      }

      id = R.id.condition_layout;
      LinearLayout conditionLayout = ViewBindings.findChildViewById(rootView, id);
      if (conditionLayout == null) {
        break missingId;
      }

      id = R.id.member_limit_check;
      CheckBox memberLimitCheck = ViewBindings.findChildViewById(rootView, id);
      if (memberLimitCheck == null) {
        break missingId;
      }

      id = R.id.growth_level_check;
      CheckBox growthLevelCheck = ViewBindings.findChildViewById(rootView, id);
      if (growthLevelCheck == null) {
        break missingId;
      }

      id = R.id.growth_level_minus;
      TextView growthLevelMinus = ViewBindings.findChildViewById(rootView, id);
      if (growthLevelMinus == null) {
        break missingId;
      }

      // Example: if growth_level_text is missing, the ten lookups before it have passed, id is
      // R.id.growth_level_text, and growth_level_plus through create_button are never searched.
      id = R.id.growth_level_text;
      TextView growthLevelText = ViewBindings.findChildViewById(rootView, id);
      if (growthLevelText == null) {
        break missingId;
      }

      id = R.id.growth_level_plus;
      TextView growthLevelPlus = ViewBindings.findChildViewById(rootView, id);
      if (growthLevelPlus == null) {
        break missingId;
      }

      id = R.id.per_apply_view;
      AppCompatCheckedTextView perApplyView = ViewBindings.findChildViewById(rootView, id);
      if (perApplyView == null) {
        break missingId;
      }

      id = R.id.all_auto_view;
      AppCompatCheckedTextView allAutoView = ViewBindings.findChildViewById(rootView, id);
      if (allAutoView == null) {
        break missingId;
      }

      // create_button is the last lookup, so reaching the return below means all fifteen children
      // were found.
      id = R.id.create_button;
      TextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the order of the lookups
      // above.
      return new ActivitySocietyCreationBinding((ScrollView) rootView, avatarLayout, avatarImage,
          nameEdit, introductionEdit, allPersonView, partPersonView, conditionLayout,
          memberLimitCheck, growthLevelCheck, growthLevelMinus, growthLevelText, growthLevelPlus,
          perApplyView, allAutoView, createButton);
    }
    // id here is whichever R.id value was assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
