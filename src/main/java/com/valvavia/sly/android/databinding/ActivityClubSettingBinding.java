/*
 * Turns the activity_club_setting layout into one object holding a typed reference to each of its
 * named views, so callers can reach them without doing their own lookups. Either inflate overload
 * creates the view tree and hands it to bind, and bind can also be called on a tree that already
 * exists. bind searches the tree for each id in a fixed order, stops at the first one it cannot
 * find and throws, so a binding either holds every view or is never built. The included nameplate
 * view is wrapped in its own SocietyNameplateBinding, reached through the societyNameplate field.
 */
package com.valvavia.sly.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvavia.sly.android.R;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the single
 * view tree it was built from.
 */
public final class ActivityClubSettingBinding implements ViewBinding {
    /**
     * The layout's top view, cast to NestedScrollView in bind; every other view field is found
     * somewhere beneath it.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ImageView allPeopleImg;

    @NonNull
    public final LinearLayout allPeopleLayout;

    @NonNull
    public final LinearLayout clubNameplate;

    @NonNull
    public final ImageView conditionArrow;

    @NonNull
    public final LinearLayout conditionJoinView;

    @NonNull
    public final LinearLayout conditionLayout;

    @NonNull
    public final TextView conditionText;

    @NonNull
    public final TextView conditionMessage;

    @NonNull
    public final LinearLayout conditionTextLayout;

    @NonNull
    public final TextView explainText;

    @NonNull
    public final ImageView headArrow;

    @NonNull
    public final ImageView headImage;

    @NonNull
    public final LinearLayout headLayout;

    @NonNull
    public final ImageView infoArrow;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final LinearLayout levelLayout;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView lookAllPeople;

    @NonNull
    public final ImageView nameArrow;

    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView nameplateArrow;

    /**
     * Held only as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View nameplateLine;

    @NonNull
    public final LinearLayout nameplateLayout;

    @NonNull
    public final TextView nameplateStatus;

    @NonNull
    public final TextView nameplateText;

    @NonNull
    public final ImageView noticeArrowOne;

    @NonNull
    public final ImageView noticeArrowTwo;

    @NonNull
    public final LinearLayout noticeLayoutOne;

    @NonNull
    public final LinearLayout noticeLayoutTwo;

    @NonNull
    public final TextView noticeTextOne;

    @NonNull
    public final TextView noticeTextTwo;

    @NonNull
    public final ImageView partGrowUpImage;

    @NonNull
    public final LinearLayout partGrowUpLayout;

    /**
     * The minus and plus controls are TextViews, not buttons; nothing here attaches click
     * handling, so the code using the binding must do it.
     */
    @NonNull
    public final TextView partGrowUpMinus;

    @NonNull
    public final TextView partGrowUpPlus;

    @NonNull
    public final TextView partGrowUpValue;

    @NonNull
    public final ImageView partMemberImage;

    @NonNull
    public final LinearLayout partMemberLayout;

    @NonNull
    public final LinearLayout partPeopleConfig;

    @NonNull
    public final ImageView partPeopleImage;

    @NonNull
    public final LinearLayout partPeopleLayout;

    /**
     * Nothing in this class sets an adapter on it; that is left to the code that uses the binding.
     */
    @NonNull
    public final RecyclerView peopleRecycler;

    @NonNull
    public final RelativeLayout messageNotifyLayout;

    @NonNull
    public final TextView statusText;

    /**
     * This is android.widget.Switch itself; its checked state and listeners are not touched here.
     */
    @NonNull
    public final Switch messageNotifySwitch;

    /**
     * A binding nested inside this one, built in bind from the included view; its own fields reach
     * that view's children.
     */
    @NonNull
    public final SocietyNameplateBinding societyNameplate;

    /**
     * Stores each reference exactly as given, with no null or type checks, so callers normally get
     * an instance from bind or inflate, which have already found every view.
     */
    public ActivityClubSettingBinding(@NonNull NestedScrollView rootView,
            @NonNull ImageView allPeopleImg, @NonNull LinearLayout allPeopleLayout,
            @NonNull LinearLayout clubNameplate, @NonNull ImageView conditionArrow,
            @NonNull LinearLayout conditionJoinView, @NonNull LinearLayout conditionLayout,
            @NonNull TextView conditionText, @NonNull TextView conditionMessage,
            @NonNull LinearLayout conditionTextLayout, @NonNull TextView explainText,
            @NonNull ImageView headArrow, @NonNull ImageView headImage,
            @NonNull LinearLayout headLayout, @NonNull ImageView infoArrow,
            @NonNull LinearLayout infoLayout, @NonNull TextView infoText,
            @NonNull LinearLayout levelLayout, @NonNull TextView levelText,
            @NonNull TextView lookAllPeople, @NonNull ImageView nameArrow,
            @NonNull LinearLayout nameLayout, @NonNull TextView nameText,
            @NonNull ImageView nameplateArrow, @NonNull View nameplateLine,
            @NonNull LinearLayout nameplateLayout, @NonNull TextView nameplateStatus,
            @NonNull TextView nameplateText, @NonNull ImageView noticeArrowOne,
            @NonNull ImageView noticeArrowTwo, @NonNull LinearLayout noticeLayoutOne,
            @NonNull LinearLayout noticeLayoutTwo, @NonNull TextView noticeTextOne,
            @NonNull TextView noticeTextTwo, @NonNull ImageView partGrowUpImage,
            @NonNull LinearLayout partGrowUpLayout, @NonNull TextView partGrowUpMinus,
            @NonNull TextView partGrowUpPlus, @NonNull TextView partGrowUpValue,
            @NonNull ImageView partMemberImage, @NonNull LinearLayout partMemberLayout,
            @NonNull LinearLayout partPeopleConfig, @NonNull ImageView partPeopleImage,
            @NonNull LinearLayout partPeopleLayout, @NonNull RecyclerView peopleRecycler,
            @NonNull RelativeLayout messageNotifyLayout, @NonNull TextView statusText,
            @NonNull Switch messageNotifySwitch, @NonNull SocietyNameplateBinding societyNameplate) {
        this.rootView = rootView;
        this.allPeopleImg = allPeopleImg;
        this.allPeopleLayout = allPeopleLayout;
        this.clubNameplate = clubNameplate;
        this.conditionArrow = conditionArrow;
        this.conditionJoinView = conditionJoinView;
        this.conditionLayout = conditionLayout;
        this.conditionText = conditionText;
        this.conditionMessage = conditionMessage;
        this.conditionTextLayout = conditionTextLayout;
        this.explainText = explainText;
        this.headArrow = headArrow;
        this.headImage = headImage;
        this.headLayout = headLayout;
        this.infoArrow = infoArrow;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.levelLayout = levelLayout;
        this.levelText = levelText;
        this.lookAllPeople = lookAllPeople;
        this.nameArrow = nameArrow;
        this.nameLayout = nameLayout;
        this.nameText = nameText;
        this.nameplateArrow = nameplateArrow;
        this.nameplateLine = nameplateLine;
        this.nameplateLayout = nameplateLayout;
        this.nameplateStatus = nameplateStatus;
        this.nameplateText = nameplateText;
        this.noticeArrowOne = noticeArrowOne;
        this.noticeArrowTwo = noticeArrowTwo;
        this.noticeLayoutOne = noticeLayoutOne;
        this.noticeLayoutTwo = noticeLayoutTwo;
        this.noticeTextOne = noticeTextOne;
        this.noticeTextTwo = noticeTextTwo;
        this.partGrowUpImage = partGrowUpImage;
        this.partGrowUpLayout = partGrowUpLayout;
        this.partGrowUpMinus = partGrowUpMinus;
        this.partGrowUpPlus = partGrowUpPlus;
        this.partGrowUpValue = partGrowUpValue;
        this.partMemberImage = partMemberImage;
        this.partMemberLayout = partMemberLayout;
        this.partPeopleConfig = partPeopleConfig;
        this.partPeopleImage = partPeopleImage;
        this.partPeopleLayout = partPeopleLayout;
        this.peopleRecycler = peopleRecycler;
        this.messageNotifyLayout = messageNotifyLayout;
        this.statusText = statusText;
        this.messageNotifySwitch = messageNotifySwitch;
        this.societyNameplate = societyNameplate;
    }

    /**
     * Returns the same NestedScrollView on every call; it is the view to pass to setContentView
     * when this layout fills an activity.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams built from a parent and stays
     * unattached until the caller adds it somewhere.
     */
    @NonNull
    public static ActivityClubSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, and binds the result. A non-null parent
     * lets the inflater build LayoutParams for the root even when it is not attached. If
     * attachToParent is true, parent must not be null, or the addView call throws a
     * NullPointerException.
     */
    @NonNull
    public static ActivityClubSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than parent, and bind receives that root in every case; attaching, when asked, is done
        // just below.
        View root = inflater.inflate(R.layout.activity_club_setting, parent, false);
        // Attaching happens before bind runs, so if bind then throws for a missing view, the
        // inflated tree has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Builds the binding from an existing view tree whose root must be this layout's
     * NestedScrollView. Each id is looked up among rootView's descendants in field order; the
     * first one that is absent ends the search, and the method throws a NullPointerException
     * naming it. A root that holds all the views but is not a NestedScrollView gets through every
     * lookup and then fails the final cast with a ClassCastException.
     */
    @NonNull
    public static ActivityClubSettingBinding bind(@NonNull View rootView) {
        // Holds the id tried last; because it is reassigned just before each lookup, after a break
        // it still names the view that was missing.
        int id;
        // Labeled block: each break jumps past the return to the error lines after the block, so
        // the block's only normal exit is returning a finished binding.
        missingId: {
            // Worked case: if all_people_img is found but all_people_ll is not, id is left at
            // R.id.all_people_ll, the second check breaks out, every later lookup is skipped, and
            // the thrown message ends with that id's resource name.
            id = R.id.all_people_img;
            ImageView allPeopleImg = ViewBindings.findChildViewById(rootView, id);
            // Every lookup below follows this same three-step pattern: assign id, search the tree,
            // break on null.
            if (allPeopleImg == null) {
                break missingId;
            }

            id = R.id.all_people_ll;
            LinearLayout allPeopleLayout = ViewBindings.findChildViewById(rootView, id);
            if (allPeopleLayout == null) {
                break missingId;
            }

            id = R.id.club_nameplate;
            LinearLayout clubNameplate = ViewBindings.findChildViewById(rootView, id);
            if (clubNameplate == null) {
                break missingId;
            }

            id = R.id.condition_arrow;
            ImageView conditionArrow = ViewBindings.findChildViewById(rootView, id);
            if (conditionArrow == null) {
                break missingId;
            }

            id = R.id.condition_join_view;
            LinearLayout conditionJoinView = ViewBindings.findChildViewById(rootView, id);
            if (conditionJoinView == null) {
                break missingId;
            }

            id = R.id.condition_ll;
            LinearLayout conditionLayout = ViewBindings.findChildViewById(rootView, id);
            if (conditionLayout == null) {
                break missingId;
            }

            id = R.id.condition_tv;
            TextView conditionText = ViewBindings.findChildViewById(rootView, id);
            if (conditionText == null) {
                break missingId;
            }

            id = R.id.condition_tv_message;
            TextView conditionMessage = ViewBindings.findChildViewById(rootView, id);
            if (conditionMessage == null) {
                break missingId;
            }

            id = R.id.condition_tv_view;
            LinearLayout conditionTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (conditionTextLayout == null) {
                break missingId;
            }

            id = R.id.explain_tv;
            TextView explainText = ViewBindings.findChildViewById(rootView, id);
            if (explainText == null) {
                break missingId;
            }

            id = R.id.head_arrow;
            ImageView headArrow = ViewBindings.findChildViewById(rootView, id);
            if (headArrow == null) {
                break missingId;
            }

            id = R.id.head_img;
            ImageView headImage = ViewBindings.findChildViewById(rootView, id);
            if (headImage == null) {
                break missingId;
            }

            id = R.id.head_ll;
            LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
            if (headLayout == null) {
                break missingId;
            }

            id = R.id.info_arrwo;
            ImageView infoArrow = ViewBindings.findChildViewById(rootView, id);
            if (infoArrow == null) {
                break missingId;
            }

            id = R.id.info_ll;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.info_tv;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.level_ll;
            LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
            if (levelLayout == null) {
                break missingId;
            }

            id = R.id.level_tv;
            TextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = R.id.look_all_people;
            TextView lookAllPeople = ViewBindings.findChildViewById(rootView, id);
            if (lookAllPeople == null) {
                break missingId;
            }

            id = R.id.name_arrow;
            ImageView nameArrow = ViewBindings.findChildViewById(rootView, id);
            if (nameArrow == null) {
                break missingId;
            }

            id = R.id.name_ll;
            LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            // This id comes from com.synenix.cloudgame.R.id, not R.id. The layout's
            // view must carry the id from that class or the lookup fails.
            id = com.synenix.cloudgame.R.id.name_tv;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.nameplate_arrow;
            ImageView nameplateArrow = ViewBindings.findChildViewById(rootView, id);
            if (nameplateArrow == null) {
                break missingId;
            }

            id = R.id.nameplate_line;
            View nameplateLine = ViewBindings.findChildViewById(rootView, id);
            if (nameplateLine == null) {
                break missingId;
            }

            id = R.id.nameplate_ll;
            LinearLayout nameplateLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameplateLayout == null) {
                break missingId;
            }

            id = R.id.nameplate_status;
            TextView nameplateStatus = ViewBindings.findChildViewById(rootView, id);
            if (nameplateStatus == null) {
                break missingId;
            }

            id = R.id.nameplate_tv;
            TextView nameplateText = ViewBindings.findChildViewById(rootView, id);
            if (nameplateText == null) {
                break missingId;
            }

            id = R.id.notice_arrow_one;
            ImageView noticeArrowOne = ViewBindings.findChildViewById(rootView, id);
            if (noticeArrowOne == null) {
                break missingId;
            }

            id = R.id.notice_arrow_two;
            ImageView noticeArrowTwo = ViewBindings.findChildViewById(rootView, id);
            if (noticeArrowTwo == null) {
                break missingId;
            }

            id = R.id.notice_ll_one;
            LinearLayout noticeLayoutOne = ViewBindings.findChildViewById(rootView, id);
            if (noticeLayoutOne == null) {
                break missingId;
            }

            id = R.id.notice_ll_two;
            LinearLayout noticeLayoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (noticeLayoutTwo == null) {
                break missingId;
            }

            id = R.id.notice_tv_one;
            TextView noticeTextOne = ViewBindings.findChildViewById(rootView, id);
            if (noticeTextOne == null) {
                break missingId;
            }

            id = R.id.notice_tv_two;
            TextView noticeTextTwo = ViewBindings.findChildViewById(rootView, id);
            if (noticeTextTwo == null) {
                break missingId;
            }

            id = R.id.part_grow_up_img;
            ImageView partGrowUpImage = ViewBindings.findChildViewById(rootView, id);
            if (partGrowUpImage == null) {
                break missingId;
            }

            id = R.id.part_grow_up_ll;
            LinearLayout partGrowUpLayout = ViewBindings.findChildViewById(rootView, id);
            if (partGrowUpLayout == null) {
                break missingId;
            }

            id = R.id.part_grow_up_minus;
            TextView partGrowUpMinus = ViewBindings.findChildViewById(rootView, id);
            if (partGrowUpMinus == null) {
                break missingId;
            }

            id = R.id.part_grow_up_plus;
            TextView partGrowUpPlus = ViewBindings.findChildViewById(rootView, id);
            if (partGrowUpPlus == null) {
                break missingId;
            }

            id = R.id.part_grow_up_value;
            TextView partGrowUpValue = ViewBindings.findChildViewById(rootView, id);
            if (partGrowUpValue == null) {
                break missingId;
            }

            id = R.id.part_member_img;
            ImageView partMemberImage = ViewBindings.findChildViewById(rootView, id);
            if (partMemberImage == null) {
                break missingId;
            }

            id = R.id.part_member_ll;
            LinearLayout partMemberLayout = ViewBindings.findChildViewById(rootView, id);
            if (partMemberLayout == null) {
                break missingId;
            }

            id = R.id.part_people_config;
            LinearLayout partPeopleConfig = ViewBindings.findChildViewById(rootView, id);
            if (partPeopleConfig == null) {
                break missingId;
            }

            id = R.id.part_people_img;
            ImageView partPeopleImage = ViewBindings.findChildViewById(rootView, id);
            if (partPeopleImage == null) {
                break missingId;
            }

            id = R.id.part_people_ll;
            LinearLayout partPeopleLayout = ViewBindings.findChildViewById(rootView, id);
            if (partPeopleLayout == null) {
                break missingId;
            }

            id = R.id.people_rv;
            RecyclerView peopleRecycler = ViewBindings.findChildViewById(rootView, id);
            if (peopleRecycler == null) {
                break missingId;
            }

            id = R.id.message_notify_layout;
            RelativeLayout messageNotifyLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageNotifyLayout == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.message_notify_switch;
            Switch messageNotifySwitch = ViewBindings.findChildViewById(rootView, id);
            if (messageNotifySwitch == null) {
                break missingId;
            }

            // This is also taken from com.synenix.cloudgame.R.id. It must match the id
            // the layout gives the included nameplate.
            id = com.synenix.cloudgame.R.id.society_nameplate;
            // Looked up as a plain View because only the included layout's root is needed here;
            // its children are reached through the nested binding.
            View societyNameplate = ViewBindings.findChildViewById(rootView, id);
            if (societyNameplate == null) {
                break missingId;
            }
            // Runs only after every lookup above has succeeded, and its result is passed to the
            // constructor as the last argument.
            SocietyNameplateBinding binding = SocietyNameplateBinding.bind(societyNameplate);

            // Reached only when all lookups succeeded. Arguments follow the constructor's
            // parameter order, and the cast of rootView is where a root of another type fails.
            return new ActivityClubSettingBinding((NestedScrollView) rootView, allPeopleImg,
                    allPeopleLayout, clubNameplate, conditionArrow, conditionJoinView,
                    conditionLayout, conditionText, conditionMessage, conditionTextLayout,
                    explainText, headArrow, headImage, headLayout, infoArrow, infoLayout, infoText,
                    levelLayout, levelText, lookAllPeople, nameArrow, nameLayout, nameText,
                    nameplateArrow, nameplateLine, nameplateLayout, nameplateStatus, nameplateText,
                    noticeArrowOne, noticeArrowTwo, noticeLayoutOne, noticeLayoutTwo, noticeTextOne,
                    noticeTextTwo, partGrowUpImage, partGrowUpLayout, partGrowUpMinus,
                    partGrowUpPlus, partGrowUpValue, partMemberImage, partMemberLayout,
                    partPeopleConfig, partPeopleImage, partPeopleLayout, peopleRecycler,
                    messageNotifyLayout, statusText, messageNotifySwitch, binding);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // shows a readable name ending in something like id/all_people_ll rather than a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a layout that lacks a required view fails as soon as it is bound,
        // not later when some field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
