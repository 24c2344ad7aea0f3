package com.ixtetec.ixtetec;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps an internal layout id and the root view's tag to the binding class for that layout. Each id
 * must stay paired with exactly one tag string and one binding class. If a tag changes without its
 * class (or the reverse), views inflated from that layout throw here instead of binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * For layout ids 51 to 100, checks the view tag and creates the matching
     * binding; any other id yields null.
     */
    private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId,
            Object tag) {
        // Every case either returns or throws, so no case falls through into the next. The ids run
        // without gaps from 51 to 100, and the layout names follow alphabetical order. Each id's
        // check and constructor must move together if an id is ever reassigned.
        switch (internalId) {
            case 51:
                // The literal is the receiver of equals, so a null tag compares false and ends up
                // in the IllegalArgumentException rather than a NullPointerException. The match is
                // exact and case-sensitive, including the "_0" suffix. A tag that differs only in
                // that suffix is rejected like any other wrong tag.
                if (!"layout/fragment_sport_group_create_success_0".equals(tag)) {
                    // String concatenation prints a null tag as "Received: null", so the message
                    // still shows what the view carried.
                    throw new IllegalArgumentException("The tag for fragment_sport_group_create_success is invalid. Received: "
                            + tag);
                }
                // The tag is checked before the binding is built, so a view with a mismatched tag
                // never gets a half-constructed binding of the wrong type.
                return new com.ixtetec.ixtetec.databinding.FragmentSportGroupCreateSuccessBindingImpl(component, view);
            case 52:
                if (!"layout/fragment_sport_group_creator_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_group_creator is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportGroupCreatorBindingImpl(component, view);
            case 53:
                if (!"layout/fragment_sport_group_creator_preview_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_group_creator_preview is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportGroupCreatorPreviewBindingImpl(component, view);
            case 54:
                if (!"layout/fragment_sport_group_editor_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_group_editor is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportGroupEditorBindingImpl(component, view);
            case 55:
                if (!"layout/fragment_sport_group_homel_page_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_group_homel_page is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportGroupHomelPageBindingImpl(component, view);
            case 56:
                if (!"layout/fragment_sport_group_homel_page_detail_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_group_homel_page_detail is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportGroupHomelPageDetailBindingImpl(component, view);
            // The layout name in this tag, the message and the binding class name are spelled the
            // same way ("homel"). The check compares only the tag literal, so that is the spelling
            // that must match what the view carries.
            case 57:
                if (!"layout/fragment_sport_setting_0".equals(tag)) {
                    // Tags for different ids can share a prefix. For example, id 57 accepts
                    // "layout/fragment_sport_setting_0" and builds
                    // FragmentSportSettingBindingImpl. The same id given
                    // "layout/fragment_sport_setting_time_0" throws, even though that tag is the
                    // valid one for id 62. A prefix match here would hand views to the wrong
                    // binding.
                    throw new IllegalArgumentException("The tag for fragment_sport_setting is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportSettingBindingImpl(component, view);
            case 58:
                if (!"layout/fragment_sport_setting_burning_0".equals(tag)) {
                    // Id 62 accepts only "layout/fragment_sport_setting_time_0". The shorter
                    // "layout/fragment_sport_setting_0" belongs to id 57 and is rejected.
                    throw new IllegalArgumentException("The tag for fragment_sport_setting_burning is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportSettingBurningBindingImpl(component, view);
            case 59:
                if (!"layout/fragment_sport_setting_distance_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_setting_distance is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportSettingDistanceBindingImpl(component, view);
            // This layout name starts with a digit after "item_", and the binding class name keeps
            // it as "Item9grid". The tag literal and the class name must stay consistent with each
            // other when either is changed.
            case 60:
                if (!"layout/fragment_sport_setting_interval_free_0".equals(tag)) {
                    // The tag literal and the class name both use the spelling "relaion", and the
                    // check compares the literal exactly. A view tagged with any other spelling
                    // throws.
                    throw new IllegalArgumentException("The tag for fragment_sport_setting_interval_free is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportSettingIntervalFreeBindingImpl(component, view);
            case 61:
                if (!"layout/fragment_sport_setting_interval_outdoor_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_setting_interval_outdoor is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportSettingIntervalOutdoorBindingImpl(component, view);
            case 62:
                if (!"layout/fragment_sport_setting_time_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_setting_time is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportSettingTimeBindingImpl(component, view);
            case 63:
                if (!"layout/fragment_student_authorization_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_student_authorization is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentStudentAuthorizationBindingImpl(component, view);
            case 64:
                if (!"layout/fragment_topic_detail_page_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_topic_detail_page is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentTopicDetailPageBindingImpl(component, view);
            case 65:
                if (!"layout/fragment_upload_sport_photo_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_upload_sport_photo is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentUploadSportPhotoBindingImpl(component, view);
            case 66:
                if (!"layout/fragment_viewpager_rank_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_viewpager_rank is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentViewpagerRankBindingImpl(component, view);
            case 67:
                if (!"layout/fragment_viewpager_scoring_run_record_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_viewpager_scoring_run_record is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentViewpagerScoringRunRecordBindingImpl(component, view);
            case 68:
                if (!"layout/fragment_wallet_ixtetec_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_wallet_ixtetec is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentWalletIxtetecBindingImpl(component, view);
            case 69:
                if (!"layout/fragment_wallet_transfer_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_wallet_transfer is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentWalletTransferBindingImpl(component, view);
            case 70:
                if (!"layout/fragment_wallet_transfer_record_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_wallet_transfer_record is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentWalletTransferRecordBindingImpl(component, view);
            case 71:
                if (!"layout/fragment_wallet_transfer_result_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_wallet_transfer_result is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentWalletTransferResultBindingImpl(component, view);
            case 72:
                if (!"layout/item_9grid_image_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_9grid_image is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.Item9gridImageBindingImpl(component, view);
            case 73:
                if (!"layout/item_9grid_image_action_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_9grid_image_action is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.Item9gridImageActionBindingImpl(component, view);
            case 74:
                if (!"layout/item_account_relaion_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_account_relaion is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemAccountRelaionBindingImpl(component, view);
            case 75:
                if (!"layout/item_add_sport_man_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_add_sport_man is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemAddSportManBindingImpl(component, view);
            case 76:
                if (!"layout/item_albums_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_albums is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemAlbumsBindingImpl(component, view);
            case 77:
                if (!"layout/item_all_reply_comment_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_all_reply_comment is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemAllReplyCommentBindingImpl(component, view);
            case 78:
                if (!"layout/item_classify_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_classify is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemClassifyBindingImpl(component, view);
            case 79:
                if (!"layout/item_custom_ring_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_custom_ring is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemCustomRingBindingImpl(component, view);
            case 80:
                if (!"layout/item_custom_ring_child_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_custom_ring_child is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemCustomRingChildBindingImpl(component, view);
            case 81:
                if (!"layout/item_custom_ring_tip_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_custom_ring_tip is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemCustomRingTipBindingImpl(component, view);
            case 82:
                if (!"layout/item_device_select_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_device_select is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDeviceSelectBindingImpl(component, view);
            case 83:
                if (!"layout/item_device_select_group_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_device_select_group is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDeviceSelectGroupBindingImpl(component, view);
            case 84:
                if (!"layout/item_dialog_select_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dialog_select is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDialogSelectBindingImpl(component, view);
            case 85:
                if (!"layout/item_dynamic_state_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateBindingImpl(component, view);
            case 86:
                if (!"layout/item_dynamic_state_bottom_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_bottom is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateBottomBindingImpl(component, view);
            case 87:
                if (!"layout/item_dynamic_state_comments_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_comments is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateCommentsBindingImpl(component, view);
            case 88:
                if (!"layout/item_dynamic_state_comments_empty_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_comments_empty is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateCommentsEmptyBindingImpl(component, view);
            case 89:
                if (!"layout/item_dynamic_state_comments_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_comments_header is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateCommentsHeaderBindingImpl(component, view);
            case 90:
                if (!"layout/item_dynamic_state_comments_load_more_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_comments_load_more is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateCommentsLoadMoreBindingImpl(component, view);
            case 91:
                if (!"layout/item_dynamic_state_goods_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_goods_header is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateGoodsHeaderBindingImpl(component, view);
            case 92:
                if (!"layout/item_dynamic_state_goods_image_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_goods_image is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateGoodsImageBindingImpl(component, view);
            case 93:
                if (!"layout/item_dynamic_state_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_header is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateHeaderBindingImpl(component, view);
            case 94:
                if (!"layout/item_dynamic_state_image_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_image is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateImageBindingImpl(component, view);
            case 95:
                if (!"layout/item_dynamic_state_interest_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_interest is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateInterestBindingImpl(component, view);
            case 96:
                if (!"layout/item_dynamic_state_interest_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_interest_header is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateInterestHeaderBindingImpl(component, view);
            case 97:
                if (!"layout/item_dynamic_state_interest_rv_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_interest_rv is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateInterestRvBindingImpl(component, view);
            case 98:
                if (!"layout/item_dynamic_state_single_text_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_single_text is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateSingleTextBindingImpl(component, view);
            case 99:
                if (!"layout/item_dynamic_state_video_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_video is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateVideoBindingImpl(component, view);
            case 100:
                if (!"layout/item_dynamic_state_video_horizontal_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_video_horizontal is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateVideoHorizontalBindingImpl(component, view);
            // An id outside 51 to 100 gives null rather than an exception. A null result therefore
            // means the id is not handled by this method. A wrong tag for a handled id always
            // throws instead, so the two failures can be told apart.
            default:
                return null;
        }
    }
}
