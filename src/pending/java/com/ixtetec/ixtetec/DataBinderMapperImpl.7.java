package com.ixtetec.ixtetec;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

/**
 * Data binder mapper for the app's layouts. Its nested lookup tables map
 * layout resource keys to layout IDs and binding IDs to their names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Holder class for binding-ID names. Its static initializer runs only on first access to the
   * class, and the JVM makes that one-time initialization thread-safe. No locking is needed around
   * reads of sKeys once it is reached.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 1 matches the single entry put below. A SparseArray keys on primitive ints,
     * so lookups by binding ID avoid boxing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // In androidx data binding, ID 0 is the reserved "_all" entry, meaning every bindable
      // property at once. It is the only ID registered here, so any other ID finds no name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the layout table, lazily initialized in the same way as InnerBrLookup. All
   * 224 puts run together in one static initializer, the first time sKeys is touched, and never
   * again.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 224 is exactly the number of puts below. HashMap rounds the capacity up to a 256-slot table
     * with a 0.75 load-factor threshold of 192. Filling all 224 entries passes that threshold
     * once, so the table is resized to 512 slots during initialization. Adding or removing a
     * layout changes the entry count, and the number here does not follow it automatically.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(224);

    static {
      // Every key has the form "layout/" + layout resource name + "_0", and its value is the
      // R.layout constant with that same name. For example, "layout/dialog_list_0" maps to
      // R.layout.dialog_list. A key that matches no entry makes HashMap.get return null. A layout
      // that is added or renamed without a matching put therefore cannot be found by its key. If
      // the same key is put twice, the later value replaces the earlier one and the map holds one
      // fewer entry than there are puts.
      sKeys.put("layout/bottom_sheet_dialog_fragment_base_0", com.ixtetec.ixtetec.R.layout.bottom_sheet_dialog_fragment_base);
      sKeys.put("layout/bottom_sheet_dialog_fragment_comments_0", com.ixtetec.ixtetec.R.layout.bottom_sheet_dialog_fragment_comments);
      sKeys.put("layout/dialog_km_standard_task_0", com.ixtetec.ixtetec.R.layout.dialog_km_standard_task);
      sKeys.put("layout/dialog_list_0", com.ixtetec.ixtetec.R.layout.dialog_list);
      sKeys.put("layout/dialog_red_packet_0", com.ixtetec.ixtetec.R.layout.dialog_red_packet);
      sKeys.put("layout/dialog_sport_setting_distance_0", com.ixtetec.ixtetec.R.layout.dialog_sport_setting_distance);
      sKeys.put("layout/dialog_sport_setting_hot_0", com.ixtetec.ixtetec.R.layout.dialog_sport_setting_hot);
      sKeys.put("layout/dialog_sport_setting_time_0", com.ixtetec.ixtetec.R.layout.dialog_sport_setting_time);
      sKeys.put("layout/dialog_wallet_record_detail_0", com.ixtetec.ixtetec.R.layout.dialog_wallet_record_detail);
      sKeys.put("layout/fragment_add_sport_man_0", com.ixtetec.ixtetec.R.layout.fragment_add_sport_man);
      sKeys.put("layout/fragment_all_reply_comments_0", com.ixtetec.ixtetec.R.layout.fragment_all_reply_comments);
      sKeys.put("layout/fragment_base_rv_0", com.ixtetec.ixtetec.R.layout.fragment_base_rv);
      sKeys.put("layout/fragment_breach_0", com.ixtetec.ixtetec.R.layout.fragment_breach);
      sKeys.put("layout/fragment_course_video_0", com.ixtetec.ixtetec.R.layout.fragment_course_video);
      sKeys.put("layout/fragment_custom_ring_function_0", com.ixtetec.ixtetec.R.layout.fragment_custom_ring_function);
      sKeys.put("layout/fragment_device_select_0", com.ixtetec.ixtetec.R.layout.fragment_device_select);
      sKeys.put("layout/fragment_double_base_rv_0", com.ixtetec.ixtetec.R.layout.fragment_double_base_rv);
      sKeys.put("layout/fragment_feedback_detail_0", com.ixtetec.ixtetec.R.layout.fragment_feedback_detail);
      sKeys.put("layout/fragment_full_screen_video_0", com.ixtetec.ixtetec.R.layout.fragment_full_screen_video);
      sKeys.put("layout/fragment_ground_reserve_0", com.ixtetec.ixtetec.R.layout.fragment_ground_reserve);
      sKeys.put("layout/fragment_level_share_0", com.ixtetec.ixtetec.R.layout.fragment_level_share);
      sKeys.put("layout/fragment_media_picker_0", com.ixtetec.ixtetec.R.layout.fragment_media_picker);
      sKeys.put("layout/fragment_message_0", com.ixtetec.ixtetec.R.layout.fragment_message);
      sKeys.put("layout/fragment_music_0", com.ixtetec.ixtetec.R.layout.fragment_music);
      sKeys.put("layout/fragment_music_control_0", com.ixtetec.ixtetec.R.layout.fragment_music_control);
      sKeys.put("layout/fragment_music_list_0", com.ixtetec.ixtetec.R.layout.fragment_music_list);
      sKeys.put("layout/fragment_my_collection_0", com.ixtetec.ixtetec.R.layout.fragment_my_collection);
      sKeys.put("layout/fragment_my_dynamic_state_0", com.ixtetec.ixtetec.R.layout.fragment_my_dynamic_state);
      sKeys.put("layout/fragment_my_follows_0", com.ixtetec.ixtetec.R.layout.fragment_my_follows);
      sKeys.put("layout/fragment_my_ground_reserve_0", com.ixtetec.ixtetec.R.layout.fragment_my_ground_reserve);
      sKeys.put("layout/fragment_my_sport_group_0", com.ixtetec.ixtetec.R.layout.fragment_my_sport_group);
      sKeys.put("layout/fragment_necessary_throgh_point_0", com.ixtetec.ixtetec.R.layout.fragment_necessary_throgh_point);
      sKeys.put("layout/fragment_pay_0", com.ixtetec.ixtetec.R.layout.fragment_pay);
      sKeys.put("layout/fragment_personal_page_0", com.ixtetec.ixtetec.R.layout.fragment_personal_page);
      sKeys.put("layout/fragment_report_0", com.ixtetec.ixtetec.R.layout.fragment_report);
      sKeys.put("layout/fragment_run_level_0", com.ixtetec.ixtetec.R.layout.fragment_run_level);
      sKeys.put("layout/fragment_school_info_0", com.ixtetec.ixtetec.R.layout.fragment_school_info);
      sKeys.put("layout/fragment_school_message_0", com.ixtetec.ixtetec.R.layout.fragment_school_message);
      sKeys.put("layout/fragment_school_message_detail_0", com.ixtetec.ixtetec.R.layout.fragment_school_message_detail);
      sKeys.put("layout/fragment_school_rank_0", com.ixtetec.ixtetec.R.layout.fragment_school_rank);
      sKeys.put("layout/fragment_scoring_run_detail_rule_0", com.ixtetec.ixtetec.R.layout.fragment_scoring_run_detail_rule);
      sKeys.put("layout/fragment_scoring_run_photo_commit_0", com.ixtetec.ixtetec.R.layout.fragment_scoring_run_photo_commit);
      sKeys.put("layout/fragment_scoring_run_record_0", com.ixtetec.ixtetec.R.layout.fragment_scoring_run_record);
      sKeys.put("layout/fragment_scoring_run_video_0", com.ixtetec.ixtetec.R.layout.fragment_scoring_run_video);
      sKeys.put("layout/fragment_select_frame_0", com.ixtetec.ixtetec.R.layout.fragment_select_frame);
      sKeys.put("layout/fragment_share_0", com.ixtetec.ixtetec.R.layout.fragment_share);
      sKeys.put("layout/fragment_side_base_rv_0", com.ixtetec.ixtetec.R.layout.fragment_side_base_rv);
      sKeys.put("layout/fragment_social_0", com.ixtetec.ixtetec.R.layout.fragment_social);
      sKeys.put("layout/fragment_sport_data_types_0", com.ixtetec.ixtetec.R.layout.fragment_sport_data_types);
      sKeys.put("layout/fragment_sport_group_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group);
      sKeys.put("layout/fragment_sport_group_create_success_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group_create_success);
      sKeys.put("layout/fragment_sport_group_creator_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group_creator);
      sKeys.put("layout/fragment_sport_group_creator_preview_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group_creator_preview);
      sKeys.put("layout/fragment_sport_group_editor_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group_editor);
      sKeys.put("layout/fragment_sport_group_homel_page_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group_homel_page);
      sKeys.put("layout/fragment_sport_group_homel_page_detail_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group_homel_page_detail);
      sKeys.put("layout/fragment_sport_setting_0", com.ixtetec.ixtetec.R.layout.fragment_sport_setting);
      sKeys.put("layout/fragment_sport_setting_burning_0", com.ixtetec.ixtetec.R.layout.fragment_sport_setting_burning);
      sKeys.put("layout/fragment_sport_setting_distance_0", com.ixtetec.ixtetec.R.layout.fragment_sport_setting_distance);
      sKeys.put("layout/fragment_sport_setting_interval_free_0", com.ixtetec.ixtetec.R.layout.fragment_sport_setting_interval_free);
      sKeys.put("layout/fragment_sport_setting_interval_outdoor_0", com.ixtetec.ixtetec.R.layout.fragment_sport_setting_interval_outdoor);
      sKeys.put("layout/fragment_sport_setting_time_0", com.ixtetec.ixtetec.R.layout.fragment_sport_setting_time);
      sKeys.put("layout/fragment_student_authorization_0", com.ixtetec.ixtetec.R.layout.fragment_student_authorization);
      sKeys.put("layout/fragment_topic_detail_page_0", com.ixtetec.ixtetec.R.layout.fragment_topic_detail_page);
      sKeys.put("layout/fragment_upload_sport_photo_0", com.ixtetec.ixtetec.R.layout.fragment_upload_sport_photo);
      sKeys.put("layout/fragment_viewpager_rank_0", com.ixtetec.ixtetec.R.layout.fragment_viewpager_rank);
      sKeys.put("layout/fragment_viewpager_scoring_run_record_0", com.ixtetec.ixtetec.R.layout.fragment_viewpager_scoring_run_record);
      sKeys.put("layout/fragment_wallet_ixtetec_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_ixtetec);
      sKeys.put("layout/fragment_wallet_transfer_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer);
      sKeys.put("layout/fragment_wallet_transfer_record_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer_record);
      sKeys.put("layout/fragment_wallet_transfer_result_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer_result);
      // A digit inside the name is part of the resource name, not the suffix. The key is simply
      // "layout/item_9grid_image" followed by "_0".
      sKeys.put("layout/item_9grid_image_0", com.ixtetec.ixtetec.R.layout.item_9grid_image);
      sKeys.put("layout/item_9grid_image_action_0", com.ixtetec.ixtetec.R.layout.item_9grid_image_action);
      sKeys.put("layout/item_account_relaion_0", com.ixtetec.ixtetec.R.layout.item_account_relaion);
      sKeys.put("layout/item_add_sport_man_0", com.ixtetec.ixtetec.R.layout.item_add_sport_man);
      sKeys.put("layout/item_albums_0", com.ixtetec.ixtetec.R.layout.item_albums);
      sKeys.put("layout/item_all_reply_comment_0", com.ixtetec.ixtetec.R.layout.item_all_reply_comment);
      sKeys.put("layout/item_classify_0", com.ixtetec.ixtetec.R.layout.item_classify);
      sKeys.put("layout/item_custom_ring_0", com.ixtetec.ixtetec.R.layout.item_custom_ring);
      sKeys.put("layout/item_custom_ring_child_0", com.ixtetec.ixtetec.R.layout.item_custom_ring_child);
      sKeys.put("layout/item_custom_ring_tip_0", com.ixtetec.ixtetec.R.layout.item_custom_ring_tip);
      sKeys.put("layout/item_device_select_0", com.ixtetec.ixtetec.R.layout.item_device_select);
      sKeys.put("layout/item_device_select_group_0", com.ixtetec.ixtetec.R.layout.item_device_select_group);
      sKeys.put("layout/item_dialog_select_0", com.ixtetec.ixtetec.R.layout.item_dialog_select);
      sKeys.put("layout/item_dynamic_state_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state);
      sKeys.put("layout/item_dynamic_state_bottom_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_bottom);
      sKeys.put("layout/item_dynamic_state_comments_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments);
      sKeys.put("layout/item_dynamic_state_comments_empty_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments_empty);
      sKeys.put("layout/item_dynamic_state_comments_header_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments_header);
      sKeys.put("layout/item_dynamic_state_comments_load_more_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments_load_more);
      sKeys.put("layout/item_dynamic_state_goods_header_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_goods_header);
      sKeys.put("layout/item_dynamic_state_goods_image_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_goods_image);
      sKeys.put("layout/item_dynamic_state_header_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_header);
      sKeys.put("layout/item_dynamic_state_image_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_image);
      sKeys.put("layout/item_dynamic_state_interest_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_interest);
      sKeys.put("layout/item_dynamic_state_interest_header_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_interest_header);
      sKeys.put("layout/item_dynamic_state_interest_rv_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_interest_rv);
      sKeys.put("layout/item_dynamic_state_single_text_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_single_text);
      sKeys.put("layout/item_dynamic_state_video_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_video);
      sKeys.put("layout/item_dynamic_state_video_horizontal_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_video_horizontal);
      sKeys.put("layout/item_empty_0", com.ixtetec.ixtetec.R.layout.item_empty);
      sKeys.put("layout/item_error_0", com.ixtetec.ixtetec.R.layout.item_error);
      sKeys.put("layout/item_fans_notify_message_0", com.ixtetec.ixtetec.R.layout.item_fans_notify_message);
      sKeys.put("layout/item_faq_show_content_0", com.ixtetec.ixtetec.R.layout.item_faq_show_content);
      sKeys.put("layout/item_full_screen_video_0", com.ixtetec.ixtetec.R.layout.item_full_screen_video);
      sKeys.put("layout/item_ground_reserve_sport_man_0", com.ixtetec.ixtetec.R.layout.item_ground_reserve_sport_man);
      sKeys.put("layout/item_img_0", com.ixtetec.ixtetec.R.layout.item_img);
      sKeys.put("layout/item_left_chat_0", com.ixtetec.ixtetec.R.layout.item_left_chat);
      sKeys.put("layout/item_load_more_0", com.ixtetec.ixtetec.R.layout.item_load_more);
      sKeys.put("layout/item_loading_0", com.ixtetec.ixtetec.R.layout.item_loading);
      sKeys.put("layout/item_media_picker_0", com.ixtetec.ixtetec.R.layout.item_media_picker);
      sKeys.put("layout/item_media_picker_directory_0", com.ixtetec.ixtetec.R.layout.item_media_picker_directory);
      sKeys.put("layout/item_media_picker_picked_0", com.ixtetec.ixtetec.R.layout.item_media_picker_picked);
      sKeys.put("layout/item_message_0", com.ixtetec.ixtetec.R.layout.item_message);
      sKeys.put("layout/item_music_detail_0", com.ixtetec.ixtetec.R.layout.item_music_detail);
      sKeys.put("layout/item_my_collection_0", com.ixtetec.ixtetec.R.layout.item_my_collection);
      sKeys.put("layout/item_net_error_0", com.ixtetec.ixtetec.R.layout.item_net_error);
      sKeys.put("layout/item_no_more_0", com.ixtetec.ixtetec.R.layout.item_no_more);
      sKeys.put("layout/item_notify_message_0", com.ixtetec.ixtetec.R.layout.item_notify_message);
      sKeys.put("layout/item_option_0", com.ixtetec.ixtetec.R.layout.item_option);
      sKeys.put("layout/item_popupwindow_0", com.ixtetec.ixtetec.R.layout.item_popupwindow);
      sKeys.put("layout/item_reserve_of_mine_0", com.ixtetec.ixtetec.R.layout.item_reserve_of_mine);
      sKeys.put("layout/item_reserve_time_0", com.ixtetec.ixtetec.R.layout.item_reserve_time);
      sKeys.put("layout/item_right_chat_0", com.ixtetec.ixtetec.R.layout.item_right_chat);
      sKeys.put("layout/item_run_level_0", com.ixtetec.ixtetec.R.layout.item_run_level);
      sKeys.put("layout/item_school_info_text_0", com.ixtetec.ixtetec.R.layout.item_school_info_text);
      sKeys.put("layout/item_school_message_0", com.ixtetec.ixtetec.R.layout.item_school_message);
      sKeys.put("layout/item_school_rank_head_0", com.ixtetec.ixtetec.R.layout.item_school_rank_head);
      sKeys.put("layout/item_school_ranking_0", com.ixtetec.ixtetec.R.layout.item_school_ranking);
      sKeys.put("layout/item_scoring_run_photo_commit_text_0", com.ixtetec.ixtetec.R.layout.item_scoring_run_photo_commit_text);
      sKeys.put("layout/item_scoring_run_photo_commit_upload_0", com.ixtetec.ixtetec.R.layout.item_scoring_run_photo_commit_upload);
      sKeys.put("layout/item_scoring_run_task_record_0", com.ixtetec.ixtetec.R.layout.item_scoring_run_task_record);
      sKeys.put("layout/item_scoring_run_task_record_date_0", com.ixtetec.ixtetec.R.layout.item_scoring_run_task_record_date);
      sKeys.put("layout/item_single_text_0", com.ixtetec.ixtetec.R.layout.item_single_text);
      sKeys.put("layout/item_sport_data_types_0", com.ixtetec.ixtetec.R.layout.item_sport_data_types);
      sKeys.put("layout/item_sport_group_0", com.ixtetec.ixtetec.R.layout.item_sport_group);
      sKeys.put("layout/item_sport_group_card_0", com.ixtetec.ixtetec.R.layout.item_sport_group_card);
      sKeys.put("layout/item_sport_group_member_0", com.ixtetec.ixtetec.R.layout.item_sport_group_member);
      sKeys.put("layout/item_sport_group_member_title_0", com.ixtetec.ixtetec.R.layout.item_sport_group_member_title);
      sKeys.put("layout/item_sport_group_ranking_0", com.ixtetec.ixtetec.R.layout.item_sport_group_ranking);
      sKeys.put("layout/item_sport_group_ranking_type_0", com.ixtetec.ixtetec.R.layout.item_sport_group_ranking_type);
      sKeys.put("layout/item_sport_record_0", com.ixtetec.ixtetec.R.layout.item_sport_record);
      sKeys.put("layout/item_sport_record_header_0", com.ixtetec.ixtetec.R.layout.item_sport_record_header);
      sKeys.put("layout/item_sport_setting_0", com.ixtetec.ixtetec.R.layout.item_sport_setting);
      sKeys.put("layout/item_state_host_game_0", com.ixtetec.ixtetec.R.layout.item_state_host_game);
      sKeys.put("layout/item_station_0", com.ixtetec.ixtetec.R.layout.item_station);
      sKeys.put("layout/item_student_authorization_editor_0", com.ixtetec.ixtetec.R.layout.item_student_authorization_editor);
      sKeys.put("layout/item_student_authorization_enter_0", com.ixtetec.ixtetec.R.layout.item_student_authorization_enter);
      sKeys.put("layout/item_surrounding_location_0", com.ixtetec.ixtetec.R.layout.item_surrounding_location);
      sKeys.put("layout/item_surrounding_location_no_0", com.ixtetec.ixtetec.R.layout.item_surrounding_location_no);
      sKeys.put("layout/item_system_chat_0", com.ixtetec.ixtetec.R.layout.item_system_chat);
      sKeys.put("layout/item_topic_0", com.ixtetec.ixtetec.R.layout.item_topic);
      sKeys.put("layout/item_wallet_record_0", com.ixtetec.ixtetec.R.layout.item_wallet_record);
      sKeys.put("layout/item_wallet_transfer_record_0", com.ixtetec.ixtetec.R.layout.item_wallet_transfer_record);
      // Prefix groups such as item_, layout_, ixtetec_ and ui_ are only naming. They have no effect
      // on the map. Entries are listed alphabetically for reading, but HashMap ignores insertion
      // order.
      sKeys.put("layout/layout_9grid_video_0", com.ixtetec.ixtetec.R.layout.layout_9grid_video);
      sKeys.put("layout/layout_chat_bottom_0", com.ixtetec.ixtetec.R.layout.layout_chat_bottom);
      sKeys.put("layout/layout_comment_bottom_0", com.ixtetec.ixtetec.R.layout.layout_comment_bottom);
      // When a name ends in a digit, the key carries two trailing numbers, as in
      // "layout_comment_bottom2_0". Only the final "_0" is the suffix. Splitting the key on its
      // last digit would give the wrong resource name.
      sKeys.put("layout/layout_comment_bottom2_0", com.ixtetec.ixtetec.R.layout.layout_comment_bottom2);
      sKeys.put("layout/layout_dynamic_image_loading_0", com.ixtetec.ixtetec.R.layout.layout_dynamic_image_loading);
      sKeys.put("layout/layout_dynamic_image_viewer_upper_0", com.ixtetec.ixtetec.R.layout.layout_dynamic_image_viewer_upper);
      sKeys.put("layout/layout_dynamic_video_viewer_upper_0", com.ixtetec.ixtetec.R.layout.layout_dynamic_video_viewer_upper);
      sKeys.put("layout/layout_fl_container_0", com.ixtetec.ixtetec.R.layout.layout_fl_container);
      sKeys.put("layout/layout_key_board_comment_0", com.ixtetec.ixtetec.R.layout.layout_key_board_comment);
      sKeys.put("layout/layout_location_0", com.ixtetec.ixtetec.R.layout.layout_location);
      sKeys.put("layout/layout_my_fans_header_0", com.ixtetec.ixtetec.R.layout.layout_my_fans_header);
      sKeys.put("layout/layout_personal_social_0", com.ixtetec.ixtetec.R.layout.layout_personal_social);
      sKeys.put("layout/layout_refresh_header_0", com.ixtetec.ixtetec.R.layout.layout_refresh_header);
      sKeys.put("layout/layout_search_0", com.ixtetec.ixtetec.R.layout.layout_search);
      sKeys.put("layout/layout_search_header_0", com.ixtetec.ixtetec.R.layout.layout_search_header);
      // Same case as layout_comment_bottom2: "layout_search_header2" is the whole name, and only
      // the trailing "_0" is the suffix. It sits next to "layout_search_header" but is a separate
      // resource with its own R.layout constant.
      sKeys.put("layout/layout_search_header2_0", com.ixtetec.ixtetec.R.layout.layout_search_header2);
      sKeys.put("layout/layout_share_best_0", com.ixtetec.ixtetec.R.layout.layout_share_best);
      sKeys.put("layout/layout_share_clock_in_0", com.ixtetec.ixtetec.R.layout.layout_share_clock_in);
      sKeys.put("layout/layout_share_consume_0", com.ixtetec.ixtetec.R.layout.layout_share_consume);
      sKeys.put("layout/layout_share_data_0", com.ixtetec.ixtetec.R.layout.layout_share_data);
      sKeys.put("layout/layout_share_level_badge_0", com.ixtetec.ixtetec.R.layout.layout_share_level_badge);
      sKeys.put("layout/layout_share_level_watermark_0", com.ixtetec.ixtetec.R.layout.layout_share_level_watermark);
      sKeys.put("layout/layout_share_table_0", com.ixtetec.ixtetec.R.layout.layout_share_table);
      sKeys.put("layout/layout_share_watermark_0", com.ixtetec.ixtetec.R.layout.layout_share_watermark);
      sKeys.put("layout/layout_sport_group_members_top_0", com.ixtetec.ixtetec.R.layout.layout_sport_group_members_top);
      sKeys.put("layout/layout_sport_group_ranking_top_0", com.ixtetec.ixtetec.R.layout.layout_sport_group_ranking_top);
      sKeys.put("layout/layout_sport_group_ranking_type_list_0", com.ixtetec.ixtetec.R.layout.layout_sport_group_ranking_type_list);
      sKeys.put("layout/layout_step_info_0", com.ixtetec.ixtetec.R.layout.layout_step_info);
      sKeys.put("layout/layout_title_0", com.ixtetec.ixtetec.R.layout.layout_title);
      sKeys.put("layout/layout_topic_0", com.ixtetec.ixtetec.R.layout.layout_topic);
      sKeys.put("layout/layout_video_controller_0", com.ixtetec.ixtetec.R.layout.layout_video_controller);
      sKeys.put("layout/layout_video_rest_0", com.ixtetec.ixtetec.R.layout.layout_video_rest);
      sKeys.put("layout/popupwindow_list_0", com.ixtetec.ixtetec.R.layout.popupwindow_list);
      sKeys.put("layout/ixtetec_dialog_custom_0", com.ixtetec.ixtetec.R.layout.ixtetec_dialog_custom);
      sKeys.put("layout/ixtetec_fragment_bracelet_setting_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_bracelet_setting);
      sKeys.put("layout/ixtetec_fragment_discovery_topic_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_discovery_topic);
      sKeys.put("layout/ixtetec_fragment_dynamic_publish_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_dynamic_publish);
      sKeys.put("layout/ixtetec_fragment_faq_list_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_faq_list);
      sKeys.put("layout/ixtetec_fragment_faq_show_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_faq_show);
      sKeys.put("layout/ixtetec_fragment_morefaq_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_morefaq);
      sKeys.put("layout/ixtetec_fragment_step_attitude_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_step_attitude);
      sKeys.put("layout/ixtetec_fragment_surrounding_location_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_surrounding_location);
      sKeys.put("layout/ixtetec_fragment_temperature_main_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_temperature_main);
      // Another name ending in a digit. The key is "layout/ixtetec_fragment_train_course2" plus
      // "_0".
      sKeys.put("layout/ixtetec_fragment_train_course2_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_train_course2);
      sKeys.put("layout/ixtetec_fragment_watch_plate_list_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_watch_plate_list);
      sKeys.put("layout/ixtetec_fragment_web_store_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_web_store);
      sKeys.put("layout/ixtetec_item_watch_plate_0", com.ixtetec.ixtetec.R.layout.ixtetec_item_watch_plate);
      sKeys.put("layout/ixtetec_ui_mine_social_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_mine_social);
      sKeys.put("layout/ixtetec_ui_mine_sport_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_mine_sport);
      sKeys.put("layout/ixtetec_ui_more_setting_item_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_more_setting_item);
      sKeys.put("layout/ixtetec_ui_record_card_scoring_run_photo_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_record_card_scoring_run_photo);
      sKeys.put("layout/ixtetec_ui_scoring_bottom_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_bottom);
      sKeys.put("layout/ixtetec_ui_scoring_map_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_map);
      sKeys.put("layout/ixtetec_ui_scoring_top_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_top);
      sKeys.put("layout/ixtetec_ui_sport_scoring_run_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_sport_scoring_run);
      sKeys.put("layout/ixtetec_ui_state_host_game_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_state_host_game);
      sKeys.put("layout/ixtetec_ui_step_attitude_page_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_step_attitude_page);
      sKeys.put("layout/ixtetec_ui_step_attitude_train_item_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_step_attitude_train_item);
      sKeys.put("layout/ixtetec_ui_temperature_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_temperature);
      sKeys.put("layout/ixtetec_ui_temperature_main_item_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_temperature_main_item);
      sKeys.put("layout/ixtetec_ui_train_recommend_recovery_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_train_recommend_recovery);
      sKeys.put("layout/ixtetec_ui_train_recommend_recovery_item_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_train_recommend_recovery_item);
      sKeys.put("layout/ixtetec_ui_train_rest_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_train_rest);
      sKeys.put("layout/ui_browse_picture_0", com.ixtetec.ixtetec.R.layout.ui_browse_picture);
      sKeys.put("layout/ui_browse_picture_page_view_0", com.ixtetec.ixtetec.R.layout.ui_browse_picture_page_view);
      sKeys.put("layout/ui_browse_video_0", com.ixtetec.ixtetec.R.layout.ui_browse_video);
      sKeys.put("layout/ui_double_text_0", com.ixtetec.ixtetec.R.layout.ui_double_text);
      sKeys.put("layout/ui_header_music_0", com.ixtetec.ixtetec.R.layout.ui_header_music);
      sKeys.put("layout/ui_media_picker_directories_0", com.ixtetec.ixtetec.R.layout.ui_media_picker_directories);
      // This is the 224th and final put, which matches the initial capacity given to the map. The
      // static initializer ends here, and the map is complete before any caller can read from it.
      sKeys.put("layout/ui_thumb_0", com.ixtetec.ixtetec.R.layout.ui_thumb);
    }
  }
}
