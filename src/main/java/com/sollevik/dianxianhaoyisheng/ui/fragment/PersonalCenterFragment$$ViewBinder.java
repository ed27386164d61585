/*
 * Connects PersonalCenterFragment to its inflated layout by implementing ButterKnife.ViewBinder.
 * bind looks up 17 views by id, casts each into the matching package-visible field of the
 * fragment, and gives 15 of them a click listener that forwards to the single onViewClicked
 * method. pushNumberTv and userscoreTv are display-only and get no listener. unbind clears the
 * same 17 fields, so bind must run before the fragment touches them and nothing may read them
 * after unbind.
 */
package com.sollevik.dianxianhaoyisheng.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollevik.dianxianhaoyisheng.R;

/**
 * The type bound T is the fragment or a subclass, which is why bind can write the fields directly
 * and call onViewClicked without a cast.
 */
public class PersonalCenterFragment$$ViewBinder<T extends com.sollevik.dianxianhaoyisheng.ui.fragment.PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one variable is reused for every lookup, so each listener is attached to the view found
    // just above it and not to a later one.
    View view;
    // findRequiredView fails with this description if the id is absent from the inflated layout,
    // so a layout change that drops any of these ids breaks binding at runtime, not at compile
    // time.
    view = finder.findRequiredView(source, R.id.user_head_img_presonal, "field 'userHeadImgPresonal' and method 'onViewClicked'");
    // castView converts the found view to the field's declared type, for example ImageView for the
    // head image, and reports the field name if the view is of a different class.
    target.userHeadImgPresonal = finder.castView(view, R.id.user_head_img_presonal, "field 'userHeadImgPresonal'");
    // A DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on, and onViewClicked tells them apart by
        // view.getId(), so each id bound here needs a case in that switch or the tap does nothing.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name_tv_presonal, "field 'userNameTvPresonal' and method 'onViewClicked'");
    target.userNameTvPresonal = finder.castView(view, R.id.user_name_tv_presonal, "field 'userNameTvPresonal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.username_id, "field 'usernameId' and method 'onViewClicked'");
    target.usernameId = finder.castView(view, R.id.username_id, "field 'usernameId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_pwd_id, "field 'userPwdId' and method 'onViewClicked'");
    target.userPwdId = finder.castView(view, R.id.user_pwd_id, "field 'userPwdId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_collect_id, "field 'userCollectId' and method 'onViewClicked'");
    target.userCollectId = finder.castView(view, R.id.user_collect_id, "field 'userCollectId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_id, "field 'feedbackId' and method 'onViewClicked'");
    target.feedbackId = finder.castView(view, R.id.feedback_id, "field 'feedbackId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_check_id, "field 'userCheckId' and method 'onViewClicked'");
    target.userCheckId = finder.castView(view, R.id.user_check_id, "field 'userCheckId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tcyy_tv, "field 'tcyyTv' and method 'onViewClicked'");
    target.tcyyTv = finder.castView(view, R.id.tcyy_tv, "field 'tcyyTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_help_center_tv, "field 'userHelpCenterTv' and method 'onViewClicked'");
    target.userHelpCenterTv = finder.castView(view, R.id.user_help_center_tv, "field 'userHelpCenterTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_feedback_tv, "field 'userFeedbackTv' and method 'onViewClicked'");
    target.userFeedbackTv = finder.castView(view, R.id.user_feedback_tv, "field 'userFeedbackTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the field is assigned here; the push badge is never clickable, and its visibility and
    // text are set by the fragment.
    view = finder.findRequiredView(source, R.id.push_number_tv, "field 'pushNumberTv'");
    target.pushNumberTv = finder.castView(view, R.id.push_number_tv, "field 'pushNumberTv'");
    view = finder.findRequiredView(source, R.id.personal_booking_num_tv, "field 'personalBookingNumTv' and method 'onViewClicked'");
    target.personalBookingNumTv = finder.castView(view, R.id.personal_booking_num_tv, "field 'personalBookingNumTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_ask_num_tv, "field 'personalAskNumTv' and method 'onViewClicked'");
    target.personalAskNumTv = finder.castView(view, R.id.personal_ask_num_tv, "field 'personalAskNumTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_appointment_num_tv, "field 'personalAppointmentNumTv' and method 'onViewClicked'");
    target.personalAppointmentNumTv = finder.castView(view, R.id.personal_appointment_num_tv, "field 'personalAppointmentNumTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signin_tv, "field 'signinTv' and method 'onViewClicked'");
    target.signinTv = finder.castView(view, R.id.signin_tv, "field 'signinTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The score label is likewise display-only; it is filled when a response carrying the user's
    // score arrives.
    view = finder.findRequiredView(source, R.id.userscore_tv, "field 'userscoreTv'");
    target.userscoreTv = finder.castView(view, R.id.userscore_tv, "field 'userscoreTv'");
    view = finder.findRequiredView(source, R.id.user_set_id, "field 'userSetId' and method 'onViewClicked'");
    target.userSetId = finder.castView(view, R.id.user_set_id, "field 'userSetId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay on the views, which go away
   * along with the destroyed view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.userHeadImgPresonal = null;
    target.userNameTvPresonal = null;
    target.usernameId = null;
    target.userPwdId = null;
    target.userCollectId = null;
    target.feedbackId = null;
    target.userCheckId = null;
    target.tcyyTv = null;
    target.userHelpCenterTv = null;
    target.userFeedbackTv = null;
    target.pushNumberTv = null;
    target.personalBookingNumTv = null;
    target.personalAskNumTv = null;
    target.personalAppointmentNumTv = null;
    target.signinTv = null;
    target.userscoreTv = null;
    target.userSetId = null;
  }
}
