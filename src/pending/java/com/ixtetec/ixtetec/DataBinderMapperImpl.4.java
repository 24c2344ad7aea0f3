package com.ixtetec.ixtetec;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixtetec.ixtetec.databinding.ItemEmptyBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemErrorBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemFansNotifyMessageBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemFaqShowContentBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemFullScreenVideoBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemGroundReserveSportManBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemImgBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemLeftChatBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemLoadMoreBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemLoadingBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemMediaPickerBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemMediaPickerDirectoryBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemMediaPickerPickedBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemMessageBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemMusicDetailBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemMyCollectionBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemNetErrorBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemNoMoreBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemNotifyMessageBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemOptionBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemPopupwindowBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemReserveOfMineBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemReserveTimeBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemRightChatBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemRunLevelBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSchoolInfoTextBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSchoolMessageBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSchoolRankHeadBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSchoolRankingBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitTextBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemScoringRunPhotoCommitUploadBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemScoringRunTaskRecordBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemScoringRunTaskRecordDateBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSingleTextBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportDataTypesBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportGroupBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportGroupCardBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportGroupMemberBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportGroupMemberTitleBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportGroupRankingBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportGroupRankingTypeBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportRecordBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportRecordHeaderBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSportSettingBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemStateHostGameBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemStationBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEditorBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemStudentAuthorizationEnterBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSurroundingLocationBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemSurroundingLocationNoBindingImpl;

/**
 * Chooses the item binding class for a view from a numeric layout id and the view's tag. The
 * method below resolves only ids 101 to 150.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps internal layout ids 101 to 150 to their generated item binding
   * implementations, checking each view tag along the way.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each case ties one id to one tag string and one binding class, and the three must change
    // together. If a class is moved to another id, every view whose layout resolves to the old id
    // will fail the tag check and throw. Cases are block-scoped and end in return or throw, so
    // none falls through to the next.
    switch (internalId) {
      // Ids run from 101 without gaps, in the same alphabetical order of layout names as the
      // imports.
      case  101: {
        // The literal is the receiver of equals, so a null tag is a plain mismatch that leads to
        // the exception below instead of a NullPointerException. The match is exact and
        // case-sensitive, and both the "layout/" prefix and the "_0" suffix must be present, so
        // "item_empty" or "layout/item_empty" is rejected.
        if ("layout/item_empty_0".equals(tag)) {
          // A new binding object is built on every successful match. Nothing here caches or reuses
          // an earlier binding for the same view.
          return new ItemEmptyBindingImpl(component, view);
        }
        // A known id with the wrong tag counts as an error, not a miss, so a view is never wrapped
        // in the binding class of a different layout. String concatenation prints "null" in the
        // message when the view had no tag.
        throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/item_error_0".equals(tag)) {
          return new ItemErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_error is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/item_fans_notify_message_0".equals(tag)) {
          return new ItemFansNotifyMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fans_notify_message is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/item_faq_show_content_0".equals(tag)) {
          return new ItemFaqShowContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_faq_show_content is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/item_full_screen_video_0".equals(tag)) {
          return new ItemFullScreenVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_full_screen_video is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/item_ground_reserve_sport_man_0".equals(tag)) {
          return new ItemGroundReserveSportManBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ground_reserve_sport_man is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/item_img_0".equals(tag)) {
          return new ItemImgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_img is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/item_left_chat_0".equals(tag)) {
          return new ItemLeftChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_left_chat is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/item_load_more_0".equals(tag)) {
          return new ItemLoadMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_load_more is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/item_loading_0".equals(tag)) {
          return new ItemLoadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loading is invalid. Received: " + tag);
      }
      case  111: {
        // The two photo-commit layouts have adjacent ids and tags that differ only in their last
        // word. Swapping the ids without swapping the tags makes both throw.
        if ("layout/item_media_picker_0".equals(tag)) {
          return new ItemMediaPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_media_picker is invalid. Received: " + tag);
      }
      case  112: {
        // Five layouts share the item_sport_group prefix across ids 136 to 141. Each is told apart
        // only by its full tag string, never by a prefix test.
        if ("layout/item_media_picker_directory_0".equals(tag)) {
          return new ItemMediaPickerDirectoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_media_picker_directory is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/item_media_picker_picked_0".equals(tag)) {
          return new ItemMediaPickerPickedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_media_picker_picked is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/item_message_0".equals(tag)) {
          return new ItemMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/item_music_detail_0".equals(tag)) {
          return new ItemMusicDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_music_detail is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/item_my_collection_0".equals(tag)) {
          return new ItemMyCollectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_collection is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/item_net_error_0".equals(tag)) {
          return new ItemNetErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_net_error is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/item_no_more_0".equals(tag)) {
          return new ItemNoMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_no_more is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/item_notify_message_0".equals(tag)) {
          return new ItemNotifyMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notify_message is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/item_option_0".equals(tag)) {
          return new ItemOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_option is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/item_popupwindow_0".equals(tag)) {
          return new ItemPopupwindowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_popupwindow is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/item_reserve_of_mine_0".equals(tag)) {
          return new ItemReserveOfMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_reserve_of_mine is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/item_reserve_time_0".equals(tag)) {
          return new ItemReserveTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_reserve_time is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/item_right_chat_0".equals(tag)) {
          return new ItemRightChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_right_chat is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/item_run_level_0".equals(tag)) {
          return new ItemRunLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_level is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/item_school_info_text_0".equals(tag)) {
          return new ItemSchoolInfoTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_school_info_text is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/item_school_message_0".equals(tag)) {
          return new ItemSchoolMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_school_message is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/item_school_rank_head_0".equals(tag)) {
          return new ItemSchoolRankHeadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_school_rank_head is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/item_school_ranking_0".equals(tag)) {
          return new ItemSchoolRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_school_ranking is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/item_scoring_run_photo_commit_text_0".equals(tag)) {
          return new ItemScoringRunPhotoCommitTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scoring_run_photo_commit_text is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/item_scoring_run_photo_commit_upload_0".equals(tag)) {
          return new ItemScoringRunPhotoCommitUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scoring_run_photo_commit_upload is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/item_scoring_run_task_record_0".equals(tag)) {
          return new ItemScoringRunTaskRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scoring_run_task_record is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/item_scoring_run_task_record_date_0".equals(tag)) {
          return new ItemScoringRunTaskRecordDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scoring_run_task_record_date is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/item_single_text_0".equals(tag)) {
          return new ItemSingleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_single_text is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/item_sport_data_types_0".equals(tag)) {
          return new ItemSportDataTypesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_data_types is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/item_sport_group_0".equals(tag)) {
          return new ItemSportGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_group is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/item_sport_group_card_0".equals(tag)) {
          return new ItemSportGroupCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_group_card is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/item_sport_group_member_0".equals(tag)) {
          return new ItemSportGroupMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_group_member is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/item_sport_group_member_title_0".equals(tag)) {
          return new ItemSportGroupMemberTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_group_member_title is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/item_sport_group_ranking_0".equals(tag)) {
          return new ItemSportGroupRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_group_ranking is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/item_sport_group_ranking_type_0".equals(tag)) {
          return new ItemSportGroupRankingTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_group_ranking_type is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/item_sport_record_0".equals(tag)) {
          return new ItemSportRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_record is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/item_sport_record_header_0".equals(tag)) {
          return new ItemSportRecordHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_record_header is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/item_sport_setting_0".equals(tag)) {
          return new ItemSportSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sport_setting is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/item_state_host_game_0".equals(tag)) {
          return new ItemStateHostGameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_state_host_game is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/item_station_0".equals(tag)) {
          return new ItemStationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_station is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/item_student_authorization_editor_0".equals(tag)) {
          return new ItemStudentAuthorizationEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_student_authorization_editor is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/item_student_authorization_enter_0".equals(tag)) {
          return new ItemStudentAuthorizationEnterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_student_authorization_enter is invalid. Received: " + tag);
      }
      case  149: {
        // Exact equality keeps this from accepting the tag of item_surrounding_location_no, whose
        // name begins with the same text. The same holds for the item_scoring_run_task_record and
        // item_sport_group pairs.
        if ("layout/item_surrounding_location_0".equals(tag)) {
          return new ItemSurroundingLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_surrounding_location is invalid. Received: " + tag);
      }
      // 150 is the top of this method's range. A layout placed after item_surrounding_location_no
      // has no case here, so its id falls through to the null return.
      case  150: {
        if ("layout/item_surrounding_location_no_0".equals(tag)) {
          return new ItemSurroundingLocationNoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_surrounding_location_no is invalid. Received: " + tag);
      }
    }
    // Ids below 101 or above 150 reach this point and get null instead of an exception, so a
    // caller has to read null as "not resolved by this method" rather than as a failed bind. A
    // wrong tag for an id inside the range never gets here, because every case either returns or
    // throws.
    return null;
  }

}
