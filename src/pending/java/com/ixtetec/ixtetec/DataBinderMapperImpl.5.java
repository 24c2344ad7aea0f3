package com.ixtetec.ixtetec;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixtetec.ixtetec.databinding.ItemSystemChatBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemTopicBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemWalletRecordBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemWalletTransferRecordBindingImpl;
import com.ixtetec.ixtetec.databinding.Layout9gridVideoBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutChatBottomBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutCommentBottom2BindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutCommentBottomBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutDynamicImageLoadingBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutDynamicImageViewerUpperBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutDynamicVideoViewerUpperBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutFlContainerBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutLocationBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutMyFansHeaderBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutPersonalSocialBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutRefreshHeaderBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutSearchBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutSearchHeader2BindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutSearchHeaderBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareBestBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareClockInBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareConsumeBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareDataBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareLevelBadgeBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareLevelWatermarkBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareTableBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutShareWatermarkBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutSportGroupMembersTopBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutSportGroupRankingTopBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutSportGroupRankingTypeListBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutStepInfoBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutTitleBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutTopicBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutVideoControllerBindingImpl;
import com.ixtetec.ixtetec.databinding.LayoutVideoRestBindingImpl;
import com.ixtetec.ixtetec.databinding.PopupwindowListBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecDialogCustomBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentBraceletSettingBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentDiscoveryTopicBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentDynamicPublishBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentFaqListBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentFaqShowBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentMorefaqBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentStepAttitudeBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentSurroundingLocationBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentTemperatureMainBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentTrainCourse2BindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentWatchPlateListBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecFragmentWebStoreBindingImpl;

/**
 * Maps layout ids and root-view tags to the matching ViewDataBinding implementation classes in
 * com.ixtetec.ixtetec.databinding. Each binding is tied to exactly one tag string, so a layout and its
 * binding class must be renamed together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Builds the binding object for one layout id in the range 151 to 200. It returns a new instance
   * on every call; nothing is cached. Preconditions are that internalId names one of these layouts
   * and tag is the tag on that layout's root view. Every id in the range has a case, so inside the
   * range the result is either a binding or an exception, never null.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The ids run 151 to 200 with no gaps, one per layout, in alphabetical order of the layout
    // names. For example, item_system_chat is 151 and ixtetec_fragment_web_store is 200. A new
    // layout inserted into the range needs its own case, tag string and binding class. It also
    // needs its id to stay distinct from its neighbours, since two cases with the same constant do
    // not compile.
    switch(internalId) {
          // 151 is the lowest id this switch accepts. An id of 150 or below returns null without
          // any tag check, and so does a negative id.
          case  151: {
            // The id alone is not trusted. The view's tag must equal the exact string
            // "layout/item_system_chat_0" before a binding is built. The comparison is
            // case-sensitive and exact, so a tag with a different folder prefix, layout name or
            // suffix never matches. Every case below follows this same check-then-construct
            // pattern.
            if ("layout/item_system_chat_0".equals(tag)) {
              return new ItemSystemChatBindingImpl(component, view);
            }
            // A null tag reaches this line too, because calling equals on the literal with null
            // returns false rather than throwing. The message then ends in "Received: null". Any
            // mismatch throws IllegalArgumentException, so a wrong tag can never fall through to
            // the null return at the end of the method.
            throw new IllegalArgumentException("The tag for item_system_chat is invalid. Received: " + tag);
          }
          case  152: {
            if ("layout/item_topic_0".equals(tag)) {
              return new ItemTopicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_topic is invalid. Received: " + tag);
          }
          case  153: {
            if ("layout/item_wallet_record_0".equals(tag)) {
              return new ItemWalletRecordBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_wallet_record is invalid. Received: " + tag);
          }
          case  154: {
            if ("layout/item_wallet_transfer_record_0".equals(tag)) {
              return new ItemWalletTransferRecordBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_wallet_transfer_record is invalid. Received: " + tag);
          }
          case  155: {
            // A layout name that starts with a digit after the underscore keeps that digit in the
            // class name. layout_9grid_video maps to Layout9gridVideoBindingImpl.
            if ("layout/layout_9grid_video_0".equals(tag)) {
              return new Layout9gridVideoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_9grid_video is invalid. Received: " + tag);
          }
          case  156: {
            if ("layout/layout_chat_bottom_0".equals(tag)) {
              return new LayoutChatBottomBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_chat_bottom is invalid. Received: " + tag);
          }
          case  157: {
            if ("layout/layout_comment_bottom_0".equals(tag)) {
              return new LayoutCommentBottomBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_comment_bottom is invalid. Received: " + tag);
          }
          case  158: {
            // layout_comment_bottom2 has its own id (158) and its own class, separate from
            // layout_comment_bottom (157). Because the tag check is exact,
            // "layout/layout_comment_bottom_0" is rejected under 158 even though the names share a
            // prefix.
            if ("layout/layout_comment_bottom2_0".equals(tag)) {
              return new LayoutCommentBottom2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_comment_bottom2 is invalid. Received: " + tag);
          }
          case  159: {
            if ("layout/layout_dynamic_image_loading_0".equals(tag)) {
              return new LayoutDynamicImageLoadingBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_dynamic_image_loading is invalid. Received: " + tag);
          }
          case  160: {
            if ("layout/layout_dynamic_image_viewer_upper_0".equals(tag)) {
              return new LayoutDynamicImageViewerUpperBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_dynamic_image_viewer_upper is invalid. Received: " + tag);
          }
          case  161: {
            if ("layout/layout_dynamic_video_viewer_upper_0".equals(tag)) {
              return new LayoutDynamicVideoViewerUpperBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_dynamic_video_viewer_upper is invalid. Received: " + tag);
          }
          case  162: {
            if ("layout/layout_fl_container_0".equals(tag)) {
              return new LayoutFlContainerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_fl_container is invalid. Received: " + tag);
          }
          case  163: {
            if ("layout/layout_key_board_comment_0".equals(tag)) {
              return new LayoutKeyBoardCommentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_key_board_comment is invalid. Received: " + tag);
          }
          case  164: {
            if ("layout/layout_location_0".equals(tag)) {
              return new LayoutLocationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_location is invalid. Received: " + tag);
          }
          case  165: {
            if ("layout/layout_my_fans_header_0".equals(tag)) {
              return new LayoutMyFansHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_my_fans_header is invalid. Received: " + tag);
          }
          case  166: {
            if ("layout/layout_personal_social_0".equals(tag)) {
              return new LayoutPersonalSocialBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_personal_social is invalid. Received: " + tag);
          }
          case  167: {
            if ("layout/layout_refresh_header_0".equals(tag)) {
              return new LayoutRefreshHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_refresh_header is invalid. Received: " + tag);
          }
          case  168: {
            if ("layout/layout_search_0".equals(tag)) {
              return new LayoutSearchBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_search is invalid. Received: " + tag);
          }
          case  169: {
            // layout_search_header (169) and layout_search_header2 (170) are told apart only by
            // the trailing "2" before "_0". Editing one tag string without the other would make
            // the wrong case throw.
            if ("layout/layout_search_header_0".equals(tag)) {
              return new LayoutSearchHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_search_header is invalid. Received: " + tag);
          }
          case  170: {
            if ("layout/layout_search_header2_0".equals(tag)) {
              return new LayoutSearchHeader2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_search_header2 is invalid. Received: " + tag);
          }
          case  171: {
            if ("layout/layout_share_best_0".equals(tag)) {
              return new LayoutShareBestBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_best is invalid. Received: " + tag);
          }
          case  172: {
            if ("layout/layout_share_clock_in_0".equals(tag)) {
              return new LayoutShareClockInBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_clock_in is invalid. Received: " + tag);
          }
          case  173: {
            if ("layout/layout_share_consume_0".equals(tag)) {
              return new LayoutShareConsumeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_consume is invalid. Received: " + tag);
          }
          case  174: {
            if ("layout/layout_share_data_0".equals(tag)) {
              return new LayoutShareDataBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_data is invalid. Received: " + tag);
          }
          case  175: {
            if ("layout/layout_share_level_badge_0".equals(tag)) {
              return new LayoutShareLevelBadgeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_level_badge is invalid. Received: " + tag);
          }
          case  176: {
            if ("layout/layout_share_level_watermark_0".equals(tag)) {
              return new LayoutShareLevelWatermarkBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_level_watermark is invalid. Received: " + tag);
          }
          case  177: {
            if ("layout/layout_share_table_0".equals(tag)) {
              return new LayoutShareTableBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_table is invalid. Received: " + tag);
          }
          case  178: {
            if ("layout/layout_share_watermark_0".equals(tag)) {
              return new LayoutShareWatermarkBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_watermark is invalid. Received: " + tag);
          }
          // Ids 179 to 181 are three sport-group layouts. Each needs its own tag, so a single
          // view's tag can satisfy at most one of them.
          case  179: {
            if ("layout/layout_sport_group_members_top_0".equals(tag)) {
              return new LayoutSportGroupMembersTopBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_sport_group_members_top is invalid. Received: " + tag);
          }
          case  180: {
            if ("layout/layout_sport_group_ranking_top_0".equals(tag)) {
              return new LayoutSportGroupRankingTopBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_sport_group_ranking_top is invalid. Received: " + tag);
          }
          case  181: {
            if ("layout/layout_sport_group_ranking_type_list_0".equals(tag)) {
              return new LayoutSportGroupRankingTypeListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_sport_group_ranking_type_list is invalid. Received: " + tag);
          }
          case  182: {
            if ("layout/layout_step_info_0".equals(tag)) {
              return new LayoutStepInfoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_step_info is invalid. Received: " + tag);
          }
          case  183: {
            if ("layout/layout_title_0".equals(tag)) {
              return new LayoutTitleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_title is invalid. Received: " + tag);
          }
          case  184: {
            if ("layout/layout_topic_0".equals(tag)) {
              return new LayoutTopicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_topic is invalid. Received: " + tag);
          }
          case  185: {
            if ("layout/layout_video_controller_0".equals(tag)) {
              return new LayoutVideoControllerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_video_controller is invalid. Received: " + tag);
          }
          case  186: {
            if ("layout/layout_video_rest_0".equals(tag)) {
              return new LayoutVideoRestBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_video_rest is invalid. Received: " + tag);
          }
          case  187: {
            if ("layout/popupwindow_list_0".equals(tag)) {
              return new PopupwindowListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for popupwindow_list is invalid. Received: " + tag);
          }
          // The case ordering is alphabetical across prefixes, so ixtetec_dialog_custom (188) falls
          // between popupwindow_list (187) and the ixtetec_fragment layouts (189 onward).
          case  188: {
            if ("layout/ixtetec_dialog_custom_0".equals(tag)) {
              return new IxtetecDialogCustomBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_dialog_custom is invalid. Received: " + tag);
          }
          case  189: {
            if ("layout/ixtetec_fragment_bracelet_setting_0".equals(tag)) {
              return new IxtetecFragmentBraceletSettingBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_bracelet_setting is invalid. Received: " + tag);
          }
          case  190: {
            if ("layout/ixtetec_fragment_discovery_topic_0".equals(tag)) {
              return new IxtetecFragmentDiscoveryTopicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_discovery_topic is invalid. Received: " + tag);
          }
          case  191: {
            if ("layout/ixtetec_fragment_dynamic_publish_0".equals(tag)) {
              return new IxtetecFragmentDynamicPublishBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_dynamic_publish is invalid. Received: " + tag);
          }
          case  192: {
            if ("layout/ixtetec_fragment_faq_list_0".equals(tag)) {
              return new IxtetecFragmentFaqListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_faq_list is invalid. Received: " + tag);
          }
          case  193: {
            if ("layout/ixtetec_fragment_faq_show_0".equals(tag)) {
              return new IxtetecFragmentFaqShowBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_faq_show is invalid. Received: " + tag);
          }
          case  194: {
            if ("layout/ixtetec_fragment_morefaq_0".equals(tag)) {
              return new IxtetecFragmentMorefaqBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_morefaq is invalid. Received: " + tag);
          }
          case  195: {
            if ("layout/ixtetec_fragment_step_attitude_0".equals(tag)) {
              return new IxtetecFragmentStepAttitudeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_step_attitude is invalid. Received: " + tag);
          }
          case  196: {
            if ("layout/ixtetec_fragment_surrounding_location_0".equals(tag)) {
              return new IxtetecFragmentSurroundingLocationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_surrounding_location is invalid. Received: " + tag);
          }
          case  197: {
            if ("layout/ixtetec_fragment_temperature_main_0".equals(tag)) {
              return new IxtetecFragmentTemperatureMainBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_temperature_main is invalid. Received: " + tag);
          }
          case  198: {
            if ("layout/ixtetec_fragment_train_course2_0".equals(tag)) {
              return new IxtetecFragmentTrainCourse2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_train_course2 is invalid. Received: " + tag);
          }
          case  199: {
            if ("layout/ixtetec_fragment_watch_plate_list_0".equals(tag)) {
              return new IxtetecFragmentWatchPlateListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_watch_plate_list is invalid. Received: " + tag);
          }
          // 200 is the highest id this switch accepts. An id of 201 or above goes straight to the
          // null return.
          case  200: {
            if ("layout/ixtetec_fragment_web_store_0".equals(tag)) {
              return new IxtetecFragmentWebStoreBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_web_store is invalid. Received: " + tag);
          }
    }
    // Any id outside 151 to 200 lands here. Returning null, rather than throwing, means "not
    // handled by this lookup". A caller must check for null instead of assuming a binding came
    // back.
    return null;
  }

}
