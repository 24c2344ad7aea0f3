/*
 * Turns an Android layout resource id and an inflated root view into the matching ViewDataBinding
 * subclass, and answers the reverse lookups that the data binding runtime asks for. getDataBinder
 * first converts the resource id into a dense internal number from 1 to 224 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then picks one of five switch methods by splitting that number
 * into blocks of 50. Each switch case accepts the view only if its tag equals that layout's
 * "layout/<name>_0" string, and throws otherwise. getLayoutId goes the other way, from that same
 * tag string back to the resource id, through a holder map, while convertBrIdToString reads a
 * second holder that names only binding id 0. All three tables are static and are filled once,
 * during class initialization, and nothing shown writes to them afterwards.
 */
package com.ixtetec.ixtetec;

import android.util.SparseArray;
import android.util.SparseIntArray;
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
import com.ixtetec.ixtetec.databinding.ItemSystemChatBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemTopicBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemWalletRecordBindingImpl;
import com.ixtetec.ixtetec.databinding.ItemWalletTransferRecordBindingImpl;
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
import com.ixtetec.ixtetec.databinding.IxtetecItemWatchPlateBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiMineSocialBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiMineSportBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiMoreSettingItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiRecordCardScoringRunPhotoBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringBottomBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringMapBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringTopBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiSportScoringRunBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiStateHostGameBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiStepAttitudePageBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiStepAttitudeTrainItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTemperatureBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTemperatureMainItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRecommendRecoveryBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRecommendRecoveryItemBindingImpl;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRestBindingImpl;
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
import com.ixtetec.ixtetec.databinding.UiBrowsePictureBindingImpl;
import com.ixtetec.ixtetec.databinding.UiBrowsePicturePageViewBindingImpl;
import com.ixtetec.ixtetec.databinding.UiBrowseVideoBindingImpl;
import com.ixtetec.ixtetec.databinding.UiDoubleTextBindingImpl;
import com.ixtetec.ixtetec.databinding.UiHeaderMusicBindingImpl;
import com.ixtetec.ixtetec.databinding.UiMediaPickerDirectoriesBindingImpl;
import com.ixtetec.ixtetec.databinding.UiThumbBindingImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each layout name to a fixed int. The constants are numbered 1 to 224 with no gaps or
 * repeats, in the character order of their names. Adding a constant in its sorted place renumbers
 * every constant after it. Any table or switch keyed by these numbers must change in the same
 * edit. Two constants sharing a value would make their layouts impossible to tell apart.
 */
// Data binder mapper of the app. Maps layout ids to their generated binding classes,
// dispatching to per-group builders of 50 internal ids each, and resolves layout and
// binding-id names.
// Data binder mapper for the app's layouts. Its nested lookup tables map
// layout resource keys to layout IDs and binding IDs to their names.
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids begin at 1, so 0 can stand for an unknown layout in both getDataBinder overloads,
   * because 0 is what SparseIntArray.get returns for a missing key. This value maps to block (1 -
   * 1) / 50 = 0, so internalGetViewDataBinding0 serves it as case 1.
   */
  private static final int LAYOUT_BOTTOMSHEETDIALOGFRAGMENTBASE = 1;

  /**
   * Only the static block refers to this constant by name. internalGetViewDataBinding0 matches the
   * value through the literal label case 2. If the number here changed without that label, the
   * layout would reach a case that expects a different tag, and that case would throw
   * IllegalArgumentException instead of building a binding.
   */
  private static final int LAYOUT_BOTTOMSHEETDIALOGFRAGMENTCOMMENTS = 2;

  /**
   * Constants 1 to 200 are all matched by literal case labels, so renumbering any of them also
   * means editing the literal in its switch method. Only the block from 201 upward uses the names
   * themselves as labels.
   */
  private static final int LAYOUT_DIALOGKMSTANDARDTASK = 3;

  private static final int LAYOUT_DIALOGLIST = 4;

  private static final int LAYOUT_DIALOGREDPACKET = 5;

  private static final int LAYOUT_DIALOGSPORTSETTINGDISTANCE = 6;

  private static final int LAYOUT_DIALOGSPORTSETTINGHOT = 7;

  private static final int LAYOUT_DIALOGSPORTSETTINGTIME = 8;

  /**
   * The dialog-prefixed layouts stop at 9. Worked path: R.layout.dialog_wallet_record_detail is
   * stored as 9, (9 - 1) / 50 = 0, and case 9 in internalGetViewDataBinding0 accepts only
   * "layout/dialog_wallet_record_detail_0".
   */
  private static final int LAYOUT_DIALOGWALLETRECORDDETAIL = 9;

  /**
   * Worked path for value 10: getLayoutId("layout/fragment_add_sport_man_0") gives
   * R.layout.fragment_add_sport_man. The sparse table turns that id into 10, and (10 - 1) / 50 = 0
   * picks internalGetViewDataBinding0, case 10.
   */
  private static final int LAYOUT_FRAGMENTADDSPORTMAN = 10;

  private static final int LAYOUT_FRAGMENTALLREPLYCOMMENTS = 11;

  private static final int LAYOUT_FRAGMENTBASERV = 12;

  private static final int LAYOUT_FRAGMENTBREACH = 13;

  private static final int LAYOUT_FRAGMENTCOURSEVIDEO = 14;

  private static final int LAYOUT_FRAGMENTCUSTOMRINGFUNCTION = 15;

  private static final int LAYOUT_FRAGMENTDEVICESELECT = 16;

  /**
   * Value 17 keeps FRAGMENTDOUBLEBASERV after FRAGMENTDEVICESELECT (16), because the constants
   * follow the character order of their names. FRAGMENTBASERV sits earlier at 12, and
   * FRAGMENTSIDEBASERV later at 47.
   */
  private static final int LAYOUT_FRAGMENTDOUBLEBASERV = 17;

  private static final int LAYOUT_FRAGMENTFEEDBACKDETAIL = 18;

  private static final int LAYOUT_FRAGMENTFULLSCREENVIDEO = 19;

  private static final int LAYOUT_FRAGMENTGROUNDRESERVE = 20;

  private static final int LAYOUT_FRAGMENTLEVELSHARE = 21;

  private static final int LAYOUT_FRAGMENTMEDIAPICKER = 22;

  private static final int LAYOUT_FRAGMENTMESSAGE = 23;

  private static final int LAYOUT_FRAGMENTMUSIC = 24;

  private static final int LAYOUT_FRAGMENTMUSICCONTROL = 25;

  private static final int LAYOUT_FRAGMENTMUSICLIST = 26;

  private static final int LAYOUT_FRAGMENTMYCOLLECTION = 27;

  private static final int LAYOUT_FRAGMENTMYDYNAMICSTATE = 28;

  private static final int LAYOUT_FRAGMENTMYFOLLOWS = 29;

  private static final int LAYOUT_FRAGMENTMYGROUNDRESERVE = 30;

  private static final int LAYOUT_FRAGMENTMYSPORTGROUP = 31;

  /**
   * The constant name is kept as the layout spells it, fragment_necessary_throgh_point. The tag
   * string, binding class and map key for case 32 all use the same spelling, so renaming one of
   * them means renaming all of them.
   */
  private static final int LAYOUT_FRAGMENTNECESSARYTHROGHPOINT = 32;

  private static final int LAYOUT_FRAGMENTPAY = 33;

  private static final int LAYOUT_FRAGMENTPERSONALPAGE = 34;

  private static final int LAYOUT_FRAGMENTREPORT = 35;

  private static final int LAYOUT_FRAGMENTRUNLEVEL = 36;

  private static final int LAYOUT_FRAGMENTSCHOOLINFO = 37;

  private static final int LAYOUT_FRAGMENTSCHOOLMESSAGE = 38;

  private static final int LAYOUT_FRAGMENTSCHOOLMESSAGEDETAIL = 39;

  private static final int LAYOUT_FRAGMENTSCHOOLRANK = 40;

  private static final int LAYOUT_FRAGMENTSCORINGRUNDETAILRULE = 41;

  private static final int LAYOUT_FRAGMENTSCORINGRUNPHOTOCOMMIT = 42;

  private static final int LAYOUT_FRAGMENTSCORINGRUNRECORD = 43;

  private static final int LAYOUT_FRAGMENTSCORINGRUNVIDEO = 44;

  private static final int LAYOUT_FRAGMENTSELECTFRAME = 45;

  private static final int LAYOUT_FRAGMENTSHARE = 46;

  private static final int LAYOUT_FRAGMENTSIDEBASERV = 47;

  private static final int LAYOUT_FRAGMENTSOCIAL = 48;

  private static final int LAYOUT_FRAGMENTSPORTDATATYPES = 49;

  /**
   * 50 is the last value of the first block, since (50 - 1) / 50 = 0. Moved to 51, it would be
   * sent to internalGetViewDataBinding1. Case 51 there expects the tag of
   * fragment_sport_group_create_success, so the view's own tag would fail the check and the call
   * would throw.
   */
  private static final int LAYOUT_FRAGMENTSPORTGROUP = 50;

  /**
   * First value of the second block: (51 - 1) / 50 = 1, so getDataBinder routes it to
   * internalGetViewDataBinding1. Each switch method's case range must start and stop at the block
   * edges: 50/51, 100/101, 150/151 and 200/201.
   */
  private static final int LAYOUT_FRAGMENTSPORTGROUPCREATESUCCESS = 51;

  private static final int LAYOUT_FRAGMENTSPORTGROUPCREATOR = 52;

  private static final int LAYOUT_FRAGMENTSPORTGROUPCREATORPREVIEW = 53;

  private static final int LAYOUT_FRAGMENTSPORTGROUPEDITOR = 54;

  private static final int LAYOUT_FRAGMENTSPORTGROUPHOMELPAGE = 55;

  private static final int LAYOUT_FRAGMENTSPORTGROUPHOMELPAGEDETAIL = 56;

  /**
   * Shorter names sort before longer names that start with them. So FRAGMENTSPORTSETTING takes 57,
   * and the BURNING, DISTANCE, INTERVALFREE, INTERVALOUTDOOR and TIME variants follow at 58 to 62.
   */
  private static final int LAYOUT_FRAGMENTSPORTSETTING = 57;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGBURNING = 58;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGDISTANCE = 59;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGINTERVALFREE = 60;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGINTERVALOUTDOOR = 61;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGTIME = 62;

  private static final int LAYOUT_FRAGMENTSTUDENTAUTHORIZATION = 63;

  private static final int LAYOUT_FRAGMENTTOPICDETAILPAGE = 64;

  private static final int LAYOUT_FRAGMENTUPLOADSPORTPHOTO = 65;

  private static final int LAYOUT_FRAGMENTVIEWPAGERRANK = 66;

  private static final int LAYOUT_FRAGMENTVIEWPAGERSCORINGRUNRECORD = 67;

  /**
   * The static block pairs this constant with R.layout.fragment_wallet_ixtetec, and case 68 builds
   * FragmentWalletIxtetecBindingImpl. The link to that layout comes only from the value 68 and the
   * put call, so to trace it, search by the number or the put, not by the constant's name.
   */
  private static final int LAYOUT_FRAGMENTWALLETTOODO = 68;

  private static final int LAYOUT_FRAGMENTWALLETTRANSFER = 69;

  private static final int LAYOUT_FRAGMENTWALLETTRANSFERRECORD = 70;

  private static final int LAYOUT_FRAGMENTWALLETTRANSFERRESULT = 71;

  /**
   * Digits sort before letters in the order these constants follow. That is why ITEM9GRIDIMAGE and
   * ITEM9GRIDIMAGEACTION (72 and 73) come before ITEMACCOUNTRELAION (74). Value 72 gives (72 - 1)
   * / 50 = 1, so it is built in internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEM9GRIDIMAGE = 72;

  private static final int LAYOUT_ITEM9GRIDIMAGEACTION = 73;

  private static final int LAYOUT_ITEMACCOUNTRELAION = 74;

  private static final int LAYOUT_ITEMADDSPORTMAN = 75;

  private static final int LAYOUT_ITEMALBUMS = 76;

  private static final int LAYOUT_ITEMALLREPLYCOMMENT = 77;

  private static final int LAYOUT_ITEMCLASSIFY = 78;

  private static final int LAYOUT_ITEMCUSTOMRING = 79;

  private static final int LAYOUT_ITEMCUSTOMRINGCHILD = 80;

  private static final int LAYOUT_ITEMCUSTOMRINGTIP = 81;

  private static final int LAYOUT_ITEMDEVICESELECT = 82;

  private static final int LAYOUT_ITEMDEVICESELECTGROUP = 83;

  private static final int LAYOUT_ITEMDIALOGSELECT = 84;

  private static final int LAYOUT_ITEMDYNAMICSTATE = 85;

  /**
   * The ITEMDYNAMICSTATE run starts at 85 with the bare name, because it is a prefix of every
   * longer name in the run. It continues through the BOTTOM, COMMENTS, GOODS, HEADER, IMAGE,
   * INTEREST, SINGLETEXT and VIDEO variants up to 100.
   */
  private static final int LAYOUT_ITEMDYNAMICSTATEBOTTOM = 86;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTS = 87;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTSEMPTY = 88;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTSHEADER = 89;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTSLOADMORE = 90;

  private static final int LAYOUT_ITEMDYNAMICSTATEGOODSHEADER = 91;

  private static final int LAYOUT_ITEMDYNAMICSTATEGOODSIMAGE = 92;

  private static final int LAYOUT_ITEMDYNAMICSTATEHEADER = 93;

  private static final int LAYOUT_ITEMDYNAMICSTATEIMAGE = 94;

  private static final int LAYOUT_ITEMDYNAMICSTATEINTEREST = 95;

  private static final int LAYOUT_ITEMDYNAMICSTATEINTERESTHEADER = 96;

  private static final int LAYOUT_ITEMDYNAMICSTATEINTERESTRV = 97;

  private static final int LAYOUT_ITEMDYNAMICSTATESINGLETEXT = 98;

  private static final int LAYOUT_ITEMDYNAMICSTATEVIDEO = 99;

  /**
   * Last value of the second block: (100 - 1) / 50 = 1. The next constant, 101, crosses into
   * internalGetViewDataBinding2. An edit that shifts values across this edge must also move the
   * case from one switch method to the other.
   */
  private static final int LAYOUT_ITEMDYNAMICSTATEVIDEOHORIZONTAL = 100;

  /**
   * (101 - 1) / 50 = 2, so item_empty and every layout up to 150 are built by
   * internalGetViewDataBinding2. Its tag must be exactly "layout/item_empty_0".
   */
  private static final int LAYOUT_ITEMEMPTY = 101;

  private static final int LAYOUT_ITEMERROR = 102;

  private static final int LAYOUT_ITEMFANSNOTIFYMESSAGE = 103;

  private static final int LAYOUT_ITEMFAQSHOWCONTENT = 104;

  private static final int LAYOUT_ITEMFULLSCREENVIDEO = 105;

  private static final int LAYOUT_ITEMGROUNDRESERVESPORTMAN = 106;

  private static final int LAYOUT_ITEMIMG = 107;

  private static final int LAYOUT_ITEMLEFTCHAT = 108;

  private static final int LAYOUT_ITEMLOADMORE = 109;

  private static final int LAYOUT_ITEMLOADING = 110;

  private static final int LAYOUT_ITEMMEDIAPICKER = 111;

  private static final int LAYOUT_ITEMMEDIAPICKERDIRECTORY = 112;

  private static final int LAYOUT_ITEMMEDIAPICKERPICKED = 113;

  private static final int LAYOUT_ITEMMESSAGE = 114;

  private static final int LAYOUT_ITEMMUSICDETAIL = 115;

  private static final int LAYOUT_ITEMMYCOLLECTION = 116;

  private static final int LAYOUT_ITEMNETERROR = 117;

  private static final int LAYOUT_ITEMNOMORE = 118;

  private static final int LAYOUT_ITEMNOTIFYMESSAGE = 119;

  private static final int LAYOUT_ITEMOPTION = 120;

  private static final int LAYOUT_ITEMPOPUPWINDOW = 121;

  private static final int LAYOUT_ITEMRESERVEOFMINE = 122;

  private static final int LAYOUT_ITEMRESERVETIME = 123;

  /**
   * Value 124 pairs with item_right_chat, and item_left_chat sits at 108. The two chat rows are
   * unrelated in this table beyond having separate internal ids, tags and binding classes.
   */
  private static final int LAYOUT_ITEMRIGHTCHAT = 124;

  private static final int LAYOUT_ITEMRUNLEVEL = 125;

  private static final int LAYOUT_ITEMSCHOOLINFOTEXT = 126;

  private static final int LAYOUT_ITEMSCHOOLMESSAGE = 127;

  private static final int LAYOUT_ITEMSCHOOLRANKHEAD = 128;

  private static final int LAYOUT_ITEMSCHOOLRANKING = 129;

  private static final int LAYOUT_ITEMSCORINGRUNPHOTOCOMMITTEXT = 130;

  private static final int LAYOUT_ITEMSCORINGRUNPHOTOCOMMITUPLOAD = 131;

  private static final int LAYOUT_ITEMSCORINGRUNTASKRECORD = 132;

  private static final int LAYOUT_ITEMSCORINGRUNTASKRECORDDATE = 133;

  /**
   * Value 134 gives (134 - 1) / 50 = 2, so item_single_text is built by
   * internalGetViewDataBinding2, case 134, against the tag "layout/item_single_text_0".
   */
  private static final int LAYOUT_ITEMSINGLETEXT = 134;

  private static final int LAYOUT_ITEMSPORTDATATYPES = 135;

  private static final int LAYOUT_ITEMSPORTGROUP = 136;

  private static final int LAYOUT_ITEMSPORTGROUPCARD = 137;

  private static final int LAYOUT_ITEMSPORTGROUPMEMBER = 138;

  private static final int LAYOUT_ITEMSPORTGROUPMEMBERTITLE = 139;

  private static final int LAYOUT_ITEMSPORTGROUPRANKING = 140;

  private static final int LAYOUT_ITEMSPORTGROUPRANKINGTYPE = 141;

  private static final int LAYOUT_ITEMSPORTRECORD = 142;

  private static final int LAYOUT_ITEMSPORTRECORDHEADER = 143;

  private static final int LAYOUT_ITEMSPORTSETTING = 144;

  private static final int LAYOUT_ITEMSTATEHOSTGAME = 145;

  private static final int LAYOUT_ITEMSTATION = 146;

  private static final int LAYOUT_ITEMSTUDENTAUTHORIZATIONEDITOR = 147;

  private static final int LAYOUT_ITEMSTUDENTAUTHORIZATIONENTER = 148;

  private static final int LAYOUT_ITEMSURROUNDINGLOCATION = 149;

  /**
   * 150 closes the third block, since (150 - 1) / 50 = 2. Case 150 is the last label in
   * internalGetViewDataBinding2, matching this value.
   */
  private static final int LAYOUT_ITEMSURROUNDINGLOCATIONNO = 150;

  /**
   * 151 opens the fourth block, since (151 - 1) / 50 = 3. internalGetViewDataBinding3 handles 151
   * to 200.
   */
  private static final int LAYOUT_ITEMSYSTEMCHAT = 151;

  private static final int LAYOUT_ITEMTOPIC = 152;

  private static final int LAYOUT_ITEMWALLETRECORD = 153;

  private static final int LAYOUT_ITEMWALLETTRANSFERRECORD = 154;

  /**
   * The LAYOUT_LAYOUT prefix doubles because every constant here is LAYOUT_ plus the layout name
   * without underscores, and these layout names themselves start with layout_. The 9 before GRID
   * again sorts ahead of the letters that follow.
   */
  private static final int LAYOUT_LAYOUT9GRIDVIDEO = 155;

  private static final int LAYOUT_LAYOUTCHATBOTTOM = 156;

  /**
   * A name that is a prefix of another sorts first. So LAYOUTCOMMENTBOTTOM takes 157 and
   * LAYOUTCOMMENTBOTTOM2 takes 158, and the same rule orders LAYOUTSEARCH, LAYOUTSEARCHHEADER and
   * LAYOUTSEARCHHEADER2 at 168 to 170.
   */
  private static final int LAYOUT_LAYOUTCOMMENTBOTTOM = 157;

  private static final int LAYOUT_LAYOUTCOMMENTBOTTOM2 = 158;

  private static final int LAYOUT_LAYOUTDYNAMICIMAGELOADING = 159;

  private static final int LAYOUT_LAYOUTDYNAMICIMAGEVIEWERUPPER = 160;

  private static final int LAYOUT_LAYOUTDYNAMICVIDEOVIEWERUPPER = 161;

  private static final int LAYOUT_LAYOUTFLCONTAINER = 162;

  private static final int LAYOUT_LAYOUTKEYBOARDCOMMENT = 163;

  private static final int LAYOUT_LAYOUTLOCATION = 164;

  private static final int LAYOUT_LAYOUTMYFANSHEADER = 165;

  private static final int LAYOUT_LAYOUTPERSONALSOCIAL = 166;

  private static final int LAYOUT_LAYOUTREFRESHHEADER = 167;

  private static final int LAYOUT_LAYOUTSEARCH = 168;

  private static final int LAYOUT_LAYOUTSEARCHHEADER = 169;

  private static final int LAYOUT_LAYOUTSEARCHHEADER2 = 170;

  /**
   * The LAYOUTSHARE run covers 171 to 178 and sits wholly inside the fourth block. Adding a new
   * share layout in sorted order would still push later constants, including 200, past a block
   * edge.
   */
  private static final int LAYOUT_LAYOUTSHAREBEST = 171;

  private static final int LAYOUT_LAYOUTSHARECLOCKIN = 172;

  private static final int LAYOUT_LAYOUTSHARECONSUME = 173;

  private static final int LAYOUT_LAYOUTSHAREDATA = 174;

  private static final int LAYOUT_LAYOUTSHARELEVELBADGE = 175;

  private static final int LAYOUT_LAYOUTSHARELEVELWATERMARK = 176;

  private static final int LAYOUT_LAYOUTSHARETABLE = 177;

  private static final int LAYOUT_LAYOUTSHAREWATERMARK = 178;

  private static final int LAYOUT_LAYOUTSPORTGROUPMEMBERSTOP = 179;

  private static final int LAYOUT_LAYOUTSPORTGROUPRANKINGTOP = 180;

  private static final int LAYOUT_LAYOUTSPORTGROUPRANKINGTYPELIST = 181;

  private static final int LAYOUT_LAYOUTSTEPINFO = 182;

  private static final int LAYOUT_LAYOUTTITLE = 183;

  private static final int LAYOUT_LAYOUTTOPIC = 184;

  private static final int LAYOUT_LAYOUTVIDEOCONTROLLER = 185;

  private static final int LAYOUT_LAYOUTVIDEOREST = 186;

  /**
   * From 188 to 217, the static block pairs each TOODO-named constant with a layout whose name
   * starts with ixtetec_. The constant names sort after POPUPWINDOWLIST even though their layouts'
   * names would not, so read the pairing from the put calls.
   */
  private static final int LAYOUT_POPUPWINDOWLIST = 187;

  /**
   * Value 188 gives (188 - 1) / 50 = 3, so ixtetec_dialog_custom is served by
   * internalGetViewDataBinding3, case 188, right after popupwindow_list at 187.
   */
  private static final int LAYOUT_TOODODIALOGCUSTOM = 188;

  private static final int LAYOUT_TOODOFRAGMENTBRACELETSETTING = 189;

  private static final int LAYOUT_TOODOFRAGMENTDISCOVERYTOPIC = 190;

  private static final int LAYOUT_TOODOFRAGMENTDYNAMICPUBLISH = 191;

  private static final int LAYOUT_TOODOFRAGMENTFAQLIST = 192;

  private static final int LAYOUT_TOODOFRAGMENTFAQSHOW = 193;

  private static final int LAYOUT_TOODOFRAGMENTMOREFAQ = 194;

  private static final int LAYOUT_TOODOFRAGMENTSTEPATTITUDE = 195;

  private static final int LAYOUT_TOODOFRAGMENTSURROUNDINGLOCATION = 196;

  private static final int LAYOUT_TOODOFRAGMENTTEMPERATUREMAIN = 197;

  /**
   * The trailing 2 is part of the name and sorts after TOODOFRAGMENTTEMPERATUREMAIN (197) and
   * before TOODOFRAGMENTWATCHPLATELIST (199), which gives it 198.
   */
  private static final int LAYOUT_TOODOFRAGMENTTRAINCOURSE2 = 198;

  private static final int LAYOUT_TOODOFRAGMENTWATCHPLATELIST = 199;

  /**
   * 200 is the top of the fourth block, since (200 - 1) / 50 = 3. It is also the last constant
   * matched by a literal label rather than by name.
   */
  private static final int LAYOUT_TOODOFRAGMENTWEBSTORE = 200;

  /**
   * 201 starts the fifth block, since (201 - 1) / 50 = 4. internalGetViewDataBinding4 uses this
   * constant's name as its first case label, so here, unlike with 1 to 200, changing the value
   * moves the case along with it.
   */
  private static final int LAYOUT_TOODOITEMWATCHPLATE = 201;

  private static final int LAYOUT_TOODOUIMINESOCIAL = 202;

  private static final int LAYOUT_TOODOUIMINESPORT = 203;

  private static final int LAYOUT_TOODOUIMORESETTINGITEM = 204;

  private static final int LAYOUT_TOODOUIRECORDCARDSCORINGRUNPHOTO = 205;

  private static final int LAYOUT_TOODOUISCORINGBOTTOM = 206;

  private static final int LAYOUT_TOODOUISCORINGMAP = 207;

  private static final int LAYOUT_TOODOUISCORINGTOP = 208;

  private static final int LAYOUT_TOODOUISPORTSCORINGRUN = 209;

  private static final int LAYOUT_TOODOUISTATEHOSTGAME = 210;

  private static final int LAYOUT_TOODOUISTEPATTITUDEPAGE = 211;

  private static final int LAYOUT_TOODOUISTEPATTITUDETRAINITEM = 212;

  /**
   * Value 213 pairs with ixtetec_ui_temperature, and TOODOUITEMPERATUREMAINITEM follows at 214
   * because the shorter name sorts first.
   */
  private static final int LAYOUT_TOODOUITEMPERATURE = 213;

  private static final int LAYOUT_TOODOUITEMPERATUREMAINITEM = 214;

  private static final int LAYOUT_TOODOUITRAINRECOMMENDRECOVERY = 215;

  private static final int LAYOUT_TOODOUITRAINRECOMMENDRECOVERYITEM = 216;

  /**
   * 217 is the last TOODO-named constant. From 218 the names start with UI and pair with ui_
   * layouts again.
   */
  private static final int LAYOUT_TOODOUITRAINREST = 217;

  /**
   * Value 218 gives (218 - 1) / 50 = 4. The UI constants from 218 to 224 are served, like the
   * TOODO ones from 201, by internalGetViewDataBinding4.
   */
  private static final int LAYOUT_UIBROWSEPICTURE = 218;

  private static final int LAYOUT_UIBROWSEPICTUREPAGEVIEW = 219;

  private static final int LAYOUT_UIBROWSEVIDEO = 220;

  private static final int LAYOUT_UIDOUBLETEXT = 221;

  private static final int LAYOUT_UIHEADERMUSIC = 222;

  private static final int LAYOUT_UIMEDIAPICKERDIRECTORIES = 223;

  /**
   * 224 is the largest value, and (224 - 1) / 50 = 4, so the fifth block uses only 24 of its 50
   * slots. Up to 26 more constants fit. A value of 251 would need a sixth switch method and a case
   * 5 in getDataBinder, since (251 - 1) / 50 = 5.
   */
  private static final int LAYOUT_UITHUMB = 224;

  /**
   * The argument is only an initial capacity, sized to the 224 constants above. SparseIntArray
   * grows when more keys are put, so a count that drifts from the constants costs a reallocation,
   * not a wrong lookup. Because the field is static, one array is shared by every instance of this
   * class. SparseIntArray is not synchronized, so all puts must finish before any thread reads
   * from it.
   */
  // Maps public layout ids to the internal ids above. The capacity of 224 is only a sizing hint;
  // lookups of absent keys yield 0.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(224);

  static {
    // Pairs each layout resource id with its internal id above; getDataBinder reads this table,
    // and a layout missing here gets null from it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.bottom_sheet_dialog_fragment_base, LAYOUT_BOTTOMSHEETDIALOGFRAGMENTBASE);
    // The key of each put is an R.layout resource id, whose numbers the shown code never fixes. So
    // the order of these calls does not decide where entries sit: SparseIntArray keeps its keys
    // sorted and finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.bottom_sheet_dialog_fragment_comments, LAYOUT_BOTTOMSHEETDIALOGFRAGMENTCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.dialog_km_standard_task, LAYOUT_DIALOGKMSTANDARDTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.dialog_list, LAYOUT_DIALOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.dialog_red_packet, LAYOUT_DIALOGREDPACKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.dialog_sport_setting_distance, LAYOUT_DIALOGSPORTSETTINGDISTANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.dialog_sport_setting_hot, LAYOUT_DIALOGSPORTSETTINGHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.dialog_sport_setting_time, LAYOUT_DIALOGSPORTSETTINGTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.dialog_wallet_record_detail, LAYOUT_DIALOGWALLETRECORDDETAIL);
    // Putting the same resource id again would keep only the later value. That would leave an
    // internal id whose layout can no longer be reached from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_add_sport_man, LAYOUT_FRAGMENTADDSPORTMAN);
    // These puts run inside the outer class's static initialization. The JVM completes that
    // initialization before any thread can call getDataBinder, so every entry is present by the
    // first lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_all_reply_comments, LAYOUT_FRAGMENTALLREPLYCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_base_rv, LAYOUT_FRAGMENTBASERV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_breach, LAYOUT_FRAGMENTBREACH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_course_video, LAYOUT_FRAGMENTCOURSEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_custom_ring_function, LAYOUT_FRAGMENTCUSTOMRINGFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_device_select, LAYOUT_FRAGMENTDEVICESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_double_base_rv, LAYOUT_FRAGMENTDOUBLEBASERV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_feedback_detail, LAYOUT_FRAGMENTFEEDBACKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_full_screen_video, LAYOUT_FRAGMENTFULLSCREENVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_ground_reserve, LAYOUT_FRAGMENTGROUNDRESERVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_level_share, LAYOUT_FRAGMENTLEVELSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_media_picker, LAYOUT_FRAGMENTMEDIAPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_music, LAYOUT_FRAGMENTMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_music_control, LAYOUT_FRAGMENTMUSICCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_music_list, LAYOUT_FRAGMENTMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_my_collection, LAYOUT_FRAGMENTMYCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_my_dynamic_state, LAYOUT_FRAGMENTMYDYNAMICSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_my_follows, LAYOUT_FRAGMENTMYFOLLOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_my_ground_reserve, LAYOUT_FRAGMENTMYGROUNDRESERVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_my_sport_group, LAYOUT_FRAGMENTMYSPORTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_necessary_throgh_point, LAYOUT_FRAGMENTNECESSARYTHROGHPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_pay, LAYOUT_FRAGMENTPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_personal_page, LAYOUT_FRAGMENTPERSONALPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_run_level, LAYOUT_FRAGMENTRUNLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_school_info, LAYOUT_FRAGMENTSCHOOLINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_school_message, LAYOUT_FRAGMENTSCHOOLMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_school_message_detail, LAYOUT_FRAGMENTSCHOOLMESSAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_school_rank, LAYOUT_FRAGMENTSCHOOLRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_scoring_run_detail_rule, LAYOUT_FRAGMENTSCORINGRUNDETAILRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_scoring_run_photo_commit, LAYOUT_FRAGMENTSCORINGRUNPHOTOCOMMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_scoring_run_record, LAYOUT_FRAGMENTSCORINGRUNRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_scoring_run_video, LAYOUT_FRAGMENTSCORINGRUNVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_select_frame, LAYOUT_FRAGMENTSELECTFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_share, LAYOUT_FRAGMENTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_side_base_rv, LAYOUT_FRAGMENTSIDEBASERV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_social, LAYOUT_FRAGMENTSOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_data_types, LAYOUT_FRAGMENTSPORTDATATYPES);
    // This put closes the first block. All 50 entries so far carry values 1 to 50 and are served
    // by internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_group, LAYOUT_FRAGMENTSPORTGROUP);
    // Entry for 51. This put and the following ones up to
    // fragment_item_dynamic_state_video_horizontal at 100 feed internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_group_create_success, LAYOUT_FRAGMENTSPORTGROUPCREATESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_group_creator, LAYOUT_FRAGMENTSPORTGROUPCREATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_group_creator_preview, LAYOUT_FRAGMENTSPORTGROUPCREATORPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_group_editor, LAYOUT_FRAGMENTSPORTGROUPEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_group_homel_page, LAYOUT_FRAGMENTSPORTGROUPHOMELPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_group_homel_page_detail, LAYOUT_FRAGMENTSPORTGROUPHOMELPAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_setting, LAYOUT_FRAGMENTSPORTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_setting_burning, LAYOUT_FRAGMENTSPORTSETTINGBURNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_setting_distance, LAYOUT_FRAGMENTSPORTSETTINGDISTANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_setting_interval_free, LAYOUT_FRAGMENTSPORTSETTINGINTERVALFREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_setting_interval_outdoor, LAYOUT_FRAGMENTSPORTSETTINGINTERVALOUTDOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_sport_setting_time, LAYOUT_FRAGMENTSPORTSETTINGTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_student_authorization, LAYOUT_FRAGMENTSTUDENTAUTHORIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_topic_detail_page, LAYOUT_FRAGMENTTOPICDETAILPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_upload_sport_photo, LAYOUT_FRAGMENTUPLOADSPORTPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_viewpager_rank, LAYOUT_FRAGMENTVIEWPAGERRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_viewpager_scoring_run_record, LAYOUT_FRAGMENTVIEWPAGERSCORINGRUNRECORD);
    // This pairs fragment_wallet_ixtetec with value 68. The tag that case 68 checks and the
    // binding class it builds both use the layout's name, not the constant's.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_wallet_ixtetec, LAYOUT_FRAGMENTWALLETTOODO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer, LAYOUT_FRAGMENTWALLETTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer_record, LAYOUT_FRAGMENTWALLETTRANSFERRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer_result, LAYOUT_FRAGMENTWALLETTRANSFERRESULT);
    // The layout name item_9grid_image is used unchanged in the tag string
    // "layout/item_9grid_image_0" and in Item9gridImageBindingImpl, so the digit must appear in
    // all three places.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_9grid_image, LAYOUT_ITEM9GRIDIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_9grid_image_action, LAYOUT_ITEM9GRIDIMAGEACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_account_relaion, LAYOUT_ITEMACCOUNTRELAION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_add_sport_man, LAYOUT_ITEMADDSPORTMAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_albums, LAYOUT_ITEMALBUMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_all_reply_comment, LAYOUT_ITEMALLREPLYCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_classify, LAYOUT_ITEMCLASSIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_custom_ring, LAYOUT_ITEMCUSTOMRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_custom_ring_child, LAYOUT_ITEMCUSTOMRINGCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_custom_ring_tip, LAYOUT_ITEMCUSTOMRINGTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_device_select, LAYOUT_ITEMDEVICESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_device_select_group, LAYOUT_ITEMDEVICESELECTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dialog_select, LAYOUT_ITEMDIALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state, LAYOUT_ITEMDYNAMICSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_bottom, LAYOUT_ITEMDYNAMICSTATEBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments, LAYOUT_ITEMDYNAMICSTATECOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments_empty, LAYOUT_ITEMDYNAMICSTATECOMMENTSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments_header, LAYOUT_ITEMDYNAMICSTATECOMMENTSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_comments_load_more, LAYOUT_ITEMDYNAMICSTATECOMMENTSLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_goods_header, LAYOUT_ITEMDYNAMICSTATEGOODSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_goods_image, LAYOUT_ITEMDYNAMICSTATEGOODSIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_header, LAYOUT_ITEMDYNAMICSTATEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_image, LAYOUT_ITEMDYNAMICSTATEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_interest, LAYOUT_ITEMDYNAMICSTATEINTEREST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_interest_header, LAYOUT_ITEMDYNAMICSTATEINTERESTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_interest_rv, LAYOUT_ITEMDYNAMICSTATEINTERESTRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_single_text, LAYOUT_ITEMDYNAMICSTATESINGLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_video, LAYOUT_ITEMDYNAMICSTATEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_dynamic_state_video_horizontal, LAYOUT_ITEMDYNAMICSTATEVIDEOHORIZONTAL);
    // Entry for 101, the first value served by internalGetViewDataBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_empty, LAYOUT_ITEMEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_error, LAYOUT_ITEMERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_fans_notify_message, LAYOUT_ITEMFANSNOTIFYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_faq_show_content, LAYOUT_ITEMFAQSHOWCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_full_screen_video, LAYOUT_ITEMFULLSCREENVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_ground_reserve_sport_man, LAYOUT_ITEMGROUNDRESERVESPORTMAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_img, LAYOUT_ITEMIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_left_chat, LAYOUT_ITEMLEFTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_load_more, LAYOUT_ITEMLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_loading, LAYOUT_ITEMLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_media_picker, LAYOUT_ITEMMEDIAPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_media_picker_directory, LAYOUT_ITEMMEDIAPICKERDIRECTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_media_picker_picked, LAYOUT_ITEMMEDIAPICKERPICKED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_message, LAYOUT_ITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_music_detail, LAYOUT_ITEMMUSICDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_my_collection, LAYOUT_ITEMMYCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_net_error, LAYOUT_ITEMNETERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_no_more, LAYOUT_ITEMNOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_notify_message, LAYOUT_ITEMNOTIFYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_option, LAYOUT_ITEMOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_popupwindow, LAYOUT_ITEMPOPUPWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_reserve_of_mine, LAYOUT_ITEMRESERVEOFMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_reserve_time, LAYOUT_ITEMRESERVETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_right_chat, LAYOUT_ITEMRIGHTCHAT);
    // Resource id for item_run_level maps to 125. A wrong pairing here would not silently build
    // the wrong class: the case reached would compare a different tag, and would throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_run_level, LAYOUT_ITEMRUNLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_school_info_text, LAYOUT_ITEMSCHOOLINFOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_school_message, LAYOUT_ITEMSCHOOLMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_school_rank_head, LAYOUT_ITEMSCHOOLRANKHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_school_ranking, LAYOUT_ITEMSCHOOLRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_scoring_run_photo_commit_text, LAYOUT_ITEMSCORINGRUNPHOTOCOMMITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_scoring_run_photo_commit_upload, LAYOUT_ITEMSCORINGRUNPHOTOCOMMITUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_scoring_run_task_record, LAYOUT_ITEMSCORINGRUNTASKRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_scoring_run_task_record_date, LAYOUT_ITEMSCORINGRUNTASKRECORDDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_single_text, LAYOUT_ITEMSINGLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_data_types, LAYOUT_ITEMSPORTDATATYPES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_group, LAYOUT_ITEMSPORTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_group_card, LAYOUT_ITEMSPORTGROUPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_group_member, LAYOUT_ITEMSPORTGROUPMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_group_member_title, LAYOUT_ITEMSPORTGROUPMEMBERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_group_ranking, LAYOUT_ITEMSPORTGROUPRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_group_ranking_type, LAYOUT_ITEMSPORTGROUPRANKINGTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_record, LAYOUT_ITEMSPORTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_record_header, LAYOUT_ITEMSPORTRECORDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_sport_setting, LAYOUT_ITEMSPORTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_state_host_game, LAYOUT_ITEMSTATEHOSTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_station, LAYOUT_ITEMSTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_student_authorization_editor, LAYOUT_ITEMSTUDENTAUTHORIZATIONEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_student_authorization_enter, LAYOUT_ITEMSTUDENTAUTHORIZATIONENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_surrounding_location, LAYOUT_ITEMSURROUNDINGLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_surrounding_location_no, LAYOUT_ITEMSURROUNDINGLOCATIONNO);
    // Entry for 151, the first value served by internalGetViewDataBinding3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_system_chat, LAYOUT_ITEMSYSTEMCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_topic, LAYOUT_ITEMTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_wallet_record, LAYOUT_ITEMWALLETRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.item_wallet_transfer_record, LAYOUT_ITEMWALLETTRANSFERRECORD);
    // layout_9grid_video maps to 155. Like item_9grid_image, its tag and binding class carry the
    // digit as written.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_9grid_video, LAYOUT_LAYOUT9GRIDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_chat_bottom, LAYOUT_LAYOUTCHATBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_comment_bottom, LAYOUT_LAYOUTCOMMENTBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_comment_bottom2, LAYOUT_LAYOUTCOMMENTBOTTOM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_dynamic_image_loading, LAYOUT_LAYOUTDYNAMICIMAGELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_dynamic_image_viewer_upper, LAYOUT_LAYOUTDYNAMICIMAGEVIEWERUPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_dynamic_video_viewer_upper, LAYOUT_LAYOUTDYNAMICVIDEOVIEWERUPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_fl_container, LAYOUT_LAYOUTFLCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_key_board_comment, LAYOUT_LAYOUTKEYBOARDCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_location, LAYOUT_LAYOUTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_my_fans_header, LAYOUT_LAYOUTMYFANSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_personal_social, LAYOUT_LAYOUTPERSONALSOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_refresh_header, LAYOUT_LAYOUTREFRESHHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_search, LAYOUT_LAYOUTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_search_header, LAYOUT_LAYOUTSEARCHHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_search_header2, LAYOUT_LAYOUTSEARCHHEADER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_best, LAYOUT_LAYOUTSHAREBEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_clock_in, LAYOUT_LAYOUTSHARECLOCKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_consume, LAYOUT_LAYOUTSHARECONSUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_data, LAYOUT_LAYOUTSHAREDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_level_badge, LAYOUT_LAYOUTSHARELEVELBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_level_watermark, LAYOUT_LAYOUTSHARELEVELWATERMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_table, LAYOUT_LAYOUTSHARETABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_share_watermark, LAYOUT_LAYOUTSHAREWATERMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_sport_group_members_top, LAYOUT_LAYOUTSPORTGROUPMEMBERSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_sport_group_ranking_top, LAYOUT_LAYOUTSPORTGROUPRANKINGTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_sport_group_ranking_type_list, LAYOUT_LAYOUTSPORTGROUPRANKINGTYPELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_step_info, LAYOUT_LAYOUTSTEPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_title, LAYOUT_LAYOUTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_topic, LAYOUT_LAYOUTTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_video_controller, LAYOUT_LAYOUTVIDEOCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.layout_video_rest, LAYOUT_LAYOUTVIDEOREST);
    // popupwindow_list maps to 187. It is the last entry before the run of ixtetec_ layouts, whose
    // constants carry the TOODO prefix.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.popupwindow_list, LAYOUT_POPUPWINDOWLIST);
    // The resource field is ixtetec_dialog_custom while the constant is LAYOUT_TOODODIALOGCUSTOM.
    // Only this put connects them, so renaming the layout means editing this line, case 188, and
    // the key in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_dialog_custom, LAYOUT_TOODODIALOGCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_bracelet_setting, LAYOUT_TOODOFRAGMENTBRACELETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_discovery_topic, LAYOUT_TOODOFRAGMENTDISCOVERYTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_dynamic_publish, LAYOUT_TOODOFRAGMENTDYNAMICPUBLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_faq_list, LAYOUT_TOODOFRAGMENTFAQLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_faq_show, LAYOUT_TOODOFRAGMENTFAQSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_morefaq, LAYOUT_TOODOFRAGMENTMOREFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_step_attitude, LAYOUT_TOODOFRAGMENTSTEPATTITUDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_surrounding_location, LAYOUT_TOODOFRAGMENTSURROUNDINGLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_temperature_main, LAYOUT_TOODOFRAGMENTTEMPERATUREMAIN);
    // ixtetec_fragment_train_course2 maps to 198. Its binding class is
    // IxtetecFragmentTrainCourse2BindingImpl, keeping the digit.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_train_course2, LAYOUT_TOODOFRAGMENTTRAINCOURSE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_watch_plate_list, LAYOUT_TOODOFRAGMENTWATCHPLATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_fragment_web_store, LAYOUT_TOODOFRAGMENTWEBSTORE);
    // Entry for 201, the first value served by internalGetViewDataBinding4. There, its case label
    // is written as LAYOUT_TOODOITEMWATCHPLATE rather than as a number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_item_watch_plate, LAYOUT_TOODOITEMWATCHPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_mine_social, LAYOUT_TOODOUIMINESOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_mine_sport, LAYOUT_TOODOUIMINESPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_more_setting_item, LAYOUT_TOODOUIMORESETTINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_record_card_scoring_run_photo, LAYOUT_TOODOUIRECORDCARDSCORINGRUNPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_bottom, LAYOUT_TOODOUISCORINGBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_map, LAYOUT_TOODOUISCORINGMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_scoring_top, LAYOUT_TOODOUISCORINGTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_sport_scoring_run, LAYOUT_TOODOUISPORTSCORINGRUN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_state_host_game, LAYOUT_TOODOUISTATEHOSTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_step_attitude_page, LAYOUT_TOODOUISTEPATTITUDEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_step_attitude_train_item, LAYOUT_TOODOUISTEPATTITUDETRAINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_temperature, LAYOUT_TOODOUITEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_temperature_main_item, LAYOUT_TOODOUITEMPERATUREMAINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_train_recommend_recovery, LAYOUT_TOODOUITRAINRECOMMENDRECOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_train_recommend_recovery_item, LAYOUT_TOODOUITRAINRECOMMENDRECOVERYITEM);
    // ixtetec_ui_train_rest maps to 217, the last of the ixtetec_ layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ixtetec_ui_train_rest, LAYOUT_TOODOUITRAINREST);
    // ui_browse_picture maps to 218. The ui_ entries from here to the end all fall in the fifth
    // block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ui_browse_picture, LAYOUT_UIBROWSEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ui_browse_picture_page_view, LAYOUT_UIBROWSEPICTUREPAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ui_browse_video, LAYOUT_UIBROWSEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ui_double_text, LAYOUT_UIDOUBLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ui_header_music, LAYOUT_UIHEADERMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ui_media_picker_directories, LAYOUT_UIMEDIAPICKERDIRECTORIES);
    // The table's 224th and last entry, which matches the capacity hint, so filling it never makes
    // the array grow. R.layout.ui_thumb maps to 224, and (224 - 1) / 50 = 4.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixtetec.ixtetec.R.layout.ui_thumb, LAYOUT_UITHUMB);
  }


  // Maps a layout id and its tag to the matching generated binding for each layout.
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
        View view, int internalId, Object tag) {
    // internalId arrives from getDataBinder after its (internalId - 1) / 50 test, so only 1 to 50
    // reach this switch. Any other value would fall through to the null at the end.
    switch(internalId) {
      // Every case in this method has the same two outcomes: a new binding when the tag matches,
      // or an IllegalArgumentException. No case returns null, so a null from this method means
      // only that internalId had no case.
      case 1: {
        // The string literal is the receiver of equals. So a tag that is not a String, or that
        // differs in any character, including the _0 suffix, simply compares false and never
        // raises a ClassCastException or NullPointerException.
        if ("layout/bottom_sheet_dialog_fragment_base_0".equals(tag)) {
          // A new binding object is built on every matching call, and nothing here caches or
          // reuses one. Two calls for the same view therefore yield two distinct objects.
          return new BottomSheetDialogFragmentBaseBindingImpl(component, view);
        }
        // The message names the layout without the layout/ prefix and the _0 suffix, and appends
        // the tag's string form. A log line thus shows both the expected layout and what the view
        // actually carried.
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_fragment_base is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/bottom_sheet_dialog_fragment_comments_0".equals(tag)) {
          return new BottomSheetDialogFragmentCommentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_fragment_comments is invalid. Received: " + tag);
      }
      // For R.layout.dialog_km_standard_task, the static block stores 3, and getDataBinder
      // computes (3 - 1) / 50 = 0. This case accepts only "layout/dialog_km_standard_task_0", the
      // same string that getLayoutId maps back to that resource id.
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
      // The tag literal and the key in InnerLayoutIdLookup are separate strings,
      // "layout/dialog_red_packet_0" in both places. Renaming the layout means changing both, or
      // getLayoutId and this check will disagree.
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
      // Worked example: internalId 10 gives (10 - 1) / 50 = 0, so it arrives here. A view tagged
      // "layout/fragment_add_sport_man_1" would still be rejected, because only the _0 form is
      // accepted.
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
      // fragment_base_rv at 12, fragment_double_base_rv at 17 and fragment_side_base_rv at 47 are
      // three separate layouts. Each has its own tag and binding class and shares nothing in this
      // method.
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
      // The exception for a mismatch is thrown inside the case, so control never falls into case
      // 18 below. Every path through a case either returns or throws.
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
      // Round trip for 22: getLayoutId("layout/fragment_media_picker_0") returns
      // R.layout.fragment_media_picker. The sparse table maps that id to 22, and this case builds
      // FragmentMediaPickerBindingImpl.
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
      // The FRAGMENTMY layouts run from 27 to 31, and each is matched by its own literal label.
      // Inserting one more in sorted order would shift these numbers, and every later label in all
      // four literal-labelled methods would need to follow.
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
      // fragment_pay sits at 33. Its short name still needs the exact tag "layout/fragment_pay_0",
      // so a prefix match on "fragment_pay" is not enough.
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
      // Worked example: internalId 39 gives (39 - 1) / 50 = 0. The expected tag carries the full
      // layout name fragment_school_message_detail, which keeps it distinct from case 38's
      // fragment_school_message.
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
      // Case 45 builds FragmentSelectFrameBindingImpl. The binding class name is the layout name
      // in camel case with a BindingImpl suffix, which is the pattern every case in this file
      // follows.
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
      // Last case of this method, matching the block edge at 50. A case 51 added here would never
      // run, because getDataBinder sends 51 to internalGetViewDataBinding1.
      case 50: {
        if ("layout/fragment_sport_group_0".equals(tag)) {
          return new FragmentSportGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sport_group is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above. getDataBinder passes this null straight back
    // to its caller as "no binding".
    return null;
  }


    /**
     * For layout ids 51 to 100, checks the view tag and creates the matching
     * binding; any other id yields null.
     */
    private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId,
            Object tag) {
        // Cases here are written as a negated test that throws, followed by the return, but they
        // behave exactly like those in the other four methods: a match gives a new binding and a
        // mismatch throws.
        switch (internalId) {
            // 51 is (51 - 1) / 50 = 1, the first value that getDataBinder routes here.
            case 51:
                if (!"layout/fragment_sport_group_create_success_0".equals(tag)) {
                    // Throwing ends the call, so the return below runs only for the matching tag.
                    // No break is needed, because every path in a case leaves the method.
                    throw new IllegalArgumentException("The tag for fragment_sport_group_create_success is invalid. Received: "
                            + tag);
                }
                // Classes in this method are written with their full package name rather than
                // imported. They live in the same com.ixtetec.ixtetec.databinding package as the
                // imported ones, so the form chosen does not change behavior.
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
            // The layout name fragment_sport_group_homel_page is used as written in the tag, the
            // message and FragmentSportGroupHomelPageBindingImpl. Case 56 adds _detail to the same
            // stem.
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
            // fragment_sport_setting sorts before fragment_sport_setting_burning, so the shorter
            // name takes 57 and the longer ones take 58 to 62. Each still needs its own full tag.
            case 57:
                if (!"layout/fragment_sport_setting_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_sport_setting is invalid. Received: " + tag);
                }
                return new com.ixtetec.ixtetec.databinding.FragmentSportSettingBindingImpl(component, view);
            case 58:
                if (!"layout/fragment_sport_setting_burning_0".equals(tag)) {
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
            case 60:
                if (!"layout/fragment_sport_setting_interval_free_0".equals(tag)) {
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
            // Worked example: internalId 63 gives (63 - 1) / 50 = 1. The view must carry
            // "layout/fragment_student_authorization_0", and the item rows at 147 and 148 use
            // different tags and classes.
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
            // Case 68 is reached through LAYOUT_FRAGMENTWALLETTOODO. The tag and the binding class
            // both use fragment_wallet_ixtetec, matching the put in the static block and the key
            // in InnerLayoutIdLookup.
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
            // Worked example: getLayoutId("layout/item_9grid_image_0") returns
            // R.layout.item_9grid_image. The sparse table gives 72, and (72 - 1) / 50 = 1 sends it
            // here.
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
            // item_add_sport_man at 75 and fragment_add_sport_man at 10 are separate layouts in
            // separate blocks. One is built here and the other in internalGetViewDataBinding0.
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
            // Cases 85 to 100 are the item_dynamic_state layouts. The bare name comes first at 85
            // because it is a prefix of all the others, and its tag "layout/item_dynamic_state_0"
            // cannot match any of the longer ones.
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
            // The longest tag in this method, "layout/item_dynamic_state_comments_load_more_0", is
            // still compared in full. Any truncation, for example dropping _more, fails the check
            // and throws.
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
            // Case 100 is the top of this block. A value of 101 would give (101 - 1) / 50 = 2 and
            // go to internalGetViewDataBinding2.
            case 100:
                if (!"layout/item_dynamic_state_video_horizontal_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_dynamic_state_video_horizontal is invalid. Received: "
                            + tag);
                }
                return new com.ixtetec.ixtetec.databinding.ItemDynamicStateVideoHorizontalBindingImpl(component, view);
            // Values outside 51 to 100 cannot arrive here from getDataBinder. This branch gives
            // the same null the other methods produce after their switch.
            default:
                return null;
        }
    }


  /**
   * Maps internal layout ids 101 to 150 to their generated item binding
   * implementations, checking each view tag along the way.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The cases are 101 to 150, matching the third block that getDataBinder selects when
    // (internalId - 1) / 50 = 2.
    switch (internalId) {
      // Worked example: R.layout.item_empty maps to 101, and (101 - 1) / 50 = 2 routes it here.
      // The view must carry "layout/item_empty_0", the same key getLayoutId uses.
      case  101: {
        if ("layout/item_empty_0".equals(tag)) {
          return new ItemEmptyBindingImpl(component, view);
        }
        // A view whose tag names another layout, such as "layout/item_error_0", is rejected here
        // with that tag in the message, even though item_error lives in the next case.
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
      // item_load_more at 109 and item_loading at 110 have tags that differ only after
      // "item_load". Full-string equals keeps them apart.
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
        if ("layout/item_media_picker_0".equals(tag)) {
          return new ItemMediaPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_media_picker is invalid. Received: " + tag);
      }
      case  112: {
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
      // Worked example: internalId 117 gives (117 - 1) / 50 = 2. Only "layout/item_net_error_0"
      // builds ItemNetErrorBindingImpl, and item_error at 102 is a different case.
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
      // Round trip for 134: getLayoutId("layout/item_single_text_0") returns
      // R.layout.item_single_text. The static block maps that id to 134, and this case builds
      // ItemSingleTextBindingImpl.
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
      // item_sport_group_ranking at 140 and item_sport_group_ranking_type at 141 are separate
      // cases. The longer name's tag adds _type before the _0 suffix.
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
        if ("layout/item_surrounding_location_0".equals(tag)) {
          return new ItemSurroundingLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_surrounding_location is invalid. Received: " + tag);
      }
      // Case 150 is the top of this block. Its tag adds _no to item_surrounding_location, case
      // 149, so the two never match each other's views.
      case  150: {
        if ("layout/item_surrounding_location_no_0".equals(tag)) {
          return new ItemSurroundingLocationNoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_surrounding_location_no is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above. getDataBinder returns this null unchanged.
    return null;
  }

  // Maps layout ids and root-view tags to the matching ViewDataBinding implementation classes in
  // com.ixtetec.ixtetec.databinding. Each binding is tied to exactly one tag string, so a layout and its
  // binding class must be renamed together.

  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The ids run 151 to 200 with no gaps, one per layout, in alphabetical order of the layout
    // names. For example, item_system_chat is 151 and ixtetec_fragment_web_store is 200. A new
    // layout inserted into the range needs its own case, tag string and binding class. It also
    // needs its id to stay distinct from its neighbours, since two cases with the same constant do
    // not compile.
    switch(internalId) {
          // Worked example: R.layout.item_system_chat maps to 151, and (151 - 1) / 50 = 3 routes
          // it here. Its tag must be "layout/item_system_chat_0".
          case  151: {
            if ("layout/item_system_chat_0".equals(tag)) {
              return new ItemSystemChatBindingImpl(component, view);
            }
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
          // Case 155 builds Layout9gridVideoBindingImpl. The layout name starts with layout_, so
          // its tag reads "layout/layout_9grid_video_0", with the word layout twice.
          case  155: {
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
          // Case 158 adds the digit 2 before the _0 suffix. "layout/layout_comment_bottom_0" and
          // "layout/layout_comment_bottom2_0" are different strings, so cases 157 and 158 never
          // accept each other's views.
          case  158: {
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
            if ("layout/layout_search_header_0".equals(tag)) {
              return new LayoutSearchHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_search_header is invalid. Received: " + tag);
          }
          // layout_search at 168, layout_search_header at 169 and layout_search_header2 at 170
          // each need the exact tag. A view tagged for the header cannot be bound as the plain
          // search layout.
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
          // Case 187 is the last layout here whose name does not start with ixtetec_. The cases
          // from 188 up to 200 handle ixtetec_ layouts.
          case  187: {
            if ("layout/popupwindow_list_0".equals(tag)) {
              return new PopupwindowListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for popupwindow_list is invalid. Received: " + tag);
          }
          // The case ordering is alphabetical across prefixes, so ixtetec_dialog_custom (188) falls
          // between popupwindow_list (187) and the ixtetec_fragment layouts (189 onward).
          case  188: {
            // Reached through LAYOUT_TOODODIALOGCUSTOM = 188. The check uses the layout's own
            // name, ixtetec_dialog_custom, as the static block and InnerLayoutIdLookup do.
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
          // The binding class IxtetecFragmentTrainCourse2BindingImpl keeps the digit from the
          // layout name. Renaming the layout would mean changing the tag here, the message and the
          // class together.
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
          // Case 200 is the top of this block, since (200 - 1) / 50 = 3. The next layout,
          // ixtetec_item_watch_plate at 201, is handled by internalGetViewDataBinding4.
          case  200: {
            if ("layout/ixtetec_fragment_web_store_0".equals(tag)) {
              return new IxtetecFragmentWebStoreBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ixtetec_fragment_web_store is invalid. Received: " + tag);
          }
    }
    // Reached only when internalId has no case above. getDataBinder returns this null unchanged.
    return null;
  }

    /**
     * Labels here are named constants, which Java accepts because they are static final ints with
     * constant initializers. Renumbering one of 201 to 224 moves its case automatically. Two
     * constants with the same value would stop this switch from compiling.
     */
    private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent bindingComponent, View view, int internalId, Object tag) {
        // The switch still only sees 201 to 250, because getDataBinder routes by (internalId - 1)
        // / 50 = 4. Values 225 to 250 have no case and fall through to null.
        switch(internalId) {
                // LAYOUT_TOODOITEMWATCHPLATE is 201, and (201 - 1) / 50 = 4 makes it the first
                // value that getDataBinder routes here.
                case  LAYOUT_TOODOITEMWATCHPLATE:
                {
                    // The tag uses the layout's name, ixtetec_item_watch_plate, not the constant's
                    // name.
                    if ("layout/ixtetec_item_watch_plate_0".equals(tag)) {
                        return new IxtetecItemWatchPlateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_item_watch_plate is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIMINESOCIAL:
                {
                    if ("layout/ixtetec_ui_mine_social_0".equals(tag)) {
                        return new IxtetecUiMineSocialBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_mine_social is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIMINESPORT:
                {
                    if ("layout/ixtetec_ui_mine_sport_0".equals(tag)) {
                        return new IxtetecUiMineSportBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_mine_sport is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIMORESETTINGITEM:
                {
                    if ("layout/ixtetec_ui_more_setting_item_0".equals(tag)) {
                        return new IxtetecUiMoreSettingItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_more_setting_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUIRECORDCARDSCORINGRUNPHOTO:
                {
                    if ("layout/ixtetec_ui_record_card_scoring_run_photo_0".equals(tag)) {
                        return new IxtetecUiRecordCardScoringRunPhotoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_record_card_scoring_run_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISCORINGBOTTOM:
                {
                    if ("layout/ixtetec_ui_scoring_bottom_0".equals(tag)) {
                        return new IxtetecUiScoringBottomBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_scoring_bottom is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISCORINGMAP:
                {
                    if ("layout/ixtetec_ui_scoring_map_0".equals(tag)) {
                        return new IxtetecUiScoringMapBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_scoring_map is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISCORINGTOP:
                {
                    if ("layout/ixtetec_ui_scoring_top_0".equals(tag)) {
                        return new IxtetecUiScoringTopBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_scoring_top is invalid. Received: " + tag);
                }
                // Reached through LAYOUT_TOODOUISPORTSCORINGRUN, value 209. The expected tag is
                // "layout/ixtetec_ui_sport_scoring_run_0", and any other string throws with that
                // string in the message.
                case  LAYOUT_TOODOUISPORTSCORINGRUN:
                {
                    if ("layout/ixtetec_ui_sport_scoring_run_0".equals(tag)) {
                        return new IxtetecUiSportScoringRunBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_sport_scoring_run is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISTATEHOSTGAME:
                {
                    if ("layout/ixtetec_ui_state_host_game_0".equals(tag)) {
                        return new IxtetecUiStateHostGameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_state_host_game is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISTEPATTITUDEPAGE:
                {
                    if ("layout/ixtetec_ui_step_attitude_page_0".equals(tag)) {
                        return new IxtetecUiStepAttitudePageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_step_attitude_page is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUISTEPATTITUDETRAINITEM:
                {
                    if ("layout/ixtetec_ui_step_attitude_train_item_0".equals(tag)) {
                        return new IxtetecUiStepAttitudeTrainItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_step_attitude_train_item is invalid. Received: " + tag);
                }
                // LAYOUT_TOODOUITEMPERATURE (213) and LAYOUT_TOODOUITEMPERATUREMAINITEM (214) are
                // separate cases. Their tags differ by the _main_item part before the _0 suffix.
                case  LAYOUT_TOODOUITEMPERATURE:
                {
                    if ("layout/ixtetec_ui_temperature_0".equals(tag)) {
                        return new IxtetecUiTemperatureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_temperature is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITEMPERATUREMAINITEM:
                {
                    if ("layout/ixtetec_ui_temperature_main_item_0".equals(tag)) {
                        return new IxtetecUiTemperatureMainItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_temperature_main_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITRAINRECOMMENDRECOVERY:
                {
                    if ("layout/ixtetec_ui_train_recommend_recovery_0".equals(tag)) {
                        return new IxtetecUiTrainRecommendRecoveryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_train_recommend_recovery is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITRAINRECOMMENDRECOVERYITEM:
                {
                    if ("layout/ixtetec_ui_train_recommend_recovery_item_0".equals(tag)) {
                        return new IxtetecUiTrainRecommendRecoveryItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_train_recommend_recovery_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TOODOUITRAINREST:
                {
                    if ("layout/ixtetec_ui_train_rest_0".equals(tag)) {
                        return new IxtetecUiTrainRestBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ixtetec_ui_train_rest is invalid. Received: " + tag);
                }
                // LAYOUT_UIBROWSEPICTURE is 218, the first ui_ layout in this block. Its tag
                // "layout/ui_browse_picture_0" is distinct from ui_browse_picture_page_view at
                // 219.
                case  LAYOUT_UIBROWSEPICTURE:
                {
                    if ("layout/ui_browse_picture_0".equals(tag)) {
                        return new UiBrowsePictureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_browse_picture is invalid. Received: " + tag);
                }
                case  LAYOUT_UIBROWSEPICTUREPAGEVIEW:
                {
                    if ("layout/ui_browse_picture_page_view_0".equals(tag)) {
                        return new UiBrowsePicturePageViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_browse_picture_page_view is invalid. Received: " + tag);
                }
                case  LAYOUT_UIBROWSEVIDEO:
                {
                    if ("layout/ui_browse_video_0".equals(tag)) {
                        return new UiBrowseVideoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_browse_video is invalid. Received: " + tag);
                }
                case  LAYOUT_UIDOUBLETEXT:
                {
                    if ("layout/ui_double_text_0".equals(tag)) {
                        return new UiDoubleTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_double_text is invalid. Received: " + tag);
                }
                case  LAYOUT_UIHEADERMUSIC:
                {
                    if ("layout/ui_header_music_0".equals(tag)) {
                        return new UiHeaderMusicBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_header_music is invalid. Received: " + tag);
                }
                case  LAYOUT_UIMEDIAPICKERDIRECTORIES:
                {
                    if ("layout/ui_media_picker_directories_0".equals(tag)) {
                        return new UiMediaPickerDirectoriesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_media_picker_directories is invalid. Received: " + tag);
                }
                // LAYOUT_UITHUMB is 224, the highest internal id. Worked path:
                // getLayoutId("layout/ui_thumb_0") returns R.layout.ui_thumb, which maps to 224,
                // and (224 - 1) / 50 = 4 lands here.
                case  LAYOUT_UITHUMB:
                {
                    if ("layout/ui_thumb_0".equals(tag)) {
                        return new UiThumbBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_thumb is invalid. Received: " + tag);
                }
        }
        // Reached only when internalId has no case above. getDataBinder returns this null
        // unchanged.
        return null;
    }

    /**
     * Entry point for a layout with a single root view. It looks up the resource id, requires a
     * non-null tag, then routes by blocks of 50. A null result means this mapper does not know the
     * layout, while a missing or wrong tag is an exception.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get(key) returns 0 when layoutId was never put. So an id not listed in
        // the static block, including one belonging to another module's layouts, comes back as 0.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only values 1 to 224 are ever stored, so this test in practice catches the 0 returned
        // for a missing key.
        if(internalId <= 0) {
            // We do not have the layout id.
            return null;
        }
        // The view is touched only after the id is known, so for an unknown layoutId a null view
        // is never dereferenced here. View.getTag returns whatever Object was last set on the view
        // with setTag.
        final Object tag = view.getTag();
        // A missing tag is treated as an error rather than a null result, because a known layout
        // whose view has no tag cannot be checked against any case.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Integer division groups ids into blocks of 50: 1 to 50 gives 0, 51 to 100 gives 1, 101
        // to 150 gives 2, 151 to 200 gives 3, and 201 to 250 gives 4. For example, internalId 137
        // gives 136 / 50 = 2. Since internalId is at least 1 here, the quotient is never negative.
        switch((internalId - 1) / 50) {
            case 0:
                // Ids 1 to 50. The edge case 50 gives 49 / 50 = 0 and lands here.
                return internalGetViewDataBinding0(bindingComponent, view, internalId, tag);
            case 1:
                // Ids 51 to 100. For 51, 50 / 50 = 1, and for 100, 99 / 50 = 1.
                return internalGetViewDataBinding1(bindingComponent, view, internalId, tag);
            case 2:
                // Ids 101 to 150. For 101, 100 / 50 = 2, and for 150, 149 / 50 = 2.
                return internalGetViewDataBinding2(bindingComponent, view, internalId, tag);
            case 3:
                // Ids 151 to 200. For 151, 150 / 50 = 3, and for 200, 199 / 50 = 3.
                return internalGetViewDataBinding3(bindingComponent, view, internalId, tag);
            case 4:
                // Ids from 201 upward. The highest defined id, 224, gives 223 / 50 = 4.
                return internalGetViewDataBinding4(bindingComponent, view, internalId, tag);
        }
        // Reached only for a quotient of 5 or more, meaning an internal id above 250, which no
        // constant has.
        return null;
    }

    /**
     * Overload for layouts whose root is several views. It checks the same preconditions as the
     * single-view version, but once they pass it returns null for every id. No layout in this
     * table gets a binding from this overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the id lookup, so these inputs never throw,
        // even for a known layout.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as the single-view overload: 0 means the id was never put, and the early
        // return follows.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(internalId <= 0) {
            // We do not have the layout id.
            return null;
        }
        // Only the first view's tag is read, and the other array elements are never examined.
        // views[0] must not be null once the id is known, or reading its tag throws
        // NullPointerException.
        final Object tag = views[0].getTag();
        if(tag == null) {
            // With a known id and an untagged first view this throws, even though the method would
            // otherwise return null.
            throw new RuntimeException("view must have a tag");
        }
        // Reached for every known id whose first view has a tag. None of the five switch methods
        // is called from this overload.
        return null;
    }

    /**
     * Reverse of the tag check: turns a tag string of the form layout/<name>_0 into the R.layout
     * id. Its first non-null call reads InnerLayoutIdLookup, which triggers that holder's one-time
     * initialization.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked before the map is read, so a null tag returns 0 without triggering the holder's
        // initialization. An unknown tag also returns 0, giving callers one "no match" value.
        if (tag == null) {
            return 0;
        }
        // The lookup is exact: case, prefix and the _0 suffix must all match. For example,
        // "layout/item_topic" without the suffix finds nothing here.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing a null Integer would throw NullPointerException, which is why the miss is
        // turned into 0 before the int is returned. Example: "layout/ui_thumb_0" returns
        // R.layout.ui_thumb.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * SparseArray.get returns null for a missing key, so the result can be null. Callers must
     * accept null for any id other than 0.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Reading InnerBrLookup.sKeys is what first initializes that holder. Later calls only read
        // the already filled array.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        // The value is returned with no default, unlike getLayoutId, which turns a miss into 0.
        return tmpVal;
    }

    /**
     * Returns the other mappers this one depends on. The list is built anew on each call rather
     * than kept in a field.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single entry added below. Because the list is new each time, a
        // caller that changes it does not affect later calls.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new base-adapters mapper instance is created on every call, and the shown code keeps
        // no reference to it.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // The list always holds exactly one element, so callers never receive an empty or null
        // result from this method.
        return result;
    }

  /**
   * Holder class for binding-ID names. Its static initializer runs only on first access to the
   * class, and the JVM makes that one-time initialization thread-safe. No locking is needed around
   * reads of sKeys once it is reached.
   */
  // Held in its own nested class so the map is built on first use of convertBrIdToString.
  private static class InnerBrLookup {
    /**
     * Capacity 1 fits the single entry put below. Binding ids are its keys and their names its
     * values.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // In androidx data binding, ID 0 is the reserved "_all" entry, meaning every bindable
      // property at once. It is the only ID registered here, so any other ID finds no name.
      // Binding id 0 is the only entry, so every other id maps to null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the layout table, lazily initialized in the same way as InnerBrLookup. All
   * 224 puts run together in one static initializer, the first time sKeys is touched, and never
   * again.
   */
  // As a nested holder, this map is created only when getLayoutId first touches it, by Java's
  // rules for class initialization.
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the full tag strings, layout/<name>_0, exactly as the switch cases compare them.
     * Values are boxed R.layout ids, which getLayoutId unboxes.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(224);

    static {
      // Each key here is written separately from the literal that the matching switch case checks.
      // Renaming a layout means editing both, plus the put in the outer static block.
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
      // Unlike SparseIntArray, this map hashes its String keys. Lookup cost does not depend on the
      // order of these puts, and a repeated key would keep only the last value.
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
      // "layout/fragment_sport_group_0" maps to R.layout.fragment_sport_group, whose internal id
      // 50 is the last in the first block. The key string itself carries no block information.
      sKeys.put("layout/fragment_sport_group_0", com.ixtetec.ixtetec.R.layout.fragment_sport_group);
      // The next key, for fragment_sport_group_create_success, shares the fragment_sport_group
      // stem. Whole-string hashing keeps the two separate.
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
      // The key uses fragment_wallet_ixtetec, the same name checked in case 68 and put in the
      // outer static block under LAYOUT_FRAGMENTWALLETTOODO.
      sKeys.put("layout/fragment_wallet_ixtetec_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_ixtetec);
      sKeys.put("layout/fragment_wallet_transfer_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer);
      sKeys.put("layout/fragment_wallet_transfer_record_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer_record);
      sKeys.put("layout/fragment_wallet_transfer_result_0", com.ixtetec.ixtetec.R.layout.fragment_wallet_transfer_result);
      // Worked example: getLayoutId("layout/item_9grid_image_0") returns R.layout.item_9grid_image
      // from this entry, and getDataBinder maps that id to 72.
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
      // This key's layout is internal id 100, the last served by internalGetViewDataBinding1. Its
      // tag includes _horizontal, so it never equals the key of item_dynamic_state_video just
      // above.
      sKeys.put("layout/item_dynamic_state_video_horizontal_0", com.ixtetec.ixtetec.R.layout.item_dynamic_state_video_horizontal);
      // From here to item_surrounding_location_no, the keys belong to layouts with internal ids
      // 101 to 150, all built by internalGetViewDataBinding2.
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
      // This key's layout is internal id 150, the top of the third block.
      sKeys.put("layout/item_surrounding_location_no_0", com.ixtetec.ixtetec.R.layout.item_surrounding_location_no);
      // item_system_chat is internal id 151, the first layout built by
      // internalGetViewDataBinding3.
      sKeys.put("layout/item_system_chat_0", com.ixtetec.ixtetec.R.layout.item_system_chat);
      sKeys.put("layout/item_topic_0", com.ixtetec.ixtetec.R.layout.item_topic);
      sKeys.put("layout/item_wallet_record_0", com.ixtetec.ixtetec.R.layout.item_wallet_record);
      // Last item_ key. Its layout has internal id 154.
      sKeys.put("layout/item_wallet_transfer_record_0", com.ixtetec.ixtetec.R.layout.item_wallet_transfer_record);
      // Prefix groups such as item_, layout_, ixtetec_ and ui_ are only naming. They have no effect
      // on the map. Entries are listed alphabetically for reading, but HashMap ignores insertion
      // order.
      sKeys.put("layout/layout_9grid_video_0", com.ixtetec.ixtetec.R.layout.layout_9grid_video);
      sKeys.put("layout/layout_chat_bottom_0", com.ixtetec.ixtetec.R.layout.layout_chat_bottom);
      sKeys.put("layout/layout_comment_bottom_0", com.ixtetec.ixtetec.R.layout.layout_comment_bottom);
      // "layout/layout_comment_bottom_0" and "layout/layout_comment_bottom2_0" differ only by the
      // digit. HashMap keys compare by full string equality, so the two never collide.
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
      // "layout/layout_search_0" returns R.layout.layout_search. A tag for layout_search_header or
      // layout_search_header2 matches its own entry, never this one.
      sKeys.put("layout/layout_search_0", com.ixtetec.ixtetec.R.layout.layout_search);
      sKeys.put("layout/layout_search_header_0", com.ixtetec.ixtetec.R.layout.layout_search_header);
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
      // popupwindow_list has internal id 187. The ixtetec_ keys that follow correspond to the
      // TOODO-named constants from 188 onward.
      sKeys.put("layout/popupwindow_list_0", com.ixtetec.ixtetec.R.layout.popupwindow_list);
      // Worked example: getLayoutId("layout/ixtetec_dialog_custom_0") returns
      // R.layout.ixtetec_dialog_custom, which the outer table maps to 188, and (188 - 1) / 50 = 3
      // leads to case 188.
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
      // ixtetec_fragment_web_store has internal id 200, the top of the fourth block.
      sKeys.put("layout/ixtetec_fragment_web_store_0", com.ixtetec.ixtetec.R.layout.ixtetec_fragment_web_store);
      // ixtetec_item_watch_plate has internal id 201, the first layout built by
      // internalGetViewDataBinding4.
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
      // ixtetec_ui_train_rest has internal id 217, the last of the ixtetec_ keys.
      sKeys.put("layout/ixtetec_ui_train_rest_0", com.ixtetec.ixtetec.R.layout.ixtetec_ui_train_rest);
      // ui_browse_picture has internal id 218. The ui_ keys to the end of this block all map to
      // layouts in the fifth block.
      sKeys.put("layout/ui_browse_picture_0", com.ixtetec.ixtetec.R.layout.ui_browse_picture);
      sKeys.put("layout/ui_browse_picture_page_view_0", com.ixtetec.ixtetec.R.layout.ui_browse_picture_page_view);
      sKeys.put("layout/ui_browse_video_0", com.ixtetec.ixtetec.R.layout.ui_browse_video);
      sKeys.put("layout/ui_double_text_0", com.ixtetec.ixtetec.R.layout.ui_double_text);
      sKeys.put("layout/ui_header_music_0", com.ixtetec.ixtetec.R.layout.ui_header_music);
      sKeys.put("layout/ui_media_picker_directories_0", com.ixtetec.ixtetec.R.layout.ui_media_picker_directories);
      // The 224th and last key. Its layout, ui_thumb, has the highest internal id, 224, so every
      // layout in the outer table also has a key here.
      sKeys.put("layout/ui_thumb_0", com.ixtetec.ixtetec.R.layout.ui_thumb);
    }
  }
}
