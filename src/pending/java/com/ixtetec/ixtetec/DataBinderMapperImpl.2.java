package com.ixtetec.ixtetec;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.databinding.BottomSheetDialogFragmentBaseBindingImpl;
import com.ixtetec.ixtetec.databinding.BottomSheetDialogFragmentCommentsBindingImpl;
import com.ixtetec.ixtetec.databinding.DialogKmStandardTaskBindingImpl;
import com.ixtetec.ixtetec.databinding.DialogListBindingImpl;
import com.ixtetec.ixtetec.databinding.DialogRedPacketBindingImpl;
import com.ixtetec.ixtetec.databinding.DialogSportSettingDistanceBindingImpl;
import com.ixtetec.ixtetec.databinding.DialogSportSettingHotBindingImpl;
import com.ixtetec.ixtetec.databinding.DialogSportSettingTimeBindingImpl;
import com.ixtetec.ixtetec.databinding.DialogWalletRecordDetailBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentAddSportManBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentAllReplyCommentsBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentBaseRvBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentBreachBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentCourseVideoBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentCustomRingFunctionBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentDeviceSelectBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentDoubleBaseRvBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentFeedbackDetailBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentFullScreenVideoBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentGroundReserveBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentLevelShareBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMediaPickerBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMessageBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMusicBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMusicControlBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMusicListBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMyCollectionBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMyDynamicStateBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMyFollowsBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMyGroundReserveBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentMySportGroupBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentNecessaryThroghPointBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentPayBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentPersonalPageBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentReportBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentRunLevelBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSchoolInfoBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSchoolMessageBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSchoolMessageDetailBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSchoolRankBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunDetailRuleBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunPhotoCommitBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunRecordBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunVideoBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSelectFrameBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentShareBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSideBaseRvBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSocialBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSportDataTypesBindingImpl;
import com.ixtetec.ixtetec.databinding.FragmentSportGroupBindingImpl;

/**
 * Looks up a binding object from a small integer layout index plus the tag stored on the root
 * view. Each index accepts exactly one tag, so a view whose tag names a different layout is
 * rejected instead of being bound to the wrong class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps a layout id and its tag to the matching generated binding for each layout.
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
        View view, int internalId, Object tag) {
    // internalId here is an index from 1 to 50, one per layout, not an Android resource id. The
    // case numbers follow the layout names in alphabetical order. A new layout needs its own index
    // and its own case, with the tag string and binding class kept in step.
    switch(internalId) {
      // Every case either returns or throws, so control never falls into the next case. A new case
      // must end the same way. Otherwise a tag mismatch would drop into the next case's check and
      // report the wrong layout in its message.
      case 1: {
        // The literal is on the left of equals, so a null tag does not raise a
        // NullPointerException here. It fails the match and reaches the throw below, whose message
        // then reads "Received: null". The match is exact and case-sensitive, and only the "_0"
        // form of each tag is accepted.
        if ("layout/bottom_sheet_dialog_fragment_base_0".equals(tag)) {
          // The tag string and the binding class in a case must name the same layout. Nothing else
          // here ties them together, so a mismatched pair would build a binding against a view it
          // does not fit.
          return new BottomSheetDialogFragmentBaseBindingImpl(component, view);
        }
        // A wrong tag is treated as a caller error and throws instead of returning null, so a view
        // inflated from one layout cannot be bound as another. The message names the expected
        // layout and echoes the received tag.
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_fragment_base is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/bottom_sheet_dialog_fragment_comments_0".equals(tag)) {
          return new BottomSheetDialogFragmentCommentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_fragment_comments is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/dialog_km_standard_task_0".equals(tag)) {
          return new DialogKmStandardTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_km_standard_task is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/dialog_list_0".equals(tag)) {
          return new DialogListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_list is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/dialog_red_packet_0".equals(tag)) {
          return new DialogRedPacketBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_red_packet is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/dialog_sport_setting_distance_0".equals(tag)) {
          return new DialogSportSettingDistanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sport_setting_distance is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/dialog_sport_setting_hot_0".equals(tag)) {
          return new DialogSportSettingHotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sport_setting_hot is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/dialog_sport_setting_time_0".equals(tag)) {
          return new DialogSportSettingTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sport_setting_time is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/dialog_wallet_record_detail_0".equals(tag)) {
          return new DialogWalletRecordDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_wallet_record_detail is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/fragment_add_sport_man_0".equals(tag)) {
          return new FragmentAddSportManBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_sport_man is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/fragment_all_reply_comments_0".equals(tag)) {
          return new FragmentAllReplyCommentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_all_reply_comments is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/fragment_base_rv_0".equals(tag)) {
          return new FragmentBaseRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_rv is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/fragment_breach_0".equals(tag)) {
          return new FragmentBreachBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_breach is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/fragment_course_video_0".equals(tag)) {
          return new FragmentCourseVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_video is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/fragment_custom_ring_function_0".equals(tag)) {
          return new FragmentCustomRingFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_ring_function is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/fragment_device_select_0".equals(tag)) {
          return new FragmentDeviceSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_select is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/fragment_double_base_rv_0".equals(tag)) {
          return new FragmentDoubleBaseRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_double_base_rv is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/fragment_feedback_detail_0".equals(tag)) {
          return new FragmentFeedbackDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feedback_detail is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/fragment_full_screen_video_0".equals(tag)) {
          return new FragmentFullScreenVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_full_screen_video is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/fragment_ground_reserve_0".equals(tag)) {
          return new FragmentGroundReserveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ground_reserve is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/fragment_level_share_0".equals(tag)) {
          return new FragmentLevelShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_level_share is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/fragment_media_picker_0".equals(tag)) {
          return new FragmentMediaPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_picker is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/fragment_message_0".equals(tag)) {
          return new FragmentMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/fragment_music_0".equals(tag)) {
          return new FragmentMusicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/fragment_music_control_0".equals(tag)) {
          return new FragmentMusicControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_control is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/fragment_music_list_0".equals(tag)) {
          return new FragmentMusicListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_list is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/fragment_my_collection_0".equals(tag)) {
          return new FragmentMyCollectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_collection is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/fragment_my_dynamic_state_0".equals(tag)) {
          return new FragmentMyDynamicStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_dynamic_state is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/fragment_my_follows_0".equals(tag)) {
          return new FragmentMyFollowsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_follows is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/fragment_my_ground_reserve_0".equals(tag)) {
          return new FragmentMyGroundReserveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_ground_reserve is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/fragment_my_sport_group_0".equals(tag)) {
          return new FragmentMySportGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_sport_group is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/fragment_necessary_throgh_point_0".equals(tag)) {
          return new FragmentNecessaryThroghPointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_necessary_throgh_point is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/fragment_pay_0".equals(tag)) {
          return new FragmentPayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pay is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/fragment_personal_page_0".equals(tag)) {
          return new FragmentPersonalPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_personal_page is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/fragment_report_0".equals(tag)) {
          return new FragmentReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/fragment_run_level_0".equals(tag)) {
          return new FragmentRunLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_run_level is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/fragment_school_info_0".equals(tag)) {
          return new FragmentSchoolInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_school_info is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/fragment_school_message_0".equals(tag)) {
          return new FragmentSchoolMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_school_message is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/fragment_school_message_detail_0".equals(tag)) {
          return new FragmentSchoolMessageDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_school_message_detail is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/fragment_school_rank_0".equals(tag)) {
          return new FragmentSchoolRankBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_school_rank is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/fragment_scoring_run_detail_rule_0".equals(tag)) {
          return new FragmentScoringRunDetailRuleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scoring_run_detail_rule is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_scoring_run_photo_commit_0".equals(tag)) {
          return new FragmentScoringRunPhotoCommitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scoring_run_photo_commit is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/fragment_scoring_run_record_0".equals(tag)) {
          return new FragmentScoringRunRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scoring_run_record is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_scoring_run_video_0".equals(tag)) {
          return new FragmentScoringRunVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scoring_run_video is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_select_frame_0".equals(tag)) {
          return new FragmentSelectFrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_frame is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_share_0".equals(tag)) {
          return new FragmentShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/fragment_side_base_rv_0".equals(tag)) {
          return new FragmentSideBaseRvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_side_base_rv is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/fragment_social_0".equals(tag)) {
          return new FragmentSocialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_social is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/fragment_sport_data_types_0".equals(tag)) {
          return new FragmentSportDataTypesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sport_data_types is invalid. Received: " + tag);
      }
      case 50: {
        if ("layout/fragment_sport_group_0".equals(tag)) {
          return new FragmentSportGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sport_group is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId is outside 1 to 50, including zero and negative values. Unlike
    // a tag mismatch, an unknown index yields null rather than an exception, so callers must check
    // for null.
    return null;
  }

}
